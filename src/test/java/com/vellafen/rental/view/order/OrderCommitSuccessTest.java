/*
 * Tests that the order-success screen can only be left by its two buttons. Its back button is
 * hidden and the hardware back key does nothing. Back home finishes both the old home screen and
 * itself and starts a new MainActivity. See orders finishes it and starts MyOrderActivity.
 */
package com.vellafen.rental.view.order;

import android.view.View;
import android.widget.TextView;

import com.vellafen.rental.AppTestCase;
import com.vellafen.rental.R;
import com.vellafen.rental.view.home.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class OrderCommitSuccessTest extends AppTestCase {

    @Test
    public void leavesOnlyByBackHomeOrSeeOrders() {
        MainActivity home = open(MainActivity.class);
        OrderCommitSuccessActivity done = open(OrderCommitSuccessActivity.class);
        assertEquals("订单提交成功", ((TextView) done.findViewById(R.id.tv_header)).getText().toString());
        // The header back button is hidden.
        assertEquals(View.GONE, done.findViewById(R.id.backBtn).getVisibility());
        done.onBackPressed();
        assertFalse(done.isFinishing());
        // Back neither finished the screen nor started anything.
        assertNull(nextStarted(done));

        // Back home closes the old home screen (CloseHomeEvent) and starts a new one.
        click(done, R.id.btn_back_home);
        assertTrue(home.isFinishing());
        assertTrue(done.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(done).getComponent().getClassName());
        // Not destroyed here, so it would stay on the JVM-wide bus for later tests.
        EventBus.getDefault().unregister(home);

        // A fresh screen for the second exit, opened after the old home screen was taken off the
        // bus.
        OrderCommitSuccessActivity again = open(OrderCommitSuccessActivity.class);
        click(again, R.id.btn_see_order);
        assertTrue(again.isFinishing());
        assertEquals(MyOrderActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }
}
