/*
 * Checks the bottom tabs of the main screen: which fragment is showing, which icon each tab wears,
 * and that the order and mine tabs send a user with no stored sign-in to the login screen instead.
 * Fragments are looked up by type in the support fragment manager, and one counts as shown only
 * when it is present and not hidden. Other tests cover recreating the activity, the two-press back
 * exit, and closing the screen through an EventBus event.
 */
package com.vellafen.rental.view.home;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.vellafen.rental.AppTestCase;
import com.vellafen.rental.R;
import com.vellafen.rental.extra.CloseHomeEvent;
import com.vellafen.rental.view.home.fragment.HomeFragment;
import com.vellafen.rental.view.mine.LoginActivity;
import com.vellafen.rental.view.mine.fragment.MineFragment;
import com.vellafen.rental.view.order.fragment.OrderFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTabsTest extends AppTestCase {

    @Test
    public void orderAndMineTabsNeedAStoredMobile() {
        MainActivity main = open(MainActivity.class);
        // The selected tab wears the plain icon and the others the "_un" variant.
        assertIcons(main, R.mipmap.img_home, R.mipmap.img_order_un, R.mipmap.img_mine_un);
        assertTrue(shown(main, HomeFragment.class));

        click(main, R.id.tv_order);
        // Without a signed-in user the tab starts LoginActivity and leaves the home tab and its
        // icons as they were.
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        click(main, R.id.tv_mine);
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertIcons(main, R.mipmap.img_home, R.mipmap.img_order_un, R.mipmap.img_mine_un);
        assertTrue(shown(main, HomeFragment.class));

        signIn(DEPOSIT_USER);
        click(main, R.id.tv_mine);
        // Once signed in, the tab switches in place and starts nothing.
        assertNull(nextStarted(main));
        assertIcons(main, R.mipmap.img_home_un, R.mipmap.img_order_un, R.mipmap.img_mine);
        assertTrue(shown(main, MineFragment.class));
        assertFalse(shown(main, HomeFragment.class));

        click(main, R.id.tv_order);
        assertIcons(main, R.mipmap.img_home_un, R.mipmap.img_order, R.mipmap.img_mine_un);
        assertTrue(shown(main, OrderFragment.class));
        assertFalse(shown(main, MineFragment.class));
        assertEquals("a tab has no back button", View.GONE, fragment(main, OrderFragment.class).getView().findViewById(R.id.backBtn).getVisibility());

        click(main, R.id.tv_home);
        assertIcons(main, R.mipmap.img_home, R.mipmap.img_order_un, R.mipmap.img_mine_un);
        assertTrue(shown(main, HomeFragment.class));
        assertFalse(shown(main, OrderFragment.class));
    }

    @Test
    public void aRecreatedHomeKeepsOneFragmentATab() {
        signIn(DEPOSIT_USER);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), R.id.tv_mine);
        // Recreating restores the fragments the manager saved, and the count of 2 shows the new
        // activity adds no second home or mine fragment beside them.
        controller.recreate();
        idle();
        MainActivity main = controller.get();
        assertEquals(2, main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment || f instanceof MineFragment).count());
        // After recreation the tab still switches between the restored fragments by showing one
        // and hiding the other.
        click(main, R.id.tv_mine);
        assertTrue(shown(main, MineFragment.class));
        assertFalse(shown(main, HomeFragment.class));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        MainActivity main = open(MainActivity.class);
        back(main);
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());

        // A real sleep of 2.1 s, just past the two-second window, so the next press opens a new
        // window instead of exiting.
        Thread.sleep(2100);
        back(main);
        assertFalse("a press after 2 s only warns again", main.isFinishing());
        back(main);
        // The second press inside the window finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void closeHomeEventClosesIt() {
        MainActivity main = open(MainActivity.class);
        EventBus.getDefault().post(new CloseHomeEvent());
        // The looper is idled before the check so that any work the event posts has run.
        idle();
        assertTrue(main.isFinishing());
    }

    /**
     * Sends a back key press straight to onKeyDown, which must report it as handled, then idles so
     * the toast or finish it posts takes effect.
     */
    private static void back(MainActivity main) {
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();
    }

    private static void assertIcons(MainActivity main, int home, int order, int mine) {
        assertIcon(main, R.id.tv_home, home);
        assertIcon(main, R.id.tv_order, order);
        assertIcon(main, R.id.tv_mine, mine);
    }

    private static void assertIcon(MainActivity main, int tab, int icon) {
        // Index 1 of getCompoundDrawables is the top drawable, in the order left, top, right,
        // bottom.
        Drawable top = ((TextView) main.findViewById(tab)).getCompoundDrawables()[1];
        assertEquals(icon, shadowOf(top).getCreatedFromResId());
        // A compound drawable with empty bounds draws nothing, so the tab must have sized its
        // icon.
        assertTrue("icon without size", top.getBounds().width() > 0);
    }

    /**
     * False both when no fragment of the type was added and when one is added but hidden.
     */
    private static boolean shown(MainActivity main, Class<? extends Fragment> type) {
        Fragment f = fragment(main, type);
        return f != null && !f.isHidden();
    }

    /**
     * Returns the first fragment in the manager's list that is an instance of the type, so
     * subclasses match too, or null when none is.
     */
    private static Fragment fragment(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }
}
