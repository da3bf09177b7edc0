/*
 * Shows the bottom sheet over a real car-list screen with three items. It checks that the sheet
 * renders one RecyclerView row per item, in order, and that tapping a row hands exactly that item
 * to the callback, once, and dismisses the sheet.
 */
package com.vellafen.rental.utils;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.vellafen.rental.AppTestCase;
import com.vellafen.rental.R;
import com.vellafen.rental.net.model.BottomDialogItemModel;
import com.vellafen.rental.view.home.CarListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BottomSheetDialogUtilsTest extends AppTestCase {

    @Test
    public void sheetShowsOneRowPerItemAndReportsTheTappedOne() {
        CarListActivity activity = open(CarListActivity.class);
        List<BottomDialogItemModel> items = Arrays.asList(new BottomDialogItemModel("拍照", "1"),
                new BottomDialogItemModel("相册", "2"), new BottomDialogItemModel("取消", "3"));
        List<BottomDialogItemModel> picked = new ArrayList<>();
        BottomSheetDialogUtils.showBottomSheetDialog(activity, activity, items, picked::add);
        // Runs the main looper so the sheet is shown and its rows are laid out before they are
        // counted.
        idle();

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView rows = sheet.findViewById(R.id.recyclerview);
        // RecyclerView only creates children for rows it lays out; three short rows are all laid
        // out.
        assertEquals(3, rows.getChildCount());
        assertEquals("相册", ((TextView) rows.getChildAt(1).findViewById(R.id.text_item_bottom_sheet)).getText().toString());

        click(rows.getChildAt(1));
        // A single entry in picked proves the callback ran once, with the tapped item.
        assertEquals(Arrays.asList(items.get(1)), picked);
        assertFalse(sheet.isShowing());
    }
}
