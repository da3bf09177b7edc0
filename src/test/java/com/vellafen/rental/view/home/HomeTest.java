/*
 * Drives the home screen end to end: the car list loads four rows, the address, start-date and
 * duration pickers fill the search fields, and the end date is derived from start plus duration.
 * The commit button, the "more" link and a car row each start a different screen, and the test
 * checks the intent each one fires. A second test hands the commit to a shared helper that checks
 * the four required fields one at a time.
 */
package com.vellafen.rental.view.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.vellafen.rental.AppTestCase;
import com.vellafen.rental.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class HomeTest extends AppTestCase {

    @Test
    public void homeListsCarsAndSearchOpensCarListWithTheChoices() {
        MainActivity main = open(MainActivity.class);
        RecyclerView cars = main.findViewById(R.id.rcv_cars);
        // The list fills asynchronously, so the test waits for all four rows before reading the
        // first one.
        waitUntil(() -> cars.getChildCount() == 4);
        assertEquals("大众朗逸", text(cars.getChildAt(0), R.id.tv_title));
        assertEquals("2800", text(cars.getChildAt(0), R.id.tv_price));

        click(main, R.id.tv_car_address);
        pick(1, 3);
        assertEquals("上海市徐汇区漕溪北路88号", text(main, R.id.tv_car_address));
        click(main, R.id.tv_start_time);
        // The month argument is zero-based: 0 gives January, as the asserted text shows.
        pickDate(2024, 0, 31);
        assertEquals("2024-01-31", text(main, R.id.tv_start_time));
        click(main, R.id.tv_duration);
        pick(0, 6);
        assertEquals("一个月", text(main, R.id.tv_duration));
        // One month from 2024-01-31 lands on 2024-02-29, clamped to the last day of February in a
        // leap year.
        assertEquals("2024-02-29", text(main, R.id.tv_end_time));
        click(main, R.id.tv_start_time);
        pickDate(2024, 2, 31);
        // Changing the start recomputes the end: 2024-03-31 plus one month clamps to 2024-04-30.
        assertEquals("2024-04-30", text(main, R.id.tv_end_time));
        click(main, R.id.tv_start_time);
        // The start goes back to January 31 so that the search carries the 2024-02-29 end checked
        // below.
        pickDate(2024, 0, 31);

        click(main, R.id.btn_commit);
        Intent search = nextStarted(main);
        assertEquals(CarListActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("上海市徐汇区漕溪北路88号", search.getStringExtra("shop_address"));
        assertEquals("2024-01-31", search.getStringExtra("start_time"));
        assertEquals("一个月", search.getStringExtra("duration"));
        assertEquals("2024-02-29", search.getStringExtra("end_time"));
        assertEquals(2L, search.getLongExtra("address_id", 0));

        click(main, R.id.tv_more_car);
        Intent more = nextStarted(main);
        assertEquals(CarListActivity.class.getName(), more.getComponent().getClassName());
        // The "more" link opens the same list with no extras at all, unlike the search.
        assertNull(more.getExtras());

        click(cars.getChildAt(3));
        Intent details = nextStarted(main);
        assertEquals(CarDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The fourth row carries car id 4.
        assertEquals(4, details.getIntExtra("carId", 0));
    }

    @Test
    public void searchChecksTheFourFieldsInOrder() {
        MainActivity main = open(MainActivity.class);
        int[] fields = {R.id.tv_car_address, R.id.tv_start_time, R.id.tv_duration, R.id.tv_end_time};
        String[] toasts = {"请先选择门店地址", "请先选择取车时间", "请先选择租借时间", "请先选择还车时间"};
        // fields[i] pairs with toasts[i], so the order of the two arrays is the order the commit
        // is expected to ask for them in.
        commitAsksForEachField(main, R.id.btn_commit, fields, toasts);
        assertEquals(CarListActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
