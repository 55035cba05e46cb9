/*
 * Exercises the settings screen, SteupActivity, as logged-in user 1. Logging out must toast,
 * finish the screen, blank the stored userid, token and username, and start LoginActivity. The
 * cache test writes a file into the cache directory before opening the screen, so the size shown
 * at setup includes it. It then clears the cache and opens About us.
 */
package com.teltevan.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.teltevan.netschool.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Logging out, clearing the cache and opening About us, from the settings screen. */
public class SettingsTest extends AccountTestBase {

    private SteupActivity openSettings() {
        loginAs("1");
        final SteupActivity activity = Robolectric.buildActivity(SteupActivity.class).setup().get();
        // Waiting for user 1's phone number to appear shows the screen has loaded the account.
        waitUntil(() -> shows(activity, "13800000001"));
        return activity;
    }

    @Test
    public void logOutClearsTheStoredLogin() {
        SteupActivity activity = openSettings();
        click(activity, R.id.tv_loginout);
        assertEquals("已退出登入", lastToast());
        assertTrue(activity.isFinishing());
        assertEquals("", pref("userid"));
        assertEquals("", pref("apptoken"));
        assertEquals("", pref("username"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void clearsTheCacheAndOpensAboutUs() throws IOException {
        // 2048 bytes are written, which the screen shows as 2048 / 1024 = 2.00 KB.
        File cached = new File(context().getCacheDir(), "img.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SteupActivity activity = openSettings();
        TextView size = activity.findViewById(R.id.steup_xshuanchun);
        assertEquals("2.00KB", size.getText().toString());
        click(activity, R.id.rl_clcache);
        assertEquals("已清除缓存", lastToast());
        // Clearing deletes the file itself and resets the shown size to 0B.
        assertFalse(cached.exists());
        assertEquals("0B", size.getText().toString());

        click(activity, R.id.rl_about);
        AboutUsActivity about = open(AboutUsActivity.class);
        assertTrue(shows(about, "在线网校系统"));
    }
}
