/*
 * Robolectric tests for the lesson download screen in both its uses. Opened with picked lesson
 * ids, it fetches and saves those lessons. Opened without extras, it lists what has been saved and
 * plays it offline. A user who has not bought the course gets a refusal and the empty view.
 */
package com.teltevan.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teltevan.AppTestBase;
import com.teltevan.netschool.R;
import com.teltevan.ui.course.LocalPlayerAc;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

public class DownloadsTest extends AppTestBase {

    /** DownActivity as the course catalogue opens it, with the lessons picked there. */
    private static DownActivity fetch(String periodids) {
        // The course id, jsonid and a comma-separated lesson list are the extras that make the
        // screen fetch; pic is left empty.
        Intent intent = new Intent(context(), DownActivity.class).putExtra("periodids", periodids)
                .putExtra("id", "1").putExtra("jsonid", "5384").putExtra("pic", "");
        return Robolectric.buildActivity(DownActivity.class, intent).setup().get();
    }

    /**
     * Counts only the rows currently laid out whose state label reads downloaded. Callers poll on
     * it until both picked lessons finish.
     */
    private static int finished(DownActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rcv_down_list);
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_down_state)).getText().toString().equals("已下载")) {
                n++;
            }
        }
        return n;
    }

    /** Downloads lessons 3 and 5 of course 1 (bought by user 2), then opens 我的下载 from Mine. */
    private DownActivity downloaded() {
        loginAs("2");
        final DownActivity fetching = fetch("3,5");
        waitUntil(() -> finished(fetching) == 2);
        // Without extras, the same activity lists the saved lessons instead of fetching.
        return Robolectric.buildActivity(DownActivity.class).setup().get();
    }

    @Test
    public void downloadedLessonsAreListed() throws Exception {
        DownActivity mine = downloaded();
        RecyclerView list = mine.findViewById(R.id.rcv_down_list);
        assertEquals(2, list.getChildCount());
        assertTrue(shows(mine, "1.1 会计的职能") && shows(mine, "1.3 会计科目"));
        assertEquals(View.GONE, mine.findViewById(R.id.ll_empty).getVisibility());
        // Saved files sit under files/down, named by course and lesson, so lesson 3 of course 1 is
        // 1_3.mp4. The file's bytes contain a lesson title.
        File file = new File(new File(context().getFilesDir(), "down"), "1_3.mp4");
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("1.1 会计的职能"));
    }

    @Test
    public void downloadedLessonPlaysOffline() {
        DownActivity mine = downloaded();
        click(((RecyclerView) mine.findViewById(R.id.rcv_down_list)).getChildAt(0).findViewById(R.id.ll_parent));
        Intent started = nextStarted();
        assertEquals(LocalPlayerAc.class.getName(), started.getComponent().getClassName());
        // purl is an absolute path to the saved file, and that file must exist for offline play.
        String path = started.getStringExtra("purl");
        assertTrue(new File(path).isFile());

        final LocalPlayerAc player = Robolectric.buildActivity(LocalPlayerAc.class, started).setup().get();
        // Once playback begins, the player shows the path followed by a started marker.
        waitUntil(() -> shows(player, path + " (started)"));
    }

    @Test
    public void lessonsNotBoughtAreNotHandedOut() {
        loginAs("1");
        final DownActivity activity = fetch("3,4");
        // User 1 has not bought course 1, so the server answers with the buy-first toast and
        // nothing is listed.
        waitUntil(() -> "请先购买该课程".equals(lastToast()));
        assertTrue(shows(activity, "没有可下载的视频"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_empty).getVisibility());
    }
}
