package com.vellafen.rental.view.home;

import com.dorrelix.mvp.net.XApi;
import com.vellafen.rental.AppTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestCase {

    @Test
    public void splashOpensMainAfterTwoSeconds() {
        assertNotNull(XApi.getProvider());
        long started = System.currentTimeMillis();
        SplashActivity splash = open(SplashActivity.class);
        assertNull(nextStarted(splash));
        waitUntil(splash::isFinishing);
        assertTrue(System.currentTimeMillis() - started >= 1900);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
