/*
 * Checks that the splash screen opens the main screen after exactly two seconds, with RxJava's
 * schedulers swapped so the test controls time.
 */
package com.vellafen.rental.view.home;

import com.dorrelix.mvp.net.XApi;
import com.vellafen.rental.AppTestCase;

import org.junit.After;
import org.junit.Test;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class StartTest extends AppTestCase {

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    @Test
    public void splashOpensMainAfterTwoSeconds() {
        assertNotNull(XApi.getProvider());
        TestScheduler clock = new TestScheduler();
        // Computation work now runs on a TestScheduler that moves only when advanced, and io work
        // runs at once on the calling thread.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        SplashActivity splash = open(SplashActivity.class);
        clock.advanceTimeBy(1999, TimeUnit.MILLISECONDS);
        idle();
        // At 1999 ms nothing has started; one more millisecond starts MainActivity.
        assertNull(nextStarted(splash));
        clock.advanceTimeBy(1, TimeUnit.MILLISECONDS);
        idle();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
