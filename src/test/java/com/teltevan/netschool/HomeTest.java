/*
 * Robolectric tests of MainActivity's home tab: the banner, the seven-entry module bar, the live,
 * course, face-to-face and paper lists, and the button that swaps the course grid for the next
 * batch. The class also holds public static helpers that other test classes import. row scrolls a
 * RecyclerView position into view and returns its item view, and rows turns every row into a
 * "|"-joined string of its visible texts. pull drags a list's parent refresh layout, and opened
 * takes the next started intent and returns its class name. After acting, each helper idles the
 * main looper, so that posted layouts and callbacks run before the test reads any view.
 */
package com.teltevan.netschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltevan.AppTestBase;
import com.teltevan.ui.course.CourseAc;
import com.teltevan.ui.home.InfoActivity;
import com.teltevan.ui.home.QaActivity;
import com.teltevan.ui.home.TeacherListActivity;
import com.teltevan.ui.home.TeamsActivity;
import com.teltevan.ui.mine.LoginActivity;
import com.teltevan.ui.test.TestPaperDetailActivity;
import com.teltevan.utils.SharedPreferencesUtils;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The home tab (FgMain0) of MainActivity: feed, banner, "换一拨" and the module bar. The
 * WeChat SDK's classes carry no stack map frames: instrumenting them lets the JVM verify them.
 */
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
public class HomeTest extends AppTestBase {

