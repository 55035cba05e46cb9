/*
 * Tests QQ and WeChat sign-in from LoginActivity, using the ShareSDK platforms. An identity
 * already bound in the bindings table logs straight in, storing that user's id, name and token. An
 * unbound one gets a dialog whose buttons lead to BindIdActivity, which binds to an existing
 * account, or BindRegistActivity, which registers a new one. Each sign-in first wipes the stored
 * preferences, so any stored userid afterwards comes from that sign-in alone. Bindings record the
 * platform as a port value: "1" for QQ and "4" for WeChat in these tests.
 */
package com.teltevan.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.teltevan.bean.mine.BeanQQWaCat;
import com.teltevan.netschool.R;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import netschool.server.Reply;

/** QQ/WeChat sign-in, binding the identity to an account, registering from it. */
public class ThirdPartyLoginTest extends AccountTestBase {

    /** Presses LoginActivity's QQ or WeChat button and waits for the login or the dialog. */
    private LoginActivity signIn(int button) {
        // Clearing the preferences before every attempt starts each sign-in logged out, which is
        // why an empty userid means the sign-in did not log in.
        SharedPreferencesUtils.delAll(context());
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, button);
        // The wait has two outcomes: the activity finishes on a bound login, or a dialog is
        // showing for an unbound identity.
        waitUntil(() -> login.isFinishing()
                || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return login;
    }

    /** An unbound identity's sign-in: the dialog's button (positive: register, negative: bind) opens the form. */
    private <T extends Activity> T fromDialog(int button, int which, Class<T> form) {
        LoginActivity login = signIn(button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(which));
        // Either dialog button closes the login screen before the form opens.
        assertTrue(login.isFinishing());
        return open(form);
    }

    @Test
    public void aBoundIdentityLogsStraightInAndAnUnboundOneIsAskedWhatToDo() {
        LoginActivity login = signIn(R.id.ll_login_qq);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否已有账号？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(login.isFinishing());
        assertEquals("", pref("userid"));
        dialog.dismiss();

        // The QQ identity's userID is read from the platform's exported data, parsed as
        // BeanQQWaCat, and bound to user 2 with port 1, so the next QQ sign-in is a bound one.
        String qqId = JsonUtils.toBean(ShareSDK.getPlatform(QQ.NAME).getDb().exportData(), BeanQQWaCat.class).getUserID();
        server.store().insert("bindings", Reply.map("port", "1", "thirdid", qqId, "userid", "2"));
        login = signIn(R.id.ll_login_qq);
        assertTrue(login.isFinishing());
        assertEquals("2", pref("userid"));
        assertEquals("13800000002", pref("username"));
        assertEquals(server.store().find("users", "userid", "2").get("apptoken"), pref("apptoken"));
    }

    @Test
    public void bindsAWechatIdentityToAnExistingAccount() {
        final BindIdActivity bind = fromDialog(R.id.ll_login_weixin, DialogInterface.BUTTON_NEGATIVE, BindIdActivity.class);
        type(bind, R.id.et_bindid_phone, "13800000001");
        type(bind, R.id.et_bindid_pw, "123456");
        click(bind, R.id.tv_bindid_btn);
        waitUntil(bind::isFinishing);
        assertEquals("1", pref("userid"));
        Map<String, Object> binding = server.store().find("bindings", "userid", "1");
        // Binding from the WeChat button stores port 4, and the next WeChat sign-in then logs in
        // as user 1.
        assertEquals("4", binding.get("port"));

        assertTrue(signIn(R.id.ll_login_weixin).isFinishing());
        assertEquals("1", pref("userid"));
    }

    @Test
    public void registersANewAccountFromAQqIdentity() {
        final BindRegistActivity regist = fromDialog(R.id.ll_login_qq, DialogInterface.BUTTON_POSITIVE, BindRegistActivity.class);
        type(regist, R.id.et_bindregist_phone, "13900000009");
        type(regist, R.id.et_bindregist_pw, "qq1234");
        type(regist, R.id.et_bindregist_pww, "qq1234");
        click(regist, R.id.tv_bindregist_btn);
        waitUntil(regist::isFinishing);
        Map<String, Object> user = server.store().find("users", "username", "13900000009");
        assertNotNull(user);
        assertEquals(user.get("userid"), pref("userid"));

        // The QQ login sends the identity's userID, the registration sent its openid: the same account.
        assertTrue(signIn(R.id.ll_login_qq).isFinishing());
        assertEquals(user.get("userid"), pref("userid"));
        assertTrue(logsIn("13900000009", "qq1234"));
    }

    @Test
    public void bindingAndRegisteringRefuseWrongInput() {
        BindIdActivity bind = fromDialog(R.id.ll_login_weixin, DialogInterface.BUTTON_NEGATIVE, BindIdActivity.class);
        type(bind, R.id.et_bindid_phone, "13800000001");
        type(bind, R.id.et_bindid_pw, "wrong");
        click(bind, R.id.tv_bindid_btn);
        waitUntil(() -> "账号或密码错误".equals(lastToast()));
        assertFalse(bind.isFinishing());
        // A wrong password is refused with a toast and creates no binding.
        assertTrue(server.store().table("bindings").isEmpty());

        BindRegistActivity regist = fromDialog(R.id.ll_login_qq, DialogInterface.BUTTON_POSITIVE, BindRegistActivity.class);
        type(regist, R.id.et_bindregist_phone, "13900000009");
        type(regist, R.id.et_bindregist_pw, "a1");
        type(regist, R.id.et_bindregist_pww, "a2");
        click(regist, R.id.tv_bindregist_btn);
        // The passwords are compared before the phone format is checked.
        assertEquals("两次密码不一致", lastToast());
        // The confirmation is corrected first, so the next click reaches the phone check.
        type(regist, R.id.et_bindregist_pww, "a1");
        type(regist, R.id.et_bindregist_phone, "15412345678");
        click(regist, R.id.tv_bindregist_btn);
        assertEquals("请填写正确的手机号码", lastToast());
        // A number already in users is well-formed, so it passes the local checks and is refused
        // by the server.
        type(regist, R.id.et_bindregist_phone, "13800000002");
        click(regist, R.id.tv_bindregist_btn);
        waitUntil(() -> "该手机号已注册".equals(lastToast()));
        assertFalse(regist.isFinishing());
        // None of the refused attempts in this test leaves a binding behind.
        assertTrue(server.store().table("bindings").isEmpty());
    }
}
