package com.teltevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltevan.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import netschool.server.SchoolServer;

/**
 * Runs each test against a freshly seeded backend replacement on a free loopback port, with the app
 * pointed at it through the netschool.server setting. The app's requests run on OkHttp threads and
 * answer on the main looper, so tests wait with {@link #waitUntil}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected SchoolServer server;

    @Before
    public void startServer() {
        server = SchoolServer.start(0);
        System.setProperty("netschool.server", server.url());
    }

    @After
    public void stopServer() {
        // ButterKnife re-enables clicks through a post on the main looper: let it run.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        System.clearProperty("netschool.server");
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (the app's replies arrive there), at most 10 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper's clock run on, for the app's delayed work (splash, timers). */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks the view as a user would and lets the main looper run the click's work. */
    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a login as LoginActivity does, for a user of the seed data, with a token the server hands out. */
    protected void loginAs(String userid) {
        Map<String, Object> user = server.store().find("users", "userid", userid);
        String token = "test-token-" + userid;
        user.put("apptoken", token);
        SharedPreferencesUtils.setParam(context(), "userid", userid);
        SharedPreferencesUtils.setParam(context(), "username", String.valueOf(user.get("username")));
        SharedPreferencesUtils.setParam(context(), "apptoken", token);
    }

    /** Every visible text of the activity's view tree, in order. */
    protected static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    protected static boolean shows(Activity activity, String text) {
        for (String t : texts(activity)) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The activity the app started last, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
