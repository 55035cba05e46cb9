/*
 * Tests the app shell. They cover the splash screen's timing and its first-run choice between
 * guide and main screen, the guide's finish button, the bottom tabs, leaving the app with two back
 * presses, the update offer with its download and signature check, and a login token the server no
 * longer accepts. State passes between the app and the tests through shared preferences
 * ("guidetype", "classid", "userid", "apptoken") and through the server's store. The tests change
 * that state before building the activity that reads it. SignedLikeTheApp is enabled only for the
 * install test; the other update test runs without it.
 */
package com.teltevan.netschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teltevan.AppTestBase;
import com.teltevan.ui.mine.LoginActivity;
import com.teltevan.ui.test.ChooseSb;
import com.teltevan.utils.NoScrollViewPager;
import com.teltevan.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ShellTest extends AppTestBase {

    /**
     * Reads a stored preference as a string, or "" when it is unset.
     */
    private static String pref(String key) {
        return SharedPreferencesUtils.getParam(context(), key, "").toString();
    }

    @Test
    public void theSplashOpensTheGuideOnAFirstRunAndTheMainScreenAfterwards() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Still open after 1400 ms and finishing by 1600 ms, so the splash delay lies between the
        // two.
        idleFor(1400);
        assertFalse(launch.isFinishing());
        idleFor(200);
        assertTrue(launch.isFinishing());
        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());

        // "1" marks the guide as seen, so the next splash goes straight to the main screen.
        SharedPreferencesUtils.setParams(context(), "guidetype", "1");
        Robolectric.buildActivity(LaunchActivity.class).setup();
        idleFor(1600);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theGuidesButtonStoresTheFirstRunAndOpensTheMainScreen() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.vp_guide);
        assertEquals(3, pager.getAdapter().getCount());
        // The finish button sits on the guide's last page, index 2 of the three.
        pager.setCurrentItem(2);
        click(guide, R.id.tv_btn);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Stores the same "guidetype" flag that the splash screen checks.
        assertEquals("1", SharedPreferencesUtils.getParams(context(), "guidetype", "").toString());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void theTabsSwitchThePagerAndTheTestTabAsksForASubjectFirst() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NoScrollViewPager pager = main.findViewById(R.id.mViewPager);
        int selected = ContextCompat.getColor(main, R.color.xz);

        click(main, R.id.course);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(selected, ((TextView) main.findViewById(R.id.tv_course)).getCurrentTextColor());

        // With no subject stored under "classid", the test tab opens the subject picker and the
        // pager stays on the course page.
        click(main, R.id.test);
        assertEquals(ChooseSb.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, pager.getCurrentItem());

        SharedPreferencesUtils.setParam(context(), "classid", "1");
        click(main, R.id.test);
        assertEquals(2, pager.getCurrentItem());
        click(main, R.id.mine);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(selected, ((TextView) main.findViewById(R.id.tv_mine)).getCurrentTextColor());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two back presses with event times 500 ms apart. The first only shows the hint toast; the
        // second finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(10000, 10000, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        assertEquals(main.getString(R.string.twiceback), lastToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(10500, 10500, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        assertTrue(main.isFinishing());
    }

    /** Stores a newer release on the server and opens the main screen, which offers it. */
    private PopupWindow offerUpdate() {
        Map<String, Object> release = new HashMap<>();
        // Stores a release with version 2 and serves the package bytes at its "appurl", so the
        // main screen finds a newer release at start and shows a popup offering it.
        release.put("version", 2);
        release.put("appurl", "/download/netschool-2.apk");
        server.store().insert("appversions", release);
        server.store().putFile("/download/netschool-2.apk", "the package".getBytes(), "application/vnd.android.package-archive");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The host reads any downloaded package as this app signed with the installed app's key. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class SignedLikeTheApp extends ShadowApplicationPackageManager {
        static final Signature[] KEY = {new Signature("0102030405")};

        @Implementation
        @Override
        protected PackageInfo getPackageArchiveInfo(String path, int flags) {
            // Returns a package with the app's own name and KEY as its signatures, but only when
            // the path names an existing file; otherwise it returns null.
            PackageInfo archive = new PackageInfo();
            archive.packageName = RuntimeEnvironment.getApplication().getPackageName();
            archive.signatures = KEY;
            return new File(path).isFile() ? archive : null;
        }
    }

    @Test
    @Config(shadows = SignedLikeTheApp.class)
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Gives the installed app the same KEY, so the downloaded package's signatures match it
        // and the check passes.
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).signatures =
                SignedLikeTheApp.KEY;
        PopupWindow offer = offerUpdate();
        click(offer.getContentView().findViewById(R.id.tv_sure));
        waitUntil(() -> "正在安装程序".equals(lastToast()));
        Intent install = started(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is saved in the "ahome" folder of external storage, under the last segment
        // of the install intent's URI. Its bytes must equal what the server served.
        File apk = new File(Environment.getExternalStorageDirectory(), "ahome/" + install.getData().getLastPathSegment());
        assertEquals("the package", new String(Files.readAllBytes(apk.toPath())));
    }

    /** The first activity the app started with this action, or null. */
    private static Intent started(String action) {
        // Reads started intents in order and returns the first with the action. Each intent read
        // before it, matching or not, is consumed.
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            if (action.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void aPackageNotSignedLikeTheAppIsNotInstalled() {
        // Without the SignedLikeTheApp shadow, the downloaded package fails the check: a failure
        // toast appears, the offer closes and no installer intent starts.
        PopupWindow offer = offerUpdate();
        click(offer.getContentView().findViewById(R.id.tv_sure));
        waitUntil(() -> "安装包校验失败".equals(lastToast()));
        assertFalse(offer.isShowing());
        assertNull(started(Intent.ACTION_VIEW));
    }

    @Test
    public void aTokenTheServerNoLongerAcceptsClearsTheLoginAndOpensLogin() {
        loginAs("1");
        // Replacing the stored token on the server makes the token kept in the app stale, and the
        // splash screen's start then triggers the check.
        server.store().find("users", "userid", "1").put("apptoken", "issued-elsewhere");
        Robolectric.buildActivity(LaunchActivity.class).setup();
        waitUntil(() -> pref("userid").isEmpty());
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Both "userid" and "apptoken" are cleared before the login screen opens.
        assertEquals("", pref("apptoken"));
    }
}
