/*
 * Lets the user pick a date range on a calendar and returns it through EventBus. The CalendarList
 * callback only records the latest start and end dates. The confirm button in the header posts a
 * CalendarEvent carrying those dates and then closes the screen. The back button closes the screen
 * without posting anything.
 */
package com.vellafen.rental.view.home;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellafen.rental.R;
import com.vellafen.rental.base.XActivity;
import com.vellafen.rental.extra.selectdate.CalendarEvent;
import com.vellafen.rental.extra.selectdate.CalendarList;
import com.dorrelix.mvp.net.NetError;

import org.greenrobot.eventbus.EventBus;

public class SelectCalendarActivity extends XActivity {

    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.calendar)
    CalendarList calendar;
    /**
     * Hold the range most recently reported by the calendar, and each new selection overwrites
     * both. They stay null until the first selection.
     */
    private String sDate, eDate;

    @Override
    public void initData(Bundle savedInstanceState) {
        tvHeader.setText("选择日期");
        tvRight.setText("确认");
        tvRight.setVisibility(View.VISIBLE);
        calendar.setOnDateSelected(new CalendarList.OnDateSelected() {


            @Override
            public void selected(String startDate, String endDate) {
                sDate = startDate;
                eDate = endDate;
            }


        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_select_calendar;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initOption(MenuItem menu) {

    }

    @Override
    public void netError(NetError error) {

    }

    @OnClick({R.id.backBtn, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.tv_right:
                // The event is posted before finish(), and it carries whatever range was last
                // reported. If the user confirms before selecting anything, both dates in the
                // event are null.
                EventBus.getDefault().post(new CalendarEvent(333, sDate, eDate));
                finish();
                break;
        }
    }
}
