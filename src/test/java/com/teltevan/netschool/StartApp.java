package com.teltevan.netschool;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.teltevan.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: does the host's part. It starts the backend replacement, points the app at it, launches
 * NetSchoolApplication and LaunchActivity, lets the splash run, follows the activities the app starts,
 * prints each screen's activity and visible texts and writes a screenshot of each under target/.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        for (int screen = 0; activity != null && screen < 4; screen++) {
            show(activity, screen);
            Intent next = follow(activity);
            if (next == null || next.getComponent() == null) {
                break; // the app opened no screen of its own (e.g. the permission request)
            }
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
    }

    /** Lets the screen's own work run (the splash's 1500 ms, replies from the server), then the screen it opens. */
    private static Intent follow(Activity activity) {
        idleFor(2000);
        waitUntil(() -> true);
        if (activity instanceof GuideActivity) {
            // The guide waits for its button on the last page, as a person would press it.
            click(activity, R.id.tv_btn);
        }
        return nextStarted();
    }

    private static void show(Activity activity, int screen) throws Exception {
        waitUntil(() -> true);
        System.out.println("== " + activity.getClass().getName());
        for (String text : texts(activity)) {
            System.out.println("   " + text);
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getPath());
    }
}
