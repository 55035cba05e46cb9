/*
 * Checks how the exam subject is chosen and what the dashboard then shows. ChooseSb lists
 * categories and drills into a category's subjects. Choosing one stores the class id and subject
 * in preferences, posts a MainPosition event on the default EventBus, which TabListener records,
 * and finishes ChooseSb. MainActivity's test tab reads the same preferences: with no class id it
 * opens ChooseSb, and with one it shows that subject's menu, counts, notice and banner.
 */
package com.teltevan.ui.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teltevan.evenbus.MainPosition;
import com.teltevan.netschool.MainActivity;
import com.teltevan.netschool.R;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SubjectTest extends TestAreaBase {

    /** Receives the tab switch ChooseSb asks MainActivity for. */
    public static class TabListener {
        /**
         * Stays -1 if no MainPosition event arrives.
         */
        int position = -1;

        @Subscribe
        public void on(MainPosition event) {
            position = event.getPosition();
        }
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void chooseTheExamSubjectDrillingDown() {
        final ChooseSb a = Robolectric.buildActivity(ChooseSb.class).setup().get();
        final RecyclerView top = a.findViewById(R.id.lv_chocourse_lv);
        // Waits until the third category row is laid out, because row 2 is clicked below.
        waitUntil(() -> top.getAdapter() != null && top.findViewHolderForAdapterPosition(2) != null);
        assertTrue(shows(a, "建筑工程") && shows(a, "一级建造师") && shows(a, "二级建造师") && shows(a, "财会"));

        click(row(top, 2).findViewById(R.id.tv_chocourse_subject));
        // A category with no papers loaded only gives a toast.
        assertEquals("试卷还未装填，请选择其他课题", lastToast());
        RecyclerView grid = row(top, 0).findViewById(R.id.gv_chocourse);
        click(row(grid, 1));
        // Grid item 1 also gives a toast instead of drilling down, which makes two toasts.
        waitUntil(() -> ShadowToast.shownToastCount() == 2);

        click(row(grid, 0));
        final RecyclerView deeper = a.findViewById(R.id.lv_chocourse_rlv);
        // Grid item 0 hides the top list and shows its subjects in the deeper list.
        waitUntil(() -> deeper.getVisibility() == View.VISIBLE && deeper.findViewHolderForAdapterPosition(1) != null);
        assertEquals(View.GONE, top.getVisibility());
        assertTrue(shows(a, "建设工程经济") && shows(a, "建设工程法规"));

        TabListener tabs = new TabListener();
        // The listener is registered only around the click and removed in finally, so it never
        // stays on the shared default bus for later tests.
        EventBus.getDefault().register(tabs);
        try {
            click(row(deeper, 0).findViewById(R.id.tv_chocourse_rlist_sub));
            waitUntil(a::isFinishing);
        } finally {
            EventBus.getDefault().unregister(tabs);
        }
        assertEquals("111", pref("classid"));
        assertEquals("建设工程经济", pref("subject"));
        // Choosing the first subject stores class 111 and asks MainActivity for tab 2.
        assertEquals(2, tabs.position);
    }

    @Test
    public void dashboardOfTheChosenSubject() {
        loginAs("1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.test);
        assertEquals(ChooseSb.class.getName(), started().getComponent().getClassName());

        pref("classid", "111");
        pref("subject", "建设工程经济");
        // Pause and resume let MainActivity pick up the newly set preferences.
        controller.pause().resume();
        click(main, R.id.test);
        final RecyclerView menu = main.findViewById(R.id.hlv_main_listview);
        waitUntil(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == 5);
        assertEquals("建设工程经济", ((TextView) main.findViewById(R.id.tv_main_tittle)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_main_sum)).getText().toString());
        assertTrue(shows(main, "考试大纲修订说明"));
        Banner banner = main.findViewById(R.id.bar_main_banner);
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        // Menu item 1 starts random practice with the subject's class id as sjid; item 3 opens the
        // paper list with the "模拟试题" location.
        click(row(menu, 1).findViewById(R.id.fl_parent));
        Intent random = started();
        assertEquals(ExerciseIngActivity.class.getName(), random.getComponent().getClassName());
        assertEquals("1", random.getStringExtra("exercise"));
        assertEquals("111", pref("sjid"));
        click(row(menu, 3).findViewById(R.id.fl_parent));
        assertEquals("模拟试题", started().getStringExtra("location"));
    }
}
