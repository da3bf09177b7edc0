/*
 * Builds a scrolling range calendar in code: init stacks MONTH_COUNT months, starting with the
 * current one, each made of a title, a weekday header and rows of seven cells. A tap on a
 * selectable day goes to onDayClick, which updates startDate and endDate and calls OnDateSelected
 * once an end is chosen; showSelection then recolours every day in dayViews. Dates are compared as
 * zero-padded "yyyy-MM-dd" strings, whose text order matches calendar order, so the range checks
 * need no Calendar arithmetic.
 */
package com.vellafen.rental.extra.selectdate;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The days of this month and the next ones, month under month. The first tap picks the start,
 * the second the end; an end before the start starts the range again from that day. Days before
 * today can't be picked. Each day view carries its date ("yyyy-MM-dd") as its tag.
 */
public class CalendarList extends ScrollView {

    private static final int MONTH_COUNT = 6;
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_TEXT = Color.parseColor("#323232");
    private static final int COLOR_PAST = Color.parseColor("#C0C0C0");
    private static final int COLOR_SELECT = Color.parseColor("#22A2FE");
    private static final int COLOR_RANGE = Color.parseColor("#D6ECFF");

    /**
     * Every real day cell across all months, in date order; blank padding cells are left out, so
     * each entry has a String tag.
     */
    private List<TextView> dayViews = new ArrayList<>();
    /**
     * Null until the first tap; endDate stays null while only a start is picked.
     */
    private String startDate;
    private String endDate;
    private OnDateSelected onDateSelected;

    public CalendarList(Context context) {
        this(context, null);
    }

    public CalendarList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Calendar month = Calendar.getInstance();
        // Taken before the day is reset to the 1st, so today keeps the real day of the month.
        String today = toDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH), month.get(Calendar.DAY_OF_MONTH));
        // From here on the calendar sits on the 1st of each month, which addMonth relies on to
        // find the weekday the month starts on.
        month.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < MONTH_COUNT; i++) {
            addMonth(content, month, today);
            month.add(Calendar.MONTH, 1);
        }
        showSelection();
    }

    private void addMonth(LinearLayout content, Calendar month, String today) {
        int year = month.get(Calendar.YEAR);
        int monthIndex = month.get(Calendar.MONTH);
        TextView title = new TextView(getContext());
        title.setText(year + "年" + (monthIndex + 1) + "月");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(COLOR_TEXT);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, dp(12), 0, dp(8));
        content.addView(title);

        LinearLayout week = newRow();
        for (String name : WEEK) {
            TextView tv = newCell();
            tv.setText(name);
            tv.setTextColor(COLOR_PAST);
            week.addView(tv, cellParams());
        }
        content.addView(week);

        // Sunday first: blank cells before the 1st, then the days, then blanks to fill the week
        int blanks = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // Follows the month's real length, e.g. 29 for February in a leap year.
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Rounds blanks plus days up to whole weeks. Example: a 31-day month starting on a Friday
        // has 5 blanks; (5 + 31 + 6) / 7 * 7 = 42 cells, six rows.
        int cells = (blanks + days + 6) / 7 * 7;
        LinearLayout row = null;
        for (int cell = 0; cell < cells; cell++) {
            if (cell % 7 == 0) {
                row = newRow();
                content.addView(row);
            }
            TextView tv = newCell();
            // Maps a cell to its day: with 5 blanks, cell 5 is day 1, while cells 0 to 4 and those
            // past the last day stay blank.
            int day = cell - blanks + 1;
            if (day >= 1 && day <= days) {
                final String date = toDate(year, monthIndex, day);
                tv.setText(String.valueOf(day));
                tv.setTag(date);
                // Today and later get a click handler; earlier days are disabled, and
                // showSelection reads that state to grey them.
                if (date.compareTo(today) >= 0) {
                    tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onDayClick(date);
                        }
                    });
                } else {
                    tv.setEnabled(false);
                }
                dayViews.add(tv);
            }
            row.addView(tv, cellParams());
        }
    }

    private void onDayClick(String date) {
        // A new start is taken when nothing is picked yet, when a range is already complete, or
        // when the tap falls before the start. Example: start 05-10, a tap on 05-08 restarts at
        // 05-08, then a tap on 05-12 sets the end and notifies. Tapping the start day again makes
        // it the end too, a one-day range.
        if (startDate == null || endDate != null || date.compareTo(startDate) < 0) {
            startDate = date;
            endDate = null;
        } else {
            endDate = date;
            if (onDateSelected != null) {
                onDateSelected.selected(startDate, endDate);
            }
        }
        showSelection();
    }

    /**
     * Start and end filled blue, the days between light blue.
     */
    private void showSelection() {
        for (TextView tv : dayViews) {
            String date = (String) tv.getTag();
            // equals on a null startDate or endDate is simply false, so this check needs no null
            // guard.
            boolean edge = date.equals(startDate) || date.equals(endDate);
            // Strictly between the two, so a one-day range has no inside cells.
            boolean inside = startDate != null && endDate != null
                    && date.compareTo(startDate) > 0 && date.compareTo(endDate) < 0;
            if (edge) {
                tv.setBackgroundColor(COLOR_SELECT);
                tv.setTextColor(Color.WHITE);
            } else if (inside) {
                tv.setBackgroundColor(COLOR_RANGE);
                tv.setTextColor(COLOR_TEXT);
            } else {
                tv.setBackgroundColor(Color.TRANSPARENT);
                // Back to the default look: normal text for selectable days, grey for past ones.
                tv.setTextColor(tv.isEnabled() ? COLOR_TEXT : COLOR_PAST);
            }
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    private TextView newCell() {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return tv;
    }

    private LinearLayout.LayoutParams cellParams() {
        return new LinearLayout.LayoutParams(0, dp(44), 1);
    }

    private String toDate(int year, int monthIndex, int day) {
        // Zero padding makes string order equal date order; Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%04d-%02d-%02d", year, monthIndex + 1, day);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnDateSelected(OnDateSelected onDateSelected) {
        this.onDateSelected = onDateSelected;
    }

    public interface OnDateSelected {
        void selected(String startDate, String endDate);
    }
}
