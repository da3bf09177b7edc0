/*
 * Tests the order list and order details screens against the test backend. Orders are created
 * directly through the app's NetService. Their state is then set with markPaid, or for other
 * statuses by writing the backend's kept orders reflectively. The tests check the six status tabs
 * and their pages, pull-to-refresh, the detail fields and the pay popup, and the state text, icon
 * and buttons for each status. The page helper waits until a tab's list holds a given number of
 * rows, and row scrolls a position into view to get its bound item view.
 */
package com.vellafen.rental.view.order;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.vellafen.rental.AppTestCase;
import com.vellafen.rental.R;
import com.vellafen.rental.adapter.OrderItemView;
import com.vellafen.rental.adapter.OrderPagerAdapter;
import com.vellafen.rental.net.Api;
import com.vellafen.rental.net.model.order.OrderListModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import backend.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends AppTestCase {
    private static final String USER = "13900139000";

    /** An order for two months at store 2, placed through the app's service; its trade number. */
    private static String order(String mobile, long carId) {
        // Blocks on the call; the reply's data is the new order's trade number, which the other
        // helpers and the expected texts use.
        return Api.getNetService().insertOrder(carId, "两个月", "2024-01-01", "2024-03-01", 2, mobile)
                .blockingFirst().getData().toString();
    }

    /**
     * Maps a trade number to the numeric id that the details screen takes as "orderId". Only
     * USER's orders are searched; an empty status lists every status.
     */
    private static long idOf(String tradeNo) {
        for (OrderListModel.RowsBean row : Api.getNetService().orderList("", USER).blockingFirst().getRows()) {
            if (row.getOrderId().equals(tradeNo)) {
                return row.getId();
            }
        }
        throw new AssertionError("no order " + tradeNo);
    }

    /** The backend offers only markPaid (status 3); other states are set on its kept order. */
    private static void setStatus(String tradeNo, int status) throws ReflectiveOperationException {
        // These field names must match StubBackend's orders list and the fields of its Order
        // class; a rename there makes this throw.
        Field orders = StubBackend.class.getDeclaredField("orders");
        orders.setAccessible(true);
        // Holds the monitor that the backend's request handling and markPaid also take, so the
        // write cannot interleave with a reply being built.
        synchronized (backend) {
            for (Object o : (List<?>) orders.get(backend)) {
                Field orderId = o.getClass().getDeclaredField("orderId");
                orderId.setAccessible(true);
                if (tradeNo.equals(orderId.get(o))) {
                    Field s = o.getClass().getDeclaredField("status");
                    s.setAccessible(true);
                    s.setInt(o, status);
                }
            }
        }
    }

    private static OrderDetailsActivity openDetails(long orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("orderId", orderId);
        OrderDetailsActivity details = open(OrderDetailsActivity.class, intent);
        waitUntil(() -> text(details.getWindow().getDecorView(), R.id.tv_order_no).length() > 0);
        return details;
    }

    /** The order list of the page, once it holds count rows. */
    private static RecyclerView page(ViewPager vp, int index, int count) {
        // The page's fragment must already have created its view, or getView would be null.
        RecyclerView list = ((OrderPagerAdapter) vp.getAdapter()).getItem(index).getView().findViewById(R.id.rcv_order);
        // Math.min(count, 1) asks for one laid-out child only when rows are expected: count 0
        // needs none and count 2 needs at least one.
        waitUntil(() -> list.getAdapter().getItemCount() == count && list.getChildCount() >= Math.min(count, 1));
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Scroll, then idle, so that a holder is bound for the position;
        // findViewHolderForAdapterPosition gives null for positions that are not laid out.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static ViewPager pager(Activity orders) {
        return orders.findViewById(R.id.vp);
    }

    @Test
    public void ordersListByStatusTabAndOpenDetails() {
        register(USER);
        // Car 1 stays unpaid and car 2 is marked paid; the third order belongs to another number
        // and must appear in none of USER's pages.
        String unpaid = order(USER, 1);
        String paid = order(USER, 2);
        backend.markPaid(paid);
        order(DEPOSIT_USER, 4);
        MyOrderActivity orders = open(MyOrderActivity.class);
        CommonTabLayout tabs = orders.findViewById(R.id.tab_layout);
        ViewPager vp = pager(orders);
        assertEquals(6, tabs.getTabCount());
        String[] titles = {"全部", "待付款", "已付款", "已提车", "已完成", "已取消"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTitleView(i).getText().toString());
        }

        // All of this user's orders, newest first.
        RecyclerView all = page(vp, 0, 2);
        // Row 0 is the car-2 order, created second; row 1 is the unpaid car-1 order.
        assertEquals("丰田卡罗拉", text(row(all, 0), R.id.tv_title));
        assertEquals("已付款", text(row(all, 0), R.id.tv_state));
        assertEquals("￥2800/月", text(row(all, 1), R.id.tv_price));
        assertEquals("租借两个月", text(row(all, 1), R.id.tv_date));
        assertEquals("订单号：" + unpaid, text(row(all, 1), R.id.tv_order_no));
        assertEquals("待付款", text(row(all, 1), R.id.tv_state));

        // The tab layout's first child holds the tab views, and child 1 is the 待付款 tab; tapping it
        // must move the pager to page 1.
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        assertEquals(1, vp.getCurrentItem());
        // Page 1 lists only unpaid orders, so only the car-1 order.
        assertEquals("大众朗逸", text(row(page(vp, 1, 1), 0), R.id.tv_title));
        // The reverse direction: changing the page must select the matching tab.
        vp.setCurrentItem(2);
        idle();
        assertEquals(2, tabs.getCurrentTab());
        RecyclerView paidPage = page(vp, 2, 1);
        assertEquals("丰田卡罗拉", text(row(paidPage, 0), R.id.tv_title));

        click(row(paidPage, 0));
        Intent details = nextStarted(orders);
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The row's tap passes the order's numeric id, which idOf finds from the trade number.
        assertEquals(idOf(paid), details.getLongExtra("orderId", 0));

        // opened on a status: its tab and its page
        MyOrderActivity paidOrders = open(MyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("orderType", 2));
        assertEquals(2, ((CommonTabLayout) paidOrders.findViewById(R.id.tab_layout)).getCurrentTab());
        assertEquals(2, pager(paidOrders).getCurrentItem());
    }

    @Test
    public void pullDownReloadsTheList() {
        register(USER);
        MyOrderActivity orders = open(MyOrderActivity.class);
        // The list is first seen empty; the order is created afterwards, so only a reload can show
        // it.
        RecyclerView all = page(pager(orders), 0, 0);
        order(USER, 1);
        // The list's parent is the refresh layout that takes the pull gesture.
        View refresh = (View) all.getParent();
        long t = SystemClock.uptimeMillis();
        // A synthetic drag with one timestamp: down at y 50, then moves to 70 and 400, and finally
        // up at 400, a 350-pixel pull downward.
        for (float y : new float[]{50, 70, 400}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 50 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        // page waits until the reloaded list holds the new row.
        assertEquals("大众朗逸", text(row(page(pager(orders), 0, 1), 0), R.id.tv_title));
    }

    @Test
    public void detailsShowOrderAndPayByOpenId() {
        register(USER);
        String tradeNo = order(USER, 1);
        OrderDetailsActivity details = openDetails(idOf(tradeNo));
        View screen = details.getWindow().getDecorView();
        assertEquals("订单详情", text(screen, R.id.tv_header));
        assertEquals("订单号：" + tradeNo, text(screen, R.id.tv_order_no));
        assertEquals("手机：" + USER, text(screen, R.id.tv_phone));
        assertEquals("大众朗逸", text(screen, R.id.tv_title));
        assertEquals("￥2800/月", text(screen, R.id.tv_price));
        assertEquals("2024-01-01——2024-03-01", text(screen, R.id.tv_date));
        assertEquals("共两个月", text(screen, R.id.tv_day_num));
        assertEquals("上海市徐汇区漕溪北路88号", text(screen, R.id.tv_address));
        // The backend stores the pay price as 2800 × 2 = 5600 in plain form, without the ".0" that
        // the confirm screen shows.
        assertEquals("5600", text(screen, R.id.tv_pay_price));
        assertEquals("5600", text(screen, R.id.tv_total_price));
        // The order time is the moment of creation, so only its yyyy-MM-dd HH:mm:ss shape is
        // checked.
        assertTrue(text(screen, R.id.tv_order_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // For an unpaid order: the order_state1 icon, no pick-up hint and no cancel button.
        assertEquals("待付款", text(screen, R.id.tv_state));
        assertEquals(R.mipmap.order_state1, shadowOf(((ImageView) details.findViewById(R.id.iv_state)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, details.findViewById(R.id.tv_state2).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.btn_cancel).getVisibility());

        click(details, R.id.btn_commit);
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pw.isShowing());
        assertEquals("5600", text(pw.getContentView(), R.id.tv_pw_price));
        click(pw.getContentView().findViewById(R.id.btn_commit));
        assertEquals("请先安装支付宝", toast());
        installAlipay();
        payPaid(pw, details);
        assertFalse(pw.isShowing());
        assertEquals("支付成功", toast());
    }

    @Test
    public void orderStateTextIconAndButtonsByStatus() throws ReflectiveOperationException {
        register(USER);
        // Status 3 is reached through markPaid, which also sets the backend's paid flag; 6, 7 and
        // 8 are written by setStatus.
        int[] statuses = {3, 6, 7, 8};
        String[] texts = {"已付款", "已提车", "已完成", "已取消"};
        int[] icons = {R.mipmap.order_state2, R.mipmap.order_state3, R.mipmap.order_state4, R.mipmap.order_state5};
        String[] tradeNos = new String[statuses.length];
        for (int i = 0; i < statuses.length; i++) {
            // Alternates car 1 and car 2.
            tradeNos[i] = order(USER, 1 + i % 2);
            if (statuses[i] == 3) {
                backend.markPaid(tradeNos[i]);
            } else {
                setStatus(tradeNos[i], statuses[i]);
            }
        }
        for (int i = 0; i < statuses.length; i++) {
            OrderDetailsActivity details = openDetails(idOf(tradeNos[i]));
            assertEquals(texts[i], text(details.getWindow().getDecorView(), R.id.tv_state));
            assertEquals(icons[i], shadowOf(((ImageView) details.findViewById(R.id.iv_state)).getDrawable()).getCreatedFromResId());
            // Only a paid order keeps the pick-up hint.
            TextView hint = details.findViewById(R.id.tv_state2);
            assertEquals(statuses[i] == 3 ? View.VISIBLE : View.GONE, hint.getVisibility());
            if (statuses[i] == 3) {
                assertEquals("请到门店提车", hint.getText().toString());
            }
            // For all four statuses the cancel button shows and the pay button is hidden.
            assertEquals(View.VISIBLE, details.findViewById(R.id.btn_cancel).getVisibility());
            assertEquals(View.GONE, details.findViewById(R.id.btn_commit).getVisibility());
        }

        // The list rows carry the same state texts, newest first.
        MyOrderActivity orders = open(MyOrderActivity.class);
        RecyclerView all = page(pager(orders), 0, 4);
        for (int i = 0; i < statuses.length; i++) {
            // The rows are newest first, so row i holds order statuses.length - 1 - i: row 0 is
            // the status-8 order, 已取消.
            assertEquals(texts[statuses.length - 1 - i], text(row(all, i), R.id.tv_state));
        }
        // a row that showed the cancelled order, bound again to the paid one
        List<OrderListModel.RowsBean> rows = Api.getNetService().orderList("", USER).blockingFirst().getRows();
        OrderItemView item = new OrderItemView(orders);
        item.setInfo(rows.get(0), 0, rows.size());
        // Row 0 is the cancelled order, and its card is disabled.
        assertFalse(item.findViewById(R.id.order_card).isEnabled());
        // Rebinding the same view to the paid order must enable the card again, so setInfo has to
        // reset the state and not only disable it.
        item.setInfo(rows.get(3), 3, rows.size());
        assertEquals("已付款", text(item, R.id.tv_state));
        assertTrue(item.findViewById(R.id.order_card).isEnabled());

        // Ids count the inserted orders from 1, so 99 matches none of the four and the backend
        // answers 订单不存在.
        open(OrderDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("orderId", 99L));
        waitForToast("订单不存在");
    }
}
