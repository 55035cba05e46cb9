/*
 * Registers a new account through RegisterActivity with an SMS code. A code is requested for the
 * phone, the form is filled and submitted, and on success the activity finishes. The new user's id
 * and token are then stored in preferences and its password logs in. The failure test walks
 * through the checks one at a time: empty fields, phone format, password mismatch, a phone other
 * than the one that received the code, and a wrong code. After a refused registration no user row
 * exists.
 */
package com.teltevan.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.teltevan.netschool.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/** Registering with an SMS code. */
public class RegisterTest extends AccountTestBase {

    /**
     * No user exists with this phone before the test, as the final null lookup relies on.
     */
    private static final String PHONE = "13912345678";

    private RegisterActivity openRegister() {
        click(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.tv_login_register);
        return open(RegisterActivity.class);
    }

    private void requestCode(RegisterActivity activity, String phone) {
        type(activity, R.id.et_register_phone, phone);
        click(activity, R.id.tv_register_getcode);
        // Sending the code is asynchronous, so the helper waits for the confirmation toast.
        waitUntil(() -> "验证码已发送，请注意查收".equals(lastToast()));
    }

    private void fill(RegisterActivity activity, String phone, String pw, String pw2, String code) {
        type(activity, R.id.et_register_phone, phone);
        type(activity, R.id.et_register_pw, pw);
        type(activity, R.id.et_register_pws, pw2);
        type(activity, R.id.et_register_code, code);
        click(activity, R.id.tv_register_regist);
    }

    @Test
    public void registersWithTheSmsCodeAndTheNewUserCanLogIn() {
        final RegisterActivity activity = openRegister();
        requestCode(activity, PHONE);
        fill(activity, PHONE, "pw2024", "pw2024", smsCode(PHONE));
        waitUntil(activity::isFinishing);
        Map<String, Object> user = server.store().find("users", "username", PHONE);
        // A successful registration also logs in, storing the new row's userid and apptoken.
        assertEquals(user.get("userid"), pref("userid"));
        assertEquals(user.get("apptoken"), pref("apptoken"));
        assertTrue(logsIn(PHONE, "pw2024"));
    }

    @Test
    public void theFormRefusesEmptyFieldsBadInputAndAWrongCode() {
        RegisterActivity activity = openRegister();
        type(activity, R.id.et_register_phone, "12345");
        click(activity, R.id.tv_register_getcode);
        assertEquals("请输入正确的手机号", lastToast());
        // A malformed phone is refused before any code is issued, so the smscodes table stays
        // empty.
        assertTrue(server.store().table("smscodes").isEmpty());

        fill(activity, "", "pw", "pw", "1");
        assertEquals("请输入手机号码", lastToast());
        fill(activity, PHONE, "", "", "1");
        assertEquals("请输入密码", lastToast());
        fill(activity, PHONE, "pw", "pw", "");
        assertEquals("请输入验证码", lastToast());
        // Eleven digits are not enough: this number's prefix is refused as a bad phone.
        fill(activity, "15412345678", "pw", "pw", "1");
        assertEquals("请输入正确的手机号", lastToast());
        // A password mismatch is caught before the code, so an unrequested code does not matter
        // here.
        fill(activity, PHONE, "pw", "pw2", "1");
        assertEquals("密码不一致", lastToast());
        fill(activity, PHONE, "pw", "pw", "1");
        assertEquals("与获取验证码手机号不符", lastToast());

        requestCode(activity, PHONE);
        String code = smsCode(PHONE);
        // The genuine code typed with a phone one digit off is still refused, because codes are
        // tied to the requesting phone.
        fill(activity, "13912345679", "pw", "pw", code);
        assertEquals("与获取验证码手机号不符", lastToast());
        // Uses 111111 when the real code is 000000, and 000000 otherwise, so the code is always
        // wrong.
        fill(activity, PHONE, "pw", "pw", code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误，请重新输入", lastToast());
        assertFalse(activity.isFinishing());
        assertNull(server.store().find("users", "username", PHONE));
    }
}
