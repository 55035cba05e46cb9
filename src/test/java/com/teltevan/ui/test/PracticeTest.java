package com.teltevan.ui.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teltevan.bean.test.BeanScore;
import com.teltevan.netschool.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

import netschool.server.TestActions;

public class PracticeTest extends TestAreaBase {

    /** Opens the practice screen with the extras its callers give. */
    private static ExerciseIngActivity open(String exercise, String testtype, String scoreid) {
        Intent intent = new Intent(context(), ExerciseIngActivity.class)
                .putExtra("exercise", exercise).putExtra("testtype", testtype).putExtra("scoreid", scoreid);
        final ExerciseIngActivity a = Robolectric.buildActivity(ExerciseIngActivity.class, intent).setup().get();
        waitUntil(() -> ((TextView) a.findViewById(R.id.tv_testing_count)).length() > 0
                || a.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        return a;
    }

    private static String count(ExerciseIngActivity a) {
        return ((TextView) a.findViewById(R.id.tv_testing_count)).getText().toString();
    }

    private static Fragment next(ExerciseIngActivity a, int flag) {
        click(a, R.id.iv_testing_next);
        return page(a, 0, flag);
    }

    private void start(String classid) {
        loginAs("1");
        pref("classid", classid);
        pref("subject", "建设工程经济");
    }

    @Test
    public void l3_dailyPracticeStateOpensTheDaySet() {
        start("111");
        final TestDailyListActivity a = Robolectric.buildActivity(TestDailyListActivity.class).setup().get();
        waitUntil(() -> shows(a, "未练习"));
        click(a, R.id.tv_testdetail_btn);
        Intent next = started();
        assertEquals(ExerciseIngActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("exercise"));
        assertEquals("111@" + TODAY, pref("sjid"));

        synchronized (server.store()) {
            server.store().insert(TestActions.ATTEMPTS, netschool.server.Reply.map("scoreid", "90", "userid", "1",
                    "kind", "practice", "type", "0", "sjid", "111@" + TODAY, "classid", "111", "title", "每日一练",
                    "tmids", java.util.Arrays.asList("2001", "2002", "2003", "2004"),
                    "answer", "2001〓A§№§2002〓§№§2003〓A§№§2004〓", "istj", "1", "hasusetime", "", "adddate", ""));
        }
        final TestDailyListActivity done = Robolectric.buildActivity(TestDailyListActivity.class).setup().get();
        waitUntil(() -> shows(done, "已练习"));
        assertTrue(shows(done, "2/4"));
        click(done, R.id.ll_testdaily_analysis);
        next = started();
        assertEquals("解析", next.getStringExtra("testtype"));
        assertEquals("90", next.getStringExtra("scoreid"));

        pref("classid", "112");
        final TestDailyListActivity none = Robolectric.buildActivity(TestDailyListActivity.class).setup().get();
        waitUntil(() -> shows(none, "未练习"));
        click(none, R.id.tv_testdetail_btn);
        assertEquals("请联系管理员添加试卷", lastToast());
    }

    @Test
    public void l4_randomPracticeDrawsFromTheSubject() {
        start("111");
        pref("sjid", "111");
        ExerciseIngActivity a = open("1", "练习", "");
        assertTrue(shows(a, "随机练习"));
        assertEquals("/5", count(a));
        Map<String, Object> attempt = rows(TestActions.ATTEMPTS, "userid", "1").get(2);
        assertEquals("1", attempt.get("type"));
        for (Object tmid : (List<?>) attempt.get("tmids")) {
            Map<String, Object> q = rows(TestActions.QUESTIONS, "tmid", tmid).get(0);
            assertTrue(q.get("chapter").equals("501") || q.get("chapter").equals("502"));
        }
    }

    @Test
    public void l5_chapterPracticeDrawsFromOpenChapters() {
        start("111");
        final TestSectionActivity a = Robolectric.buildActivity(TestSectionActivity.class).setup().get();
        waitUntil(() -> shows(a, "共2章"));
        assertTrue(shows(a, "第一章 资金时间价值") && shows(a, "5道题") && shows(a, "随机抽3道"));
        android.widget.ExpandableListView list = a.findViewById(R.id.el_section_list);
        click(list.getAdapter().getView(1, null, list).findViewById(R.id.tv_section_random));
        assertEquals(null, nextStarted());
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_section_random));
        assertEquals("2", started().getStringExtra("exercise"));
        assertEquals("501", pref("sjid"));