    private static MainActivity openHome() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Rows in the course grid mean the feed reply has arrived and been bound.
        waitUntil(() -> count(activity, R.id.gv_home_course) > 0);
        // Drains the intents queued at start, so each test's nextStarted sees only the intents its
        // own clicks cause.
        while (nextStarted() != null) {
            // the permission request MainActivity makes at start
        }
        return activity;
    }

    /** The row at {@code position}, scrolled into view (null while a reply is replacing the list). */
    public static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Off-screen positions have no view holder until the list lays them out. Scrolling and
        // then idling the looper makes the list bind the position before the lookup.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Each row's texts (the non-empty visible ones), joined by "|". */
    public static List<String> rows(Activity activity, int listId) {
        List<String> out = new ArrayList<>();
        // The count is read again on every pass. A row with no holder is recorded as "", so the
        // result always has one entry per row and callers can tell a list that is still loading.
        for (int i = 0; i < count(activity, listId); i++) {
            View row = row(activity, listId, i);
            out.add(row == null ? "" : String.join("|", rowTexts(row, new ArrayList<String>())));
        }
        return out;
    }

    /**
     * Walks the view tree depth-first, parent before children, so texts come out in layout order.
     * A child is judged only by its own visibility, so a visible TextView inside a hidden group is
     * still collected. For example, a row with a title, a hidden empty price and a learner count
     * gives "title|count".
     */
    private static List<String> rowTexts(View view, List<String> out) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rowTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Drags the list's refresh layout: upwards at the list's end (load more) or
     * downwards at its top (refresh). */
    public static void pull(Activity activity, int listId, boolean up) {
        RecyclerView list = activity.findViewById(listId);
        // Load-more needs the list at its last item and refresh needs it at its first. The layout
        // only reacts to a drag from those ends.
        list.scrollToPosition(up ? list.getAdapter().getItemCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The drag goes to the list's direct parent, which must be the refresh layout.
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // With a layout 1000 px high, an upward drag goes from y 800 to 600 through 700. A
        // downward drag goes from y 10 to 1010 through 510.
        float from = up ? layout.getHeight() * 0.8f : 10;
        float to = up ? from - 200 : from + layout.getHeight();
        // Down, two moves and up, 50 ms apart, form one continuous drag gesture.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (from + to) / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, to, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String opened() {
        Intent next = nextStarted();
        // Null when the app started no activity since the last read.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void feedShowsBannerModulesCoursesAndPapersAndRowsOpenThem() {
        MainActivity activity = openHome();
        Banner banner = activity.findViewById(R.id.banner_home);
        // The banner's first child is its ViewPager; its adapter holds three pages.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals(7, count(activity, R.id.hlv_home_module));
        List<String> live = rows(activity, R.id.gv_home_live);
        assertTrue(live.contains("一建经济直播冲刺|直播中|7000人在学"));
        assertTrue(live.contains("初级会计直播答疑|已结束"));
        assertTrue(live.contains("水彩直播示范课|直播时间|2024-07-08 19:00"));
        List<String> courses = rows(activity, R.id.gv_home_course);
        assertEquals("一建工程经济精讲|￥299.00|9100人在学", courses.get(0));
        assertEquals("一建法规真题串讲|免费|9050人在学", courses.get(1));
        assertEquals("一建周末面授班|周末班|5000人学习", rows(activity, R.id.hlv_home_offlinecoures).get(0));
        assertTrue(count(activity, R.id.slv_home_sj) > 0);

        // A live row reacts to clicks on its inner ll_parent view, not on the row view itself.
        click(row(activity, R.id.gv_home_live, 0).findViewById(R.id.ll_parent));
        Intent next = nextStarted();
        assertEquals(CourseAc.class.getName(), next.getComponent().getClassName());
        assertEquals("60", next.getStringExtra("id"));
        assertEquals("5385", next.getStringExtra("jsonid"));
        assertEquals("一建经济直播冲刺", next.getStringExtra("title"));
        click(row(activity, R.id.gv_home_course, 0));
        assertEquals("5384", nextStarted().getStringExtra("jsonid"));
        click(row(activity, R.id.hlv_home_offlinecoures, 0));
        assertEquals("5386", nextStarted().getStringExtra("jsonid"));

        // A paper: logged out it opens the login, logged in its detail; its id is kept for either.
        click(row(activity, R.id.slv_home_sj, 0));
        assertEquals(LoginActivity.class.getName(), opened());
        // The paper's id is stored even when the click only leads to the login screen.
        assertFalse(SharedPreferencesUtils.getParam(context(), "sjid", "").toString().isEmpty());
        loginAs("1");
        click(row(activity, R.id.slv_home_sj, 0));
        assertEquals(TestPaperDetailActivity.class.getName(), opened());
    }

    @Test
    public void bannerOpensItsLinkAndABannerWithoutOneNothing() {
        MainActivity activity = openHome();
        ViewPager pages = (ViewPager) ((Banner) activity.findViewById(R.id.banner_home)).getChildAt(0);
        // The first banner carries a link and opens it as a VIEW intent. The second carries none,
        // so clicking it starts nothing.
        click(pages.getChildAt(0));
        Intent next = nextStarted();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("http://v.edu-portal.example/news/1.html", next.getDataString());
        click(pages.getChildAt(1));
        assertNull(nextStarted());
    }

    private static boolean firstRowIsNeither(Activity activity, String old) {
        String now = rows(activity, R.id.gv_home_course).get(0);
        // True only once the first row has a view holder (its text is not "") and shows something
        // new, which means the next batch's reply has been bound.
        return !now.isEmpty() && !now.equals(old);
    }

    @Test
    public void changeBatchReplacesTheCourseGridWithTheNextCourses() {
        final MainActivity activity = openHome();
        final List<String> first = rows(activity, R.id.gv_home_course);
        click(activity, R.id.tv_course_refresh);
        waitUntil(() -> firstRowIsNeither(activity, first.get(0)));
        List<String> second = rows(activity, R.id.gv_home_course);
        // A batch holds four courses, and no course may appear in both batches.
        assertEquals(4, second.size());
        assertTrue(Collections.disjoint(first, second));
        assertTrue(second.get(0).startsWith("注会审计核心考点"));

        // The avatar, logged out, opens the login and also changes the batch (the code falls through).
        click(activity, R.id.sd_home_headpic);
        assertEquals(LoginActivity.class.getName(), opened());
        // Waits for a third batch, which proves the avatar click also swapped the batch.
        waitUntil(() -> firstRowIsNeither(activity, second.get(0)));
    }

    @Test
    public void modulesOpenTheirScreensTheGuidePageAndTheDialer() {
        MainActivity activity = openHome();
        // Module positions 0, 1, 3 and 4 open app screens, matched here by index to the expected
        // class names.
        int[] screens = {0, 1, 3, 4};
        String[] names = {TeamsActivity.class.getName(), InfoActivity.class.getName(),
                QaActivity.class.getName(), TeacherListActivity.class.getName()};
        for (int i = 0; i < screens.length; i++) {
            click(row(activity, R.id.hlv_home_module, screens[i]).findViewById(R.id.ll_bg));
            assertEquals(names[i], opened());
        }
        // 教材商城 hands the mini program to WeChat, which is not installed here: no screen opens.
        click(row(activity, R.id.hlv_home_module, 2).findViewById(R.id.ll_bg));
        assertNull(nextStarted());
        // Module 5 opens the guide page in a browser as a VIEW intent, and module 6 places a call
        // through an ACTION_CALL intent.
        click(row(activity, R.id.hlv_home_module, 5).findViewById(R.id.ll_bg));
        Intent guide = nextStarted();
        assertEquals(Intent.ACTION_VIEW, guide.getAction());
        assertEquals("http://v.edu-portal.example/SysImg/app/an.html", guide.getDataString());
        click(row(activity, R.id.hlv_home_module, 6).findViewById(R.id.ll_bg));
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:00000000000", call.getDataString());
    }
}
