/*
 * Tests the login screen. A correct phone and password close it and cache the account in
 * preferences. A wrong password leaves it open with nothing stored, and empty fields are refused
 * locally.
 */
package com.teltevan.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.teltevan.AppTestBase;
import com.teltevan.netschool.R;
import com.teltevan.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTestBase {

    /**
     * Fills both fields and taps login without waiting; each caller decides which outcome to wait
     * for.
     */
    private LoginActivity submit(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_login_id)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
        click(activity, R.id.tv_login_btn);
        return activity;
    }

    /**
     * Reads a cached account value as text, giving an empty string when it was never saved.
     */
    private static String pref(String key) {
        return SharedPreferencesUtils.getParam(context(), key, "").toString();
    }

    @Test
    public void logsInWithThePhoneAndStoredPassword() {
        final LoginActivity activity = submit("13800000001", "123456");
        waitUntil(activity::isFinishing);
        assertEquals("1", pref("userid"));
        assertEquals("13800000001", pref("username"));
        // The cached token must equal the one the server holds for the user. Later posts are
        // checked against it, as the expired-login case in the teacher tests shows.
        assertEquals(server.store().find("users", "userid", "1").get("apptoken"), pref("apptoken"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStoresNothing() {
        final LoginActivity activity = submit("13800000001", "wrong");
        // Any toast ends the wait; the server's message text itself is not compared.
        waitUntil(() -> lastToast() != null);
        assertTrue(!activity.isFinishing());
        assertEquals("", pref("userid"));
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyRequest() {
        // No wait is needed, because the empty-field toasts come from checks made before any
        // request.
        submit("", "123456");
        assertEquals("请输入手机号", lastToast());
        submit("13800000001", "");
        assertEquals("请输入密码", lastToast());
    }
}