        ExerciseIngActivity e = open("2", "练习", "");
        assertEquals("/3", count(e));
        assertTrue(shows(e, "章节练习"));
    }

    @Test
    public void l12_practiceSetCheckedHandedInAndMistakeAdded() {
        start("111");
        pref("sjid", "111@" + TODAY);
        ExerciseIngActivity a = open("0", "练习", "");
        assertEquals("/4", count(a));
        Fragment single = page(a, 0, 0);
        choose(single, 0, 1);
        assertEquals("B/A/0", row(analysis(single), 0));

        Fragment multiple = next(a, 1);
        choose(multiple, 0, 0);
        choose(multiple, 0, 1);
        choose(multiple, 0, 3);
        Fragment judge = next(a, 2);
        choose(judge, 0, 1);
        Fragment reading = next(a, 3);
        choose(reading, 0, 2);
        choose(reading, 1, 0);
        ListView keys = analysis(reading);
        assertEquals("C/C/1", row(keys, 0));
        assertEquals("A/AD/0", row(keys, 1));
        assertEquals("计算本利和需要用到（ ）。", text(keys.getAdapter().getView(1, null, keys), R.id.tv_fgtesting_tittle));
        click(reading.getView().findViewById(R.id.tv_fgtesting_intwaring));
        waitUntil(() -> "加入错题本成功".equals(lastToast()));
        assertEquals("2004", rows(TestActions.MISTAKES, "userid", "1").get(0).get("tmid"));

        click(a, R.id.ll_testinge_commit);
        confirm();
        Intent score = started();
        assertEquals(TestScoreActivity.class.getName(), score.getComponent().getClassName());
        BeanScore s = (BeanScore) score.getSerializableExtra("beanscore");
        assertEquals("2/4", s.getTotalscore() + "/" + s.getTotal());
        Map<String, Object> attempt = rows(TestActions.ATTEMPTS, "scoreid", s.getScoreid()).get(0);
        assertEquals("1", attempt.get("istj"));
        assertEquals("2001〓B§№§2002〓A|B|D§№§2003〓B§№§2004〓★★2005〓C§№§2006〓A§№§", attempt.get("answer"));
    }

    @Test
    public void savedAnswersComeBackWhenTheSetReopens() {
        start("111");
        pref("sjid", "111@" + TODAY);
        ExerciseIngActivity a = open("0", "练习", "");
        choose(page(a, 0, 0), 0, 0);
        click(a, R.id.ll_textinge_save);
        confirm();
        waitUntil(() -> "答案保存成功".equals(lastToast()));

        ExerciseIngActivity again = open("0", "练习", "");
        click(again, R.id.ll_testinge_commit);
        confirm();
        BeanScore s = (BeanScore) started().getSerializableExtra("beanscore");
        assertEquals("1/4", s.getTotalscore() + "/" + s.getTotal());
    }

    @Test
    public void l13_mistakesListedAndDeleted() {
        start("111");
        synchronized (server.store()) {
            server.store().insert(TestActions.MISTAKES, netschool.server.Reply.map("userid", "1", "tmid", "2001", "adddate", ""));
            server.store().insert(TestActions.MISTAKES, netschool.server.Reply.map("userid", "1", "tmid", "2003", "adddate", ""));
        }
        final TestDailyListActivity daily = Robolectric.buildActivity(TestDailyListActivity.class).setup().get();
        click(daily, R.id.ll_testdaily_erroes);
        Intent intent = started();
        assertEquals("mistakes", intent.getStringExtra("exercise"));

        final ExerciseIngActivity a = Robolectric.buildActivity(ExerciseIngActivity.class, intent).setup().get();
        waitUntil(() -> "/2".equals(count(a)));
        click(a, R.id.tv_mistake_delete);
        waitUntil(() -> rows(TestActions.MISTAKES, "userid", "1").size() == 1);
        assertEquals("删除成功", lastToast());
        assertEquals("2001", rows(TestActions.MISTAKES, "userid", "1").get(0).get("tmid"));
        click(a, R.id.tv_mistake_delete);
        waitUntil(() -> a.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertTrue(rows(TestActions.MISTAKES, "userid", "1").isEmpty());
    }
}
