package com.teltevan.ui.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.teltevan.AppTestBase;
import com.teltevan.netschool.R;
import com.teltevan.utils.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import netschool.server.Store;

/** Small helpers shared by the account tests. */
abstract class AccountTestBase extends AppTestBase {

    static String pref(String key) {
        return SharedPreferencesUtils.getParam(context(), key, "").toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Builds the next activity the app started, from the Intent the app gave it. */
    static <T extends Activity> T open(Class<T> type) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The SMS code the server issued for the phone (the one the phone's owner would read). */
    String smsCode(String phone) {
        Map<String, Object> row = server.store().find("smscodes", "phone", phone);
        return row == null ? "" : Store.str(row.get("code"));
    }

    /** Whether LoginActivity logs in with this phone and password (it closes on success). */
    boolean logsIn(String phone, String password) {
        SharedPreferencesUtils.delAll(context());
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_id, phone);
        type(login, R.id.et_login_password, password);
        final int toasts = ShadowToast.shownToastCount();
        click(login, R.id.tv_login_btn);
        waitUntil(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return login.isFinishing() && phone.equals(pref("username"));
    }
}
