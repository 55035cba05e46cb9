/*
 * Robolectric tests of the course tab's list, which pages its courses eight at a time for each
 * teaching way, and of the course search screen that the home tab's search box opens. The tests
 * drive the screens through helpers shared from HomeTest (pull, row, rows, opened) and from
 * AppTestBase. They check the rows they see against the courses held in the server's store. The
 * search tests also check the history kept in shared preferences under "recordcourse", which holds
 * past words, newest first, joined by "#".
 */
package com.teltevan.netschool;

import static com.teltevan.netschool.HomeTest.opened;
import static com.teltevan.netschool.HomeTest.pull;
import static com.teltevan.netschool.HomeTest.row;
import static com.teltevan.netschool.HomeTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teltevan.AppTestBase;
import com.teltevan.ui.course.CourseAc;
import com.teltevan.utils.FlowViewGroup;
import com.teltevan.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import netschool.server.HomeActions;

/** The course tab (FgMain1) by teaching way and the course search. */
public class CourseBrowseTest extends AppTestBase {

    /**
     * Counts the stored courses whose "teachway" field equals the code, which gives the expected
     * total for a tab: the tests use "0" for the tab shown first, "5" for live and "1" for
     * face-to-face. The count runs while holding the store's monitor, so it waits for any other
     * code that synchronizes on the store.
     */
    private int courses(String teachway) {
        synchronized (server.store()) {
            return server.store().findAll(HomeActions.COURSES, "teachway", teachway).size();
        }
    }

