/*
 * Walks CarDetailsActivity through the backend's cars. The choices a user picks (store, start date
 * and rental length) go into the OrderConfirmActivity intent along with the car's data. Commit
 * checks login first, then stock, then each empty field in a fixed order. The end date is the
 * start plus the picked number of months, clamped to the last day of the month when that day does
 * not exist. openDetails opens a car by id and waits for its title, so later steps see loaded
 * data.
 */
package com.vellafen.rental.view.home;

import android.content.Intent;
import android.widget.TextView;

import com.vellafen.rental.AppTestCase;
import com.vellafen.rental.R;
import com.vellafen.rental.view.mine.LoginActivity;
import com.vellafen.rental.view.order.OrderConfirmActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class CarDetailsTest extends AppTestCase {

    @Test
    public void pickedChoicesGoToOrderConfirmWithTheCar() {
        signIn(DEPOSIT_USER);
        CarDetailsActivity details = openDetails(2);
        assertEquals("丰田卡罗拉", text(details, R.id.tv_title));
        assertEquals("￥3200/月", text(details, R.id.tv_price));
        click(details, R.id.tv_collect);
        waitForToast("努力开发中，请期待...");

        click(details, R.id.tv_address);
        // The third of three stores; the order intent below shows it carries storeId 3.
        pick(2, 3);
        click(details, R.id.tv_start_time);
        // Months count from 0, so 10 is November and the start reads 2023-11-30.
        pickDate(2023, 10, 30);
        click(details, R.id.tv_duration);
        // The third of six lengths is three months: 2023-11-30 plus three months gives February
        // 30, which does not exist, so the end clamps to 2024-02-29.
        pick(2, 6);
        assertEquals("2024-02-29", text(details, R.id.tv_end_time));

        click(details, R.id.tv_commit);
        Intent order = nextStarted(details);
        assertEquals(OrderConfirmActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(2L, order.getLongExtra("goodsId", 0));
        assertEquals(3L, order.getLongExtra("storeId", 0));
        assertEquals("上海市浦东新区启航路900号", order.getStringExtra("shop_address"));
        assertEquals("2023-11-30", order.getStringExtra("starttime"));
        assertEquals("三个月", order.getStringExtra("timeSlot"));
        assertEquals("2024-02-29", order.getStringExtra("endtime"));
        assertEquals("/img/car2.jpg", order.getStringExtra("picUrl"));
        assertEquals("丰田卡罗拉", order.getStringExtra("carTitle"));
        // The price goes out as the bare number, without the sign and suffix shown on screen.
        assertEquals("3200", order.getStringExtra("carPrice"));
    }

    @Test
    public void commitAsksForLoginThenStockThenEachFieldInOrder() {
        // Car 3 has no stock, yet while signed out commit goes to login with no toast, so login is
        // checked before stock.
        CarDetailsActivity noStock = openDetails(3);
        click(noStock, R.id.tv_commit);
        assertEquals(LoginActivity.class.getName(), nextStarted(noStock).getComponent().getClassName());
        assertNull(toast());

        signIn(DEPOSIT_USER);
        // The same screen, signed in now, gets as far as the stock check.
        click(noStock, R.id.tv_commit);
        waitForToast("该款车型没有库存");
        assertNull(nextStarted(noStock));

        // no car info (an unknown car): commit starts nothing
        CarDetailsActivity unknown = open(CarDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarDetailsActivity.class).putExtra("carId", 99));
        // An unknown car toasts and leaves its title empty, which is why openDetails, waiting for
        // a title, is not used here.
        waitForToast("车辆不存在");
        click(unknown, R.id.tv_commit);
        assertNull(nextStarted(unknown));

        CarDetailsActivity details = openDetails(1);
        // The order in which commit asks for empty fields; each toast is that field's hint.
        int[] fields = {R.id.tv_duration, R.id.tv_start_time, R.id.tv_end_time, R.id.tv_address};
        String[] toasts = {"请选择租借时间", "请选择取车时间", "请选择还车时间", "请选择门店地址"};
        // Car 1 is in stock, so commit gets past login and stock to the field checks.
        commitAsksForEachField(details, R.id.tv_commit, fields, toasts);
        assertEquals(OrderConfirmActivity.class.getName(), nextStarted(details).getComponent().getClassName());
    }

    @Test
    public void endDateIsStartPlusMonthsClampedToTheMonthEnd() {
        CarDetailsActivity details = openDetails(1);
        // a duration before any start: the start pick sets the end, and a new start moves it
        click(details, R.id.tv_duration);
        // Position 1 is two months; with no start yet, the end stays empty.
        pick(1, 6);
        assertEquals("", text(details, R.id.tv_end_time));
        click(details, R.id.tv_start_time);
        // Month 11 is December: 2023-12-31 plus two months gives February 31, clamped to
        // 2024-02-29.
        pickDate(2023, 11, 31);
        assertEquals("2024-02-29", text(details, R.id.tv_end_time));
        click(details, R.id.tv_start_time);
        // 2024-01-15 plus two months is 2024-03-15, with no clamping; a new start recomputes the
        // end.
        pickDate(2024, 0, 15);
        assertEquals("2024-03-15", text(details, R.id.tv_end_time));

        // 2023-01-31 plus one month clamps to February 28 of a non-leap year; 2023-08-31 plus six
        // gives 2024-02-29; 2023-10-15 plus four needs no clamping.
        assertEndDate(details, "2023-01-31", 0, "一个月", "2023-02-28");
        assertEndDate(details, "2023-08-31", 5, "六个月", "2024-02-29");
        assertEndDate(details, "2023-10-15", 3, "四个月", "2024-02-15");
    }

    private static void assertEndDate(CarDetailsActivity details, String start, int position, String title, String end) {
        ((TextView) details.findViewById(R.id.tv_start_time)).setText(start);
        click(details, R.id.tv_duration);
        pick(position, 6);
        assertEquals(title, text(details, R.id.tv_duration));
        assertEquals(end, text(details, R.id.tv_end_time));
    }

    /** As HomeFragment and CarListActivity open it; returns once carInfo has filled it. */
    private static CarDetailsActivity openDetails(int carId) {
        CarDetailsActivity details = open(CarDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarDetailsActivity.class).putExtra("carId", carId));
        // The title stays empty until the carInfo reply arrives from the io thread.
        waitUntil(() -> !text(details, R.id.tv_title).isEmpty());
        return details;
    }
}
