/*
 * Tests the mine tab's account summary and its login gate. Logged out, the tab shows zero figures
 * and its rows open the login screen. Logged in, it shows the server's figures for the account,
 * and its rows open their own screens. openMineTab builds a new MainActivity each time, so the
 * second screen is created after loginAs and reads the logged-in state from the start.
 */
package com.teltevan.netschool;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.teltevan.AppTestBase;
import com.teltevan.ui.mine.LoginActivity;
import com.teltevan.ui.mine.MoneyDetailActivity;
import com.teltevan.ui.mine.PayActivity;
import com.teltevan.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The mine tab's account summary, and its rows' login gate. */
public class MineTabTest extends AppTestBase {

    private static MainActivity openMineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.mine);
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void summaryShowsTheAccountAndRowsNeedALogin() {
        // Logged out: zeros, and a row opens the login screen.
        MainActivity loggedOut = openMineTab();
        assertEquals("0", text(loggedOut, R.id.tv_mine_balance));
        click(loggedOut, R.id.ll_mine_pay);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        loginAs("1");
        final MainActivity main = openMineTab();
        // The figures come from a server reply, so the test waits for the balance before reading
        // the others.
        waitUntil(() -> "200.00".equals(text(main, R.id.tv_mine_balance)));
        assertEquals("13800000001", text(main, R.id.tv_mine_username));
        assertEquals("50", text(main, R.id.tv_mine_kesion_money));
        assertEquals("120", text(main, R.id.tv_mine_integral));
        // Loading the account also stores the user's real name in shared preferences.
        assertEquals("张三", SharedPreferencesUtils.getParam(context(), "realname", ""));

        click(main, R.id.ll_mine_moneydetail);
        Intent history = nextStarted();
        assertEquals(MoneyDetailActivity.class.getName(), history.getComponent().getClassName());
        // The money-detail row passes a fixed "type" extra to its screen.
        assertEquals("6895", history.getStringExtra("type"));
        click(main, R.id.ll_mine_pay);
        assertEquals(PayActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
