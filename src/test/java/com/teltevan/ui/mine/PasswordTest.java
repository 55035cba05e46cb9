/*
 * Drives the forgotten-password reset in ForgetPWActivity and the password change in
 * SetPasswordActivity. Each screen is opened through the button that launches it, and helpers type
 * into every form field before pressing confirm. Outcomes are judged by the last toast, by whether
 * the activity finishes, and by which password the account then accepts. A reset with a real code
 * must follow requestCode for the same phone, because the form compares the typed phone with the
 * one that asked for the code.
 */
package com.teltevan.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teltevan.netschool.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Resetting a forgotten password with an SMS code, and changing the password. */
public class PasswordTest extends AccountTestBase {

    /**
     * The account starts with the password 123456, as the failure tests assert after each refused
     * attempt.
     */
    private static final String PHONE = "13800000001";

    /**
     * The screen is reached from the login screen's link, and open returns the activity that the
     * click started.
     */
    private ForgetPWActivity openForget() {
        click(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.tv_login_forget);
        return open(ForgetPWActivity.class);
    }

    /**
     * All four fields are overwritten on every call, so earlier input cannot leak into a later
     * case.
     */
    private void reset(ForgetPWActivity activity, String phone, String pw, String pw2, String code) {
        type(activity, R.id.forgotpassword_yhm, phone);
        type(activity, R.id.forgotpassword_ps, pw);
        type(activity, R.id.forgotpassword_ps2, pw2);
        type(activity, R.id.forgotpassword_yzm, code);
        click(activity, R.id.forgotpassword_queren);
    }

    /**
     * The phone is typed first because the code request reads it from the same field that reset
     * later fills. The wait covers the asynchronous send.
     */
    private void requestCode(ForgetPWActivity activity) {
        type(activity, R.id.forgotpassword_yhm, PHONE);
        click(activity, R.id.forgotpassword_huoqu);
        waitUntil(() -> "验证码已发送，请注意查收".equals(lastToast()));
    }

    /**
     * User 1 is logged in before the settings screen is built, and its set-password entry opens
     * the form.
     */
    private SetPasswordActivity openSetPassword() {
        loginAs("1");
        click(Robolectric.buildActivity(SteupActivity.class).setup().get(), R.id.rl_setpw);
        return open(SetPasswordActivity.class);
    }

    private void change(SetPasswordActivity activity, String phone, String old, String pw, String pw2) {
        type(activity, R.id.et_setPhone, phone);
        type(activity, R.id.et_setpw, old);
        type(activity, R.id.et_setpwnew, pw);
        type(activity, R.id.et_setpwnew2, pw2);
        click(activity, R.id.tv_set_btn);
    }

    @Test
    public void resetsAForgottenPasswordWithTheSmsCode() {
        final ForgetPWActivity activity = openForget();
        requestCode(activity);
        reset(activity, PHONE, "new999", "new999", smsCode(PHONE));
        waitUntil(activity::isFinishing);
        assertEquals("密码重置成功，请重新登录", lastToast());
        assertTrue(logsIn(PHONE, "new999"));
        assertFalse(logsIn(PHONE, "123456"));
    }

    @Test
    public void theResetRefusesEmptyFieldsAnotherPhoneAndAWrongCode() {
        ForgetPWActivity activity = openForget();
        // Each call leaves out one field and checks its own toast: phone, then password, then
        // code.
        reset(activity, "", "pw", "pw", "1");
        assertEquals("请输入手机号码", lastToast());
        reset(activity, PHONE, "", "", "1");
        assertEquals("请输入密码", lastToast());
        reset(activity, PHONE, "pw", "pw", "");
        assertEquals("请输入验证码", lastToast());
        // With all fields filled but no code requested yet, the phone counts as not matching the
        // code's phone.
        reset(activity, PHONE, "pw", "pw", "1");
        assertEquals("与获取验证码手机号不符", lastToast());

        requestCode(activity);
        // Picks a code sure to differ from the real one: if the real code is 000000, 111111 is
        // sent instead.
        String wrong = smsCode(PHONE).equals("000000") ? "111111" : "000000";
        reset(activity, PHONE, "pw", "pw", wrong);
        waitUntil(() -> "验证码错误".equals(lastToast()));
        // A rejected code keeps the form open and leaves the old password working.
        assertFalse(activity.isFinishing());
        assertTrue(logsIn(PHONE, "123456"));
    }

    @Test
    public void changesThePasswordFromTheSettings() {
        final SetPasswordActivity activity = openSetPassword();
        change(activity, PHONE, "123456", "changed1", "changed1");
        waitUntil(activity::isFinishing);
        assertEquals("密码修改成功", lastToast());
        assertTrue(logsIn(PHONE, "changed1"));
    }

    @Test
    public void theChangeNeedsEveryFieldAndTheOldPassword() {
        SetPasswordActivity activity = openSetPassword();
        // Forms with an empty field are refused without any toast, so the toast count stays at
        // zero.
        change(activity, "", "123456", "changed1", "changed1");
        change(activity, PHONE, "123456", "changed1", "");
        assertEquals(0, ShadowToast.shownToastCount());

        // Only a wrong old password reaches the server and is refused there.
        change(activity, PHONE, "wrong", "changed1", "changed1");
        waitUntil(() -> "原密码错误".equals(lastToast()));
        assertFalse(activity.isFinishing());
        assertTrue(logsIn(PHONE, "123456"));
    }

    @Test
    public void aPasswordHoldingAnAmpersandIsChangedResetAndLogsIn() {
        final SetPasswordActivity activity = openSetPassword();
        change(activity, PHONE, "123456", "a&b#1", "a&b#1");
        waitUntil(activity::isFinishing);
        assertTrue(logsIn(PHONE, "a&b#1"));

        final ForgetPWActivity forget = openForget();
        requestCode(forget);
        reset(forget, PHONE, "c&d+2", "c&d+2", smsCode(PHONE));
        waitUntil(forget::isFinishing);
        assertTrue(logsIn(PHONE, "c&d+2"));
    }
}
