/*
 * Tests the mine tab of MainActivity. A signed-in user with a deposit sees their number, name and
 * a 1000元 deposit, and each row starts its screen. A newly registered user without a deposit sees
 * 无押金, and the deposit row only shows a toast. The deposit text appears only after the server
 * replies, so both tests wait for it before checking anything else.
 */
package com.vellafen.rental.view.mine.fragment;

import com.vellafen.rental.AppTestCase;
import com.vellafen.rental.R;
import com.vellafen.rental.view.home.MainActivity;
import com.vellafen.rental.view.mine.AccountSettingActivity;
import com.vellafen.rental.view.mine.DepositActivity;
import com.vellafen.rental.view.mine.MySuggestActivity;
import com.vellafen.rental.view.mine.MyWalletActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class MineTest extends AppTestCase {

    @Test
    public void mineShowsTheUserAndOpensItsScreens() {
        signIn(DEPOSIT_USER);
        MainActivity main = mineTab();
        // The deposit text is filled in after the server reply, so this polls before the other
        // checks run.
        waitUntil(() -> "1000元".equals(text(main, R.id.tv_my_deposit)));
        assertEquals(DEPOSIT_USER, text(main, R.id.tv_phone));
        assertEquals("张三", text(main, R.id.tv_level));
        click(main, R.id.ll_deposit);
        assertEquals(DepositActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        click(main, R.id.ll_wallet);
        assertEquals(MyWalletActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        click(main, R.id.ll_account);
        assertEquals(AccountSettingActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        click(main, R.id.ll_feedback);
        assertEquals(MySuggestActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void withoutADepositTheRowOnlyToasts() {
        register("13900000002");
        MainActivity main = mineTab();
        waitUntil(() -> "无押金".equals(text(main, R.id.tv_my_deposit)));
        // The expected name is the fixed prefix plus the number's last four digits, as the
        // backend's login names a user it creates: a number ending in 0002 gives 用户0002.
        assertEquals("用户0002", text(main, R.id.tv_level));
        click(main, R.id.ll_deposit);
        assertEquals("你还没有押金", toast());
        // Nothing is started: the row only toasts.
        assertNull(nextStarted(main));
    }

    /**
     * Opens the home screen and switches to the mine tab by tapping its label.
     */
    private static MainActivity mineTab() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tv_mine);
        return main;
    }
}
