/*
 * Drives CarListActivity against the backend's car list. When the intent carries the home screen's
 * choices, a tapped row opens CarDetailsActivity, and those choices, with the store id, reach the
 * order intent unchanged. Without them, the details intent carries only carId. The second test
 * also drags the SmartRefreshLayout with built touch events: pulling down reloads the list, and
 * pulling up at the end springs back. drag and touch produce that gesture.
 */
package com.vellafen.rental.view.home;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vellafen.rental.AppTestCase;
import com.vellafen.rental.R;
import com.vellafen.rental.base.BaseRecyclerAdapter;
import com.vellafen.rental.view.order.OrderConfirmActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CarListTest extends AppTestCase {

    @Test
    public void rowsShowMonthlyPriceAndTapCarriesHomeChoicesAndStoreToTheOrder() {
        signIn(DEPOSIT_USER);
        // The extras the home screen's search would pass; address_id reappears as storeId in the
        // order.
        Intent search = new Intent(RuntimeEnvironment.getApplication(), CarListActivity.class)
                .putExtra("shop_address", "上海市徐汇区漕溪北路88号")
                .putExtra("start_time", "2024-01-31")
                .putExtra("duration", "一个月")
                .putExtra("end_time", "2024-02-29")
                .putExtra("address_id", 2L);
        CarListActivity list = open(CarListActivity.class, search);
        RecyclerView rcv = list.findViewById(R.id.rcv);
        // Waits for at least two rows, since the row at index 1 is used below.
        waitUntil(() -> rcv.getChildCount() > 1);
        assertEquals(4, rcv.getAdapter().getItemCount());
        assertEquals("丰田卡罗拉", text(rcv.getChildAt(1), R.id.tv_title));
        assertEquals("￥3200/月", text(rcv.getChildAt(1), R.id.tv_price));

        click(rcv.getChildAt(1));
        CarDetailsActivity details = (CarDetailsActivity) follow(list);
        // Waits for the details screen to load its car before commit.
        waitUntil(() -> "丰田卡罗拉".equals(text(details.getWindow().getDecorView(), R.id.tv_title)));
        click(details, R.id.tv_commit);
        Intent order = nextStarted(details);
        assertEquals(OrderConfirmActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(2L, order.getLongExtra("goodsId", 0));
        // The store id comes from the list's address_id extra.
        assertEquals(2L, order.getLongExtra("storeId", 0));
        assertEquals("上海市徐汇区漕溪北路88号", order.getStringExtra("shop_address"));
        assertEquals("2024-01-31", order.getStringExtra("starttime"));
        assertEquals("一个月", order.getStringExtra("timeSlot"));
        assertEquals("2024-02-29", order.getStringExtra("endtime"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void pullDownReloadsPullUpClosesAndTapWithoutChoicesSendsOnlyTheCar() {
        CarListActivity list = open(CarListActivity.class);
        SmartRefreshLayout layout = list.findViewById(R.id.smartRefreshLayout);
        RecyclerView rcv = list.findViewById(R.id.rcv);
        waitUntil(() -> rcv.getChildCount() > 0);
        ((BaseRecyclerAdapter) rcv.getAdapter()).setContentList(new ArrayList<>());
        idle();

        drag(layout, 200);
        // Mid-drag, the list is pushed down by the pull.
        assertTrue(rcv.getTranslationY() > 0);
        // Each poll advances the clock 300 ms, so the refresh animation and the reload can finish;
        // it ends when four rows are back and the offset is zero.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return rcv.getAdapter().getItemCount() == 4 && rcv.getTranslationY() == 0;
        });

        // Scrolls to the last row so the upward drag pulls past the end of the list.
        rcv.scrollToPosition(3);
        idle();
        drag(layout, -200);
        assertTrue(rcv.getTranslationY() < 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A delta of 0 asks for an exact zero offset.
        assertEquals(0, rcv.getTranslationY(), 0);

        rcv.scrollToPosition(0);
        idle();
        click(rcv.getChildAt(0));
        Intent details = nextStarted(list);
        assertEquals(CarDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Exactly one extra: with no choices in the list's intent, none are passed on.
        assertEquals(Collections.singleton("carId"), details.getExtras().keySet());
        assertEquals(1, details.getIntExtra("carId", 0));
    }

    /** A finger drag of dy dp (down when positive) once past the touch slop, then released. */
    private static void drag(View layout, int dy) {
        // The finger goes down at the middle of the layout.
        float y = layout.getHeight() / 2f;
        // The first move lands one pixel past the touch slop in the drag's direction, so the
        // layout takes the gesture as a drag before the real move.
        float start = y + Math.signum(dy) * (ViewConfiguration.get(layout.getContext()).getScaledTouchSlop() + 1);
        // dy is converted from dp to pixels with the display density.
        float end = start + dy * layout.getResources().getDisplayMetrics().density;
        touch(layout, MotionEvent.ACTION_DOWN, y);
        touch(layout, MotionEvent.ACTION_MOVE, start);
        touch(layout, MotionEvent.ACTION_MOVE, end);
        touch(layout, MotionEvent.ACTION_UP, end);
    }

    private static void touch(View layout, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal, x is the layout's centre, and no meta keys are held.
        MotionEvent event = MotionEvent.obtain(now, now, action, layout.getWidth() / 2f, y, 0);
        layout.dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool once dispatched.
        event.recycle();
    }
}
