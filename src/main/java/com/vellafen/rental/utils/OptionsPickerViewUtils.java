/*
 * Shows pickers as platform dialogs and reports each choice through one OnPickItemSelected
 * callback: text results, a date or a province and city, through onPickItemSelected, and list
 * positions through opPickItemSelectedOpsition. getOptionsPickerViewUtils hands out one shared
 * instance, created on first use. The area picker is two chained dialogs: a tap on a province in
 * the first opens showCities with that province's city array.
 */
package com.vellafen.rental.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;

import com.vellafen.rental.net.model.BottomDialogItemModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Date, single option and area pickers on the platform's dialogs. Results come back through
 * OnPickItemSelected.
 */
public class OptionsPickerViewUtils {

    private static OptionsPickerViewUtils optionsPickerViewUtils;

    public static OptionsPickerViewUtils getOptionsPickerViewUtils() {
        // Created on the first call and reused after that.
        if (optionsPickerViewUtils == null) {
            optionsPickerViewUtils = new OptionsPickerViewUtils();
        }
        return optionsPickerViewUtils;
    }

    /**
     * Opens on today's date. The picked date goes to onPickItemSelected as "yyyy-MM-dd".
     */
    public void showTimePickerView(Context context, final OnPickItemSelected onPickItemSelected) {
        // The dialog's starting year, month and day come from this Calendar; month stays 0-based,
        // as DatePickerDialog expects.
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // month is 0-based
                onPickItemSelected.onPickItemSelected(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * A list of the items' titles. The picked position goes to opPickItemSelectedOpsition.
     */
    public void showSingleOptionPicker(Context context, final OnPickItemSelected onPickItemSelected, List<BottomDialogItemModel> items, String title) {
        // Titles keep item order, so the tapped index equals the position in items.
        String[] titles = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            titles[i] = items.get(i).getTitle();
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the position is reported; the caller maps it back to its own items.
                        onPickItemSelected.opPickItemSelectedOpsition(which);
                    }
                })
                .show();
    }

    /**
     * Province first, then one of its cities, from assets/area.json. The result is "省 市".
     */
    public void showCityPickerView(final Context context, final OnPickItemSelected onPickItemSelected) {
        final JSONArray provinces;
        try {
            // If the asset text does not parse as a JSON array, the method returns without showing
            // any dialog.
            provinces = new JSONArray(FixedHeightUtils.getFromAssets(context, "area.json"));
        } catch (JSONException e) {
            return;
        }
        String[] names = new String[provinces.length()];
        for (int i = 0; i < provinces.length(); i++) {
            names[i] = provinces.optJSONObject(i).optString("name");
        }
        new AlertDialog.Builder(context)
                .setTitle("选择省份")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes provinces directly because names was built in the same
                        // order.
                        showCities(context, provinces.optJSONObject(which), onPickItemSelected);
                    }
                })
                .show();
    }

    private void showCities(Context context, final JSONObject province, final OnPickItemSelected onPickItemSelected) {
        // The province's city list, read as plain strings by position.
        final JSONArray cities = province.optJSONArray("city");
        String[] names = new String[cities.length()];
        for (int i = 0; i < cities.length(); i++) {
            names[i] = cities.optString(i);
        }
        new AlertDialog.Builder(context)
                .setTitle("选择城市")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The joined text goes to onPickItemSelected, the same method the date
                        // picker uses, so a caller sharing one callback gets both kinds of text
                        // there.
                        onPickItemSelected.onPickItemSelected(province.optString("name") + " " + cities.optString(which));
                    }
                })
                .show();
    }

    /**
     * Implementers must provide both methods even when a picker uses only one of them.
     */
    public interface OnPickItemSelected {
        void onPickItemSelected(String date);

        void opPickItemSelectedOpsition(int position);
    }
}
