/*
 * Shows a one-shot bottom sheet listing BottomDialogItemModel rows; tapping a row reports that
 * item through OnItemSelectedLisener and closes the sheet.
 */
package com.vellafen.rental.utils;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.vellafen.rental.R;
import com.vellafen.rental.base.BaseRecyclerAdapter;
import com.vellafen.rental.extra.BottomSheetItemView;
import com.vellafen.rental.net.model.BottomDialogItemModel;

import java.util.List;

public class BottomSheetDialogUtils {



    /**
     * Each call builds a fresh dialog, adapter and inflated layout from context, so nothing
     * carries over between calls.
     */
    public static void showBottomSheetDialog(Activity activity, Context context, List<BottomDialogItemModel> datas,OnItemSelectedLisener onItemSelectedLisener) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        // Every row gets view type 0 and a BottomSheetItemView, so the list has a single row
        // layout; long clicks do nothing.
        BaseRecyclerAdapter<BottomDialogItemModel> adapter = new BaseRecyclerAdapter<BottomDialogItemModel>(new BaseRecyclerAdapter.BaseRecyclerListener<BottomDialogItemModel>() {
            @Override
            public void onItemClick(BottomDialogItemModel bottomDialogItemModel, int position) {
                // The listener runs before dismiss, so a null listener throws NullPointerException
                // here on the first tap and the sheet stays open.
                onItemSelectedLisener.onItemSeleced(bottomDialogItemModel);
                bottomSheetDialog.dismiss();
            }

            @Override
            public void onItemLongClick(BottomDialogItemModel bottomDialogItemModel, int position) {

            }

            @Override
            public int initiateType(BottomDialogItemModel bottomDialogItemModel, int position) {
                return 0;
            }

            @Override
            public BaseRecyclerAdapter.BaseRecyclerItem initiateView(Context context, int type) {
                return new BottomSheetItemView(context);
            }

        });
        // Inflated without a parent, the layout is attached only later by setContentView.
        View contentview = LayoutInflater.from(context).inflate(R.layout.layout_bottomsheet_dialog, null, false);
        RecyclerView recyclerView = contentview.findViewById(R.id.recyclerview);
        // A default LinearLayoutManager stacks the rows vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.setContentList(datas);
        recyclerView.setAdapter(adapter);
        bottomSheetDialog.setContentView(contentview);
        bottomSheetDialog.show();

    }

    /**
     * Callback for the chosen row; it receives the tapped row's model.
     */
    public interface OnItemSelectedLisener{
        void onItemSeleced(BottomDialogItemModel itemModel);
    }



}
