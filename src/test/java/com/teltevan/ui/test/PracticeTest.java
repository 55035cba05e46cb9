/*
 * Covers the practice modes of ExerciseIngActivity, chosen by the "exercise" extra: "0" for the
 * daily set, "1" for random practice over the subject, "2" for a chapter's draw and "mistakes" for
 * the mistake book. Practice shows each answer's key as soon as it is chosen, so analysis rows
 * appear while the set is still open. A set can be saved and resumed, is handed in once, and can
 * be reopened with a score id for review. start logs in user "1", picks class 111 and sets "sjid",
 * which the daily list, the chapters and the practice screen read.
 */
package com.teltevan.ui.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltevan.bean.test.BeanScore;
import com.teltevan.netschool.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import netschool.server.Reply;
import netschool.server.TestActions;

public class PracticeTest extends TestAreaBase {

    private static ExerciseIngActivity open(Intent intent) {
        final ExerciseIngActivity a = Robolectric.buildActivity(ExerciseIngActivity.class, intent).setup().get();
        // A set with no questions never fills the counter, so the wait also ends when the empty
        // view shows.
        waitUntil(() -> count(a).length() > 0 || a.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        return a;
    }

    /** Opens a practice set as the daily list, the dashboard or the chapters do. */
    private static ExerciseIngActivity open(String exercise) {
        return open(new Intent(context(), ExerciseIngActivity.class)
                .putExtra("exercise", exercise).putExtra("testtype", "练习").putExtra("scoreid", ""));
    }

    private static String count(ExerciseIngActivity a) {
        return ((TextView) a.findViewById(R.id.tv_testing_count)).getText().toString();
    }

    private static Fragment next(ExerciseIngActivity a, int flag) {
        click(a, R.id.iv_testing_next);
        // Every practice page sits in group 0, so flag is the page index within it.
        return page(a, 0, flag);
    }

    private static TestDailyListActivity daily(String status) {
        final TestDailyListActivity a = Robolectric.buildActivity(TestDailyListActivity.class).setup().get();
        // The daily list shows the not-practised or the practised status once the day's state has
        // loaded.
        waitUntil(() -> shows(a, status));
        return a;
    }

    private void start(String sjid) {
        loginAs("1");
        pref("classid", "111");
        pref("sjid", sjid);
    }

    @Test
    public void dailyPracticeOpensTheDaySetOrAsksForOne() {
        start("");
        click(daily("未练习"), R.id.tv_testdetail_btn);
        // The button opens the daily set and stores "111@" plus today's date as its set id.
        assertEquals("0", started().getStringExtra("exercise"));
        assertEquals("111@" + TODAY, pref("sjid"));

        pref("classid", "112");
        click(daily("未练习"), R.id.tv_testdetail_btn);
        // Class 112 has no daily set, so a toast shows instead.
        assertEquals("请联系管理员添加试卷", lastToast());
    }

    @Test
    public void randomPracticeDrawsFromTheSubject() {
        start("111");
        ExerciseIngActivity a = open("1");
        assertTrue(shows(a, "随机练习") && shows(a, "/5"));
        // Every question in user "1"'s attempt row at index 2 comes from a chapter whose id starts
        // with "50".
        for (Object tmid : (List<?>) rows(TestActions.ATTEMPTS, "userid", "1").get(2).get("tmids")) {
            assertTrue(((String) rows(TestActions.QUESTIONS, "tmid", tmid).get(0).get("chapter")).startsWith("50"));
        }
    }

    @Test
    public void chapterPracticeDrawsFromOpenChapters() {
        start("");
        final TestSectionActivity a = Robolectric.buildActivity(TestSectionActivity.class).setup().get();
        waitUntil(() -> shows(a, "共2章"));
        assertTrue(shows(a, "第一章 资金时间价值") && shows(a, "5道题") && shows(a, "随机抽3道"));
        ExpandableListView list = a.findViewById(R.id.el_section_list);
        // The chapter at position 1 starts nothing; the one at position 0 opens as chapter "501"
        // with exercise "2".
        click(list.getAdapter().getView(1, null, list).findViewById(R.id.tv_section_random));
        assertNull(nextStarted());
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_section_random));
        assertEquals("2", started().getStringExtra("exercise"));
        assertEquals("501", pref("sjid"));
        ExerciseIngActivity e = open("2");
        // The chapter has five questions, of which the practice draws three.
        assertTrue(shows(e, "章节练习") && shows(e, "/3"));
    }

    @Test
    public void practiceSetCheckedHandedInAndMistakeAdded() {
        start("111@" + TODAY);
        ExerciseIngActivity a = open("0");
        assertEquals("/4", count(a));
        Fragment single = page(a, 0, 0);
        choose(single, 0, 1);
        // The key shows at once: B chosen, A right, 0 points.
        assertEquals("B/A/0", row(analysis(single), 0));
        Fragment multiple = next(a, 1);
        choose(multiple, 0, 0);
        // The multiple choice gets three letters: A, B and D.
        choose(multiple, 0, 1);
        choose(multiple, 0, 3);
        choose(next(a, 2), 0, 1);
        Fragment reading = next(a, 3);
        choose(reading, 0, 2);
        choose(reading, 1, 0);
        ListView keys = analysis(reading);
        assertEquals("C/C/1", row(keys, 0));
        // The reading question's sub-questions score separately: 2005 is right for 1, and 2006
        // gets 0 for A against AD.
        assertEquals("A/AD/0", row(keys, 1));
        assertEquals("计算本利和需要用到（ ）。", text(keys.getAdapter().getView(1, null, keys), R.id.tv_fgtesting_tittle));
        // Adds the reading question to the mistake book; the stored tmid is the parent 2004, not a
        // sub-question.
        click(reading.getView().findViewById(R.id.tv_fgtesting_intwaring));
        waitUntil(() -> "加入错题本成功".equals(lastToast()));
        assertEquals("2004", rows(TestActions.MISTAKES, "userid", "1").get(0).get("tmid"));

        click(a, R.id.ll_testinge_commit);
        confirm();
        BeanScore s = (BeanScore) started().getSerializableExtra("beanscore");
        // 2001 and the reading question are wrong, 2002 and 2003 right: 2 of 4.
        assertEquals("2/4", s.getTotalscore() + "/" + s.getTotal());
        assertEquals("2001〓B§№§2002〓A|B|D§№§2003〓B§№§2004〓★★2005〓C§№§2006〓A§№§",
                rows(TestActions.ATTEMPTS, "scoreid", s.getScoreid()).get(0).get("answer"));
    }

    @Test
    public void aFillInQuestionAfterTheFirstShowsItsOwnBlanks() {
        // Replaces the daily set's questions with 2001 and the exam's fill-in 1005, so the fill-in
        // is the second page.
        server.store().find("dailysets", "setid", "1").put("tmids", Arrays.asList("2001", "1005"));
        start("111@" + TODAY);
        ExerciseIngActivity a = open("0");
        final ExpandableListView blanks = next(a, 1).getView().findViewById(R.id.lv_testing_tittle);
        waitUntil(() -> blanks.getExpandableListAdapter() != null);
        // 1005 has two blanks, and the second page must show those two.
        assertEquals(2, blanks.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void savedAnswersComeBackAndTheDayShowsDone() throws Exception {
        start("111@" + TODAY);
        ExerciseIngActivity a = open("0");
        // Only 2001 is answered, with A, its right answer.
        choose(page(a, 0, 0), 0, 0);
        click(a, R.id.ll_textinge_save);
        confirm();
        waitUntil(() -> "答案保存成功".equals(lastToast()));

        // Reopening the set brings the saved answer back, and the hand-in counts it: 1 of 4.
        click(open("0"), R.id.ll_testinge_commit);
        confirm();
        BeanScore s = (BeanScore) started().getSerializableExtra("beanscore");
        assertEquals("1/4", s.getTotalscore() + "/" + s.getTotal());
        TestDailyListActivity done = daily("已练习");
        assertTrue(shows(done, "1/4"));
        progress(done.findViewById(R.id.cp_testdaily_score), 1);
        click(done, R.id.ll_testdaily_analysis);
        Intent review = started();
        assertEquals(s.getScoreid(), review.getStringExtra("scoreid"));
        click(done, R.id.ll_testdaily_erroes);
        assertEquals("mistakes", started().getStringExtra("exercise"));

        // The reading question's page is made again after paging away and back: its analysis
        // still holds one row per sub-question.
        ExerciseIngActivity r = open(review);
        // Walks to page 3, back twice to page 1, then forward again to page 3.
        for (int flag = 1; flag <= 3; flag++) {
            next(r, flag);
        }
        click(r, R.id.iv_testing_back);
        click(r, R.id.iv_testing_back);
        next(r, 2);
        ListView keys = analysis(next(r, 3));
        assertEquals(2, keys.getCount());
        // 2005 was not answered in this attempt, so the user-answer part is empty.
        assertEquals("/C/0", row(keys, 0));
    }

    @Test
    public void mistakesListedAndDeleted() {
        start("");
        // Both inserts run while holding the store's monitor, so other code that locks the store
        // sees both rows or neither.
        synchronized (server.store()) {
            server.store().insert(TestActions.MISTAKES, Reply.map("userid", "1", "tmid", "2001"));
            server.store().insert(TestActions.MISTAKES, Reply.map("userid", "1", "tmid", "2003"));
        }
        final ExerciseIngActivity a = open(new Intent(context(), ExerciseIngActivity.class)
                .putExtra("exercise", "mistakes").putExtra("testtype", "错题本").putExtra("scoreid", ""));
        assertEquals("/2", count(a));
        // The first delete leaves only 2001 in the store; the second empties the book and brings
        // up the empty view.
        click(a, R.id.tv_mistake_delete);
        waitUntil(() -> "删除成功".equals(lastToast()));
        assertEquals("2001", rows(TestActions.MISTAKES, "userid", "1").get(0).get("tmid"));
        click(a, R.id.tv_mistake_delete);
        waitUntil(() -> a.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertTrue(rows(TestActions.MISTAKES, "userid", "1").isEmpty());
    }
}
