/*
 * Drives SplashActivity's update path against a loopback HttpServer that serves a fixed byte array
 * at /app.apk. update() builds a Version from JSON pointing at that server and hands it to
 * updateApp. The tests then read the prompt, follow the download into the unknown-sources settings
 * request, and feed back its result to reach either the install intent or MainActivity. Each test
 * swaps the computation scheduler for a TestScheduler that is never advanced, so the splash timer
 * cannot fire. afterwards restores the default and stops the server.
 */
package com.vellafen.rental.view.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.vellafen.rental.AppTestCase;
import com.vellafen.rental.net.model.Version;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppUpdateTest extends AppTestCase {

    /**
     * The name under which the downloaded file is found in the external cache dir.
     */
    private static final String APK = "56cf48f10e4cf6043fbf53bbbc4009e3.apk";
    /**
     * Any bytes will do: the saved file is only compared byte for byte, never parsed.
     */
    private static final byte[] APK_BYTES = "not really an apk, but its bytes".getBytes();
    private HttpServer files;

    @Before
    public void serveApk() throws IOException {
        files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Only this path has a handler; any other, such as /missing.apk, gets the server's 404 and
        // so a failed download.
        files.createContext("/app.apk", exchange -> {
            // The length is sent up front, so the response is not chunked.
            exchange.sendResponseHeaders(200, APK_BYTES.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK_BYTES);
            }
        });
        files.start();
        // the splash's own 2 s timer must not open MainActivity while an update is on screen
        TestScheduler frozen = new TestScheduler();
        // Every request for the computation scheduler gets this one; its clock never advances, so
        // nothing scheduled on it runs.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> frozen);
    }

    @After
    public void stopServing() {
        // Null restores RxJava's default computation scheduler.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        files.stop(0);
    }

    @Test
    public void updateDownloadsTheApkAndInstallsAfterTheSettingAllowsIt() throws IOException {
        SplashActivity splash = update("/app.apk", true);
        AlertDialog prompt = prompt();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The splash asks for the unknown-sources setting only after the download is in, because
        // installs are not allowed (see update()).
        ShadowActivity.IntentForResult setting = setting(splash);
        assertEquals(10086, setting.requestCode);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, setting.intent.getAction());
        // The setting is opened for this app's own package.
        assertEquals("package:com.vellafen.rental", setting.intent.getDataString());
        File apk = new File(splash.getExternalCacheDir(), APK);
        // The saved file matches the served bytes, so the download finished before the setting was
        // requested.
        assertArrayEquals(APK_BYTES, Files.readAllBytes(apk.toPath()));

        // Grants the setting; the splash then starts the installer.
        shadowOf(splash).receiveResult(setting.intent, Activity.RESULT_OK, null);
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is shared through the FileProvider authority under the update path, and the
        // read-permission flag below lets the installer open it.
        assertEquals("content://com.vellafen.rental.updatefileprovider/update/" + APK, install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertFalse("an optional update leaves the app running", splash.isFinishing());
    }

    @Test
    public void updatePromptIsForcedOrOptional() {
        update("/app.apk", false);
        AlertDialog forced = prompt();
        // With enabled false the prompt is forced: the message opens with an extra line before the
        // version, and only the positive button is shown.
        assertTrue(message(forced).startsWith("您需要更新应用才能继续使用\n\n最新版本：v2.0"));
        assertEquals("确定", forced.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());

        // A second splash in the same test; ShadowDialog.getLatestDialog now returns this one's
        // prompt.
        SplashActivity splash = update("/app.apk", true);
        AlertDialog optional = prompt();
        assertEquals("最新版本：v2.0\n\n更新内容\n修复了一些问题", message(optional));
        assertEquals("立即更新", optional.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, optional.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        assertEquals("以后再说", optional.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Declining the optional update closes the splash and opens MainActivity.
        optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(!optional.isShowing() && splash.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void failedDownloadOrRefusedSettingGoOnToMain() {
        // This path has no handler, so the download fails, and the splash goes on to MainActivity
        // with no file left behind.
        SplashActivity splash = update("/missing.apk", true);
        prompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits, because the failure is reported from the download's thread.
        waitUntil(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(!new File(splash.getExternalCacheDir(), APK).exists());

        SplashActivity refused = update("/app.apk", true);
        prompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Cancelling the setting toasts and moves on to MainActivity instead of installing.
        shadowOf(refused).receiveResult(setting(refused).intent, Activity.RESULT_CANCELED, null);
        assertEquals("权限申请失败", toast());
        assertEquals(MainActivity.class.getName(), nextStarted(refused).getComponent().getClassName());
        assertTrue(refused.isFinishing());
    }

    /** A splash screen asked to update to 2.0 from the test's file server. */
    private SplashActivity update(String path, boolean enabled) {
        // Set to false on every call, so the splash must go through the settings request before it
        // can install.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        // enabled false gives the forced prompt and true the optional one, as
        // updatePromptIsForcedOrOptional shows.
        Version version = new Gson().fromJson("{\"apkUrl\":\"http://127.0.0.1:" + files.getAddress().getPort() + path
                + "\",\"description\":\"修复了一些问题\",\"versionCode\":20,\"versionName\":\"2.0\",\"enabled\":" + enabled + "}", Version.class);
        SplashActivity splash = open(SplashActivity.class);
        // Calls updateApp directly with the built Version, so no version check takes part.
        splash.updateApp(version);
        idle();
        return splash;
    }

    /** The unknown-sources setting the splash opens once the download is in. */
    private static ShadowActivity.IntentForResult setting(Activity splash) {
        // The peek leaves the request queued, and the get then removes it, so each request is
        // consumed once.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);
        return shadowOf(splash).getNextStartedActivityForResult();
    }

    private static AlertDialog prompt() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** The prompt's text, set on a view of its own. */
    private static String message(AlertDialog dialog) {
        // The text is on a TextView of its own rather than on the dialog's message, so it is found
        // by searching the decor view for the version label both prompts share.
        return findText(dialog.getWindow().getDecorView(), "最新版本");
    }

    private static String findText(View view, String part) {
        // Depth-first: returns the first TextView whose text contains part, or null when none
        // does.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = findText(((ViewGroup) view).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
