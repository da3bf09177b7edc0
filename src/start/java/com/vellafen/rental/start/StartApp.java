/*
 * The run waits by polling: each loop sleeps and then idles the main looper so queued main-thread
 * work can run, for up to 50 rounds of 100 ms. The splash is followed by starting whatever intent
 * it fires, and the home screen by waiting for the car list to fill.
 */
package com.vellafen.rental.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellafen.rental.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.StubBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the host. It has created RentalApplication; this launches the
 * manifest's launcher activity with the backend stand-in on loopback, waits past the splash into
 * MainActivity, prints what the home screen shows and saves it as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubBackend backend = StubBackend.start(0);
        // Set before any activity starts; Api reads this property on every call, so all the app's
        // requests go to the local backend.
        System.setProperty("rental.api.url", backend.url());
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity splash = launch(launch);
            System.out.println("launched " + splash.getClass().getSimpleName());
            Intent next = null;
            // About five seconds at most; idle runs queued main-thread tasks so the splash can
            // start its next activity. If nothing starts, next stays null and launch throws on it.
            for (int i = 0; i < 50 && next == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(splash).getNextStartedActivity();
            }
            Activity main = launch(next);
            System.out.println("opened " + main.getClass().getSimpleName());
            RecyclerView cars = main.findViewById(R.id.rcv_cars);
            // Waits the same way for the car list; if it stays empty the run carries on and prints
            // no car rows.
            for (int i = 0; i < 50 && cars.getAdapter().getItemCount() == 0; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View root = main.getWindow().getDecorView();
            // 720 by 1440 px is 360 by 720 dp at xhdpi's factor of 2; measuring and laying out by
            // hand gives the views real sizes for getChildCount and draw.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1440);
            System.out.println("header: " + ((TextView) main.findViewById(R.id.tv_header)).getText());
            // Only the rows the RecyclerView has laid out as children are printed, not every
            // adapter item.
            for (int i = 0; i < cars.getChildCount(); i++) {
                StringBuilder row = new StringBuilder("  car:");
                texts(cars.getChildAt(i), row);
                System.out.println(row);
            }
            Bitmap bitmap = Bitmap.createBitmap(720, 1440, Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            // build.dir overrides the output folder; without it the file goes to target under the
            // working directory.
            File png = new File(System.getProperty("build.dir", "target"), "home.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + png.getAbsolutePath());
        } finally {
            // Runs even when a step above throws.
            backend.stop();
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Loads the component's class by name so any activity type the intent names can be built.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Depth-first walk that appends each TextView's text in view order; other leaf views add
     * nothing.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(' ').append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