    /** The search screen as the home tab's search box opens it. */
    private static SearchCourseActivity openSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Other started intents, such as the permission request MainActivity makes at start, can
        // be queued ahead of the search screen's intent.
        click(main, R.id.tv_home_search);
        Intent next;
        do {
            next = nextStarted();
        } while (!next.getComponent().getClassName().equals(SearchCourseActivity.class.getName()));
        // The screen is built from the intent the app started, so any extras the home tab put in
        // it reach the activity.
        return Robolectric.buildActivity(SearchCourseActivity.class, next).setup().get();
    }

    /** Types the words and presses Enter, which searches and leaves the words as they are. */
    private static void search(SearchCourseActivity activity, String words) {
        EditText field = activity.findViewById(R.id.et_searchcourse);
        field.setText(words);
        // Puts the cursor after the words, as typing would.
        field.setSelection(words.length());
        // A down event and an up event together make one full Enter press.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Checks that the Enter handler neither clears nor changes the field.
        assertEquals(words, field.getText().toString());
    }

    @Test
    public void eachTeachingWayIsPagedAndPullingDownStartsAgain() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity, R.id.course);
        final int recorded = courses("0");
        // More than eight courses are needed, so that at least one load-more page is fetched.
        assertTrue(recorded > 8);
        waitUntil(() -> count(activity, R.id.plv_course_list) == 8);
        // Each pull up at the list's end fetches one more page. The loop waits for the rows to
        // grow and stops once the list holds as many rows as the store holds for teaching way "0".
        while (count(activity, R.id.plv_course_list) < recorded) {
            final int before = count(activity, R.id.plv_course_list);
            pull(activity, R.id.plv_course_list, true);
            waitUntil(() -> count(activity, R.id.plv_course_list) > before);
        }
        // One more pull after every course is loaded adds no rows; it shows the end-of-list toast
        // instead.
        pull(activity, R.id.plv_course_list, true);
        assertEquals("我们也是有底线的！", lastToast());
        List<String> all = rows(activity, R.id.plv_course_list);
        assertTrue(all.contains("水彩静物技法|免费|8800人在学"));
        assertTrue(all.contains("一建工程经济精讲|￥199.00|15200人在学"));

        // Pulling down at the top starts again from the first page, so the list shrinks back to
        // eight rows.
        pull(activity, R.id.plv_course_list, false);
        waitUntil(() -> count(activity, R.id.plv_course_list) == 8);

        click(activity, R.id.rl_course_live);
        // Waits for a row that only the live list has, so the count below is taken after the live
        // reply replaced the earlier list.
        waitUntil(() -> rows(activity, R.id.plv_course_list).contains("一建经济直播冲刺|￥149.00|5200人在学|直播中"));
        // The first page holds at most eight rows. For example, with three live courses stored,
        // three rows are expected.
        assertEquals(Math.min(8, courses("5")), count(activity, R.id.plv_course_list));
        List<String> live = rows(activity, R.id.plv_course_list);
        assertTrue(live.contains("初级会计直播答疑|免费|5100人在学|已结束"));
        assertTrue(live.contains("水彩直播示范课|￥39.00|4900人在学|直播时间"));

        click(activity, R.id.rl_course_face);
        waitUntil(() -> rows(activity, R.id.plv_course_list).contains("一建周末面授班|周末班|￥2680.00|3100人在学"));
        assertEquals(Math.min(8, courses("1")), count(activity, R.id.plv_course_list));
        // Face-to-face rows carry an extra text after the title. The row is found by its text
        // because the test does not fix the row order.
        int at = rows(activity, R.id.plv_course_list).indexOf("一建周末面授班|周末班|￥2680.00|3100人在学");
        click(row(activity, R.id.plv_course_list, at));
        Intent next = nextStarted();
        assertEquals(CourseAc.class.getName(), next.getComponent().getClassName());
        // The row's ids travel to the course screen as the "id" and "jsonid" extras.
        assertEquals("64", next.getStringExtra("id"));
        assertEquals("5386", next.getStringExtra("jsonid"));
    }

    @Test
    public void theKeyboardsSearchKeySearchesToo() {
        final SearchCourseActivity activity = openSearch();
        EditText field = activity.findViewById(R.id.et_searchcourse);
        field.setText("水彩");
        // Sends the keyboard's action key instead of Enter; it must start the same search.
        pressAction(field);
        waitUntil(() -> count(activity, R.id.sd_courselist) == 2);
    }

    @Test
    public void searchMatchesTheWordsWithinTheChosenTeachingWay() {
        final SearchCourseActivity activity = openSearch();
        search(activity, "水彩");
        waitUntil(() -> count(activity, R.id.sd_courselist) == 2);
        assertEquals("水彩静物技法|免费|8800人在学", rows(activity, R.id.sd_courselist).get(0));
        assertEquals("水彩风景写生入门|￥79.00|9100人在学", rows(activity, R.id.sd_courselist).get(1));
        // A search that finds courses stores its words as the history.
        assertEquals("水彩", SharedPreferencesUtils.getParam(context(), "recordcourse", ""));

        // These words match more than one page, so the load-more below has rows to add.
        search(activity, "讲");
        waitUntil(() -> count(activity, R.id.sd_courselist) == 8);
        pullUp(activity, R.id.sd_courselist);
        waitUntil(() -> count(activity, R.id.sd_courselist) > 8);
        ((EditText) activity.findViewById(R.id.et_searchcourse)).setText("水彩");
        click(activity, R.id.tv_cancel);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(popup.findViewById(R.id.tv_type1));
        assertEquals("面授", ((TextView) activity.findViewById(R.id.tv_cancel)).getText().toString());
        // The same words that matched two courses before now match only one, because the search is
        // limited to the chosen teaching way.
        waitUntil(() -> count(activity, R.id.sd_courselist) == 1);
        assertEquals("水彩写生面授营|暑期班|￥1380.00|2900人在学", rows(activity, R.id.sd_courselist).get(0));
        click(row(activity, R.id.sd_courselist, 0));
        assertEquals(CourseAc.class.getName(), opened());
    }

    @Test
    public void noMatchShowsTheEmptyViewAndTheHistoryChipsSearchAgain() {
        final SearchCourseActivity activity = openSearch();
        // Empty words only raise a prompt toast. They start no search and are not stored in the
        // history.
        search(activity, "");
        assertEquals("请先输入课程名称", lastToast());

        search(activity, "讲");
        waitUntil(() -> count(activity, R.id.sd_courselist) == 8);
        pullUp(activity, R.id.sd_courselist);
        waitUntil(() -> count(activity, R.id.sd_courselist) > 8);
        // A search that matches nothing, made after a two-page search, must empty the list instead
        // of keeping the earlier pages.
        search(activity, "没有这门课");
        waitUntil(() -> count(activity, R.id.sd_courselist) == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_empty).getVisibility());
        assertEquals("被你的颜值吓跑了~", lastToast());
        // The newest words come first: the failed search is stored too, ahead of the earlier one.
        assertEquals("没有这门课#讲", SharedPreferencesUtils.getParam(context(), "recordcourse", ""));

        ((EditText) activity.findViewById(R.id.et_searchcourse)).setText("");
        FlowViewGroup history = activity.findViewById(R.id.fg_searchcourse);
        // One chip for each stored entry. Chip 1 is the older words, which match more than a page,
        // hence the eight rows below.
        assertEquals(2, history.getChildCount());
        click(history.getChildAt(1));
        waitUntil(() -> count(activity, R.id.sd_courselist) == 8);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_empty).getVisibility());

        // Deleting removes every chip and empties the stored history.
        click(activity, R.id.tv_delete);
        assertEquals(0, history.getChildCount());
        assertEquals("", SharedPreferencesUtils.getParam(context(), "recordcourse", ""));
    }
}
