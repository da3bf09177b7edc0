package com.vellafen.rental;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.request.target.ViewTarget;
import com.vellafen.rental.net.Api;
import com.vellafen.rental.utils.UtilPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the real RentalApplication (Robolectric creates it from the manifest), the
 * backend stand-in on loopback with the app's base-URL setting pointed at it, and the moves a user
 * makes: open a screen, tap a view, follow the screen the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /** The user of the backend's data file who has a deposit. */
    protected static final String DEPOSIT_USER = "13800138000";
    /** A fresh backend for every test, so that no test sees another's orders or stock. */
    protected static StubBackend backend;

    @Before
    public void startBackend() {
        backend = StubBackend.start(0);
        System.setProperty("rental.api.url", backend.url());
    }

    /**
     * The platform makes the Application once a process, Robolectric once a test: Glide refuses a
     * second ViewTarget.setTagId in one JVM unless its statics are cleared.
     */
    @After
    public void stopBackend() throws ReflectiveOperationException {
        backend.stop();
        for (String name : new String[]{"tagId", "isTagUsedAtLeastOnce"}) {
            Field field = ViewTarget.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("tagId") ? null : false);
        }
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen that activity started last, as the platform would start it. */
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        try {
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: replies come from the io thread. */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** A tap; the looper then runs so that ButterKnife takes the next tap too. */
    protected static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(toast()));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits for the app's list dialog of count items and taps the item at position. */
    protected static void pick(int position, int count) {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        assertEquals(count, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
        assertFalse(dialog.isShowing());
    }

    /** Sets the open date dialog (month from 0) and confirms it. */
    protected static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Taps commit once per field: each tap toasts that field's hint and starts nothing until the
     * field is filled; then the last tap, with all filled.
     */
    protected static void commitAsksForEachField(Activity screen, int commit, int[] fields, String[] toasts) {
        for (int i = 0; i < fields.length; i++) {
            click(screen, commit);
            waitForToast(toasts[i]);
            assertNull(nextStarted(screen));
            ((TextView) screen.findViewById(fields[i])).setText("x");
        }
        click(screen, commit);
    }

    protected static void installAlipay() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage("com.eg.android.AlipayGphone");
    }

    /** Taps the pay popup's button with Alipay answering paid, until the screen closes. */
    protected static void payPaid(PopupWindow pw, Activity screen) {
        PayTask.answerPaidForTest(true);
        try {
            click(pw.getContentView().findViewById(R.id.btn_commit));
            waitUntil(screen::isFinishing);
        } finally {
            PayTask.answerPaidForTest(false);
        }
    }

    /** A user known to the backend, stored as LoginNextActivity stores it. */
    protected static void signIn(String mobile) {
        UtilPreference.saveString(RuntimeEnvironment.getApplication(), "MOBILE", mobile);
    }

    /** A new user registered at the backend through the app's own service, then signed in. */
    protected static void register(String mobile) {
        Api.getNetService().sendCodeForRegiset(mobile).blockingFirst();
        Api.getNetService().login(mobile, backend.lastCode(mobile)).blockingFirst();
        signIn(mobile);
    }
}
