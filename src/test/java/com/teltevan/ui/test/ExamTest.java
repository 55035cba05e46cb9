/*
 * Drives the exam screen end to end against the test server: a timed sitting answered page by page
 * and handed in, the score screen built from a stored result, and the analysis mode opened with a
 * score id. Each test logs in as user "1" with paper "1" selected through sit. It hands in either
 * through the screens or through handIn, then reads the attempt back from the server store or from
 * the next started intent. The open, next and type helpers share one convention: a page is
 * addressed by its question group and its index within that group.
 */
package com.teltevan.ui.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltevan.bean.test.BeanScore;
import com.teltevan.netschool.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import netschool.server.TestActions;

public class ExamTest extends TestAreaBase {

    /** Opens the exam screen as the paper detail (考试) or the score screen (解析) do. */
    private static TestIngActivity open(String testtype, String scoreid) {
        Intent intent = new Intent(context(), TestIngActivity.class).putExtra("testtype", testtype).putExtra("scoreid", scoreid);
        final TestIngActivity a = Robolectric.buildActivity(TestIngActivity.class, intent).setup().get();
        // The test goes on only once the page counter has text, which it gets after the paper's
        // questions have loaded.
        waitUntil(() -> ((TextView) a.findViewById(R.id.tv_testing_count)).length() > 0);
        return a;
    }

    /**
     * Moves one page forward and returns the first page of the given group, so it only fits when
     * the next page starts that group.
     */
    private static Fragment next(TestIngActivity a, int group) {
        click(a, R.id.iv_testing_next);
        return page(a, group, 0);
    }

    private static void type(ExpandableListView list, int child, String text) {
        // Group 0 is the fill-in question itself; child picks which blank's answer box gets the
        // text.
        EditText box = list.getExpandableListAdapter().getChildView(0, child, false, null, list)
                .findViewById(R.id.et_testing_item_answer);
        // The touch-down is sent before setText, just as a user's tap on the box comes before
        // typing.
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        box.setText(text);
    }

    private void sit() {
        // Paper "1" goes under "sjid" because the exam screen loads the paper stored there.
        loginAs("1");
        pref("sjid", "1");
    }

    @Test
    public void timedExamAnsweredAcrossPagesAndHandedIn() {
        sit();
        TestIngActivity a = open("考试", "");
        // The counter's total is six pages, walked below as two in group 0 and one in each of
        // groups 1 to 4.
        assertTrue(shows(a, "/6"));
        choose(page(a, 0, 0), 0, 1);
        // A plain click is used here instead of next, because the second page still belongs to
        // group 0.
        click(a, R.id.iv_testing_next);
        choose(page(a, 0, 1), 0, 0);
        Fragment multiple = next(a, 1);
        choose(multiple, 0, 0);
        choose(multiple, 0, 2);
        choose(next(a, 2), 0, 1);
        final ExpandableListView fill = next(a, 3).getView().findViewById(R.id.lv_testing_tittle);
        waitUntil(() -> fill.getExpandableListAdapter() != null);
        type(fill, 0, "单利");
        type(fill, 1, "复利");
        Fragment reading = next(a, 4);
        choose(reading, 0, 2);
        choose(reading, 1, 1);

        // The answer card has one row per group and one grid cell per question; an answered
        // question's cell gets the radio_on background.
        click(a, R.id.ll_testing_card);
        ListView card = latestPopup().getContentView().findViewById(R.id.lv_cardpop_card);
        GridView singles = card.getAdapter().getView(0, null, card).findViewById(R.id.gv_testcard);
        ImageView first = singles.getAdapter().getView(0, null, singles).findViewById(R.id.sd_testcard_bg);
        assertEquals(R.mipmap.radio_on, shadowOf(first.getBackground()).getCreatedFromResId());
        // Tapping a card cell jumps to that question, so the page id reads "1" for the first
        // question.
        click(first);
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_testing_pagerid)).getText().toString());

        click(a, R.id.tv_testing_commit);
        confirm();
        BeanScore s = (BeanScore) started().getSerializableExtra("beanscore");
        // 13 of 20: by the grading rules 1001 B, 1003 A|C, 1005 and the 1007 part of the reading
        // question are right, while 1002 A, 1004 B and the 1008 part are wrong.
        assertEquals("13/20", s.getTotalscore() + "/" + s.getScore());
        // The stored answer string holds each question id with its chosen letters or blank texts,
        // joined by the app's separators, with the reading question's parts nested after its id.
        assertEquals("1↓↑1001〓B§№§1002〓A↓◎↑2↓↑1003〓A|C↓◎↑3↓↑1004〓B↓◎↑4↓↑1005〓单利※复利↓◎↑5↓↑1006★★1007〓C§№§1008〓B§№§",
                rows(TestActions.ATTEMPTS, "scoreid", s.getScoreid()).get(0).get("answer"));
    }

    @Test
    public void scoreAndRankFromTheServer() throws Exception {
        sit();
        // Every answer here is right by the grading rules, so the stored result has full marks,
        // 20.
        BeanScore s = handIn("1", "1001", "B", "1002", "C", "1003", "C|A", "1004", "A", "1005", "单利※复利",
                "1006", "★★1007〓C§№§1008〓D|B§№§");
        Intent intent = new Intent(context(), TestScoreActivity.class).putExtra("beanscore", s).putExtra("testtype", "考试");
        TestScoreActivity a = Robolectric.buildActivity(TestScoreActivity.class, intent).setup().get();
        // The server counts two people who took paper 1 and ranks this attempt first.
        assertTrue(shows(a, "共2人参与考试，您排在第1名"));
        assertTrue(shows(a, "用时间12:34"));
        progress(a.findViewById(R.id.cp_testscore_score), 20);

        click(a, R.id.ll_testscord_analysis);
        // The analysis entry passes the score id on, so the exam screen can reopen this attempt in
        // analysis mode.
        assertEquals(s.getScoreid(), started().getStringExtra("scoreid"));
        click(a, R.id.ll_testscord_erroes);
        assertEquals("mistakes", started().getStringExtra("exercise"));
    }

    @Test
    public void analysisShowsTheRightAnswers() throws Exception {
        sit();
        // Only 1001, 1004 and the reading question are answered; 1001 A and the blank 1008 are
        // wrong.
        BeanScore s = handIn("1", "1001", "A", "1004", "B", "1006", "★★1007〓C§№§1008〓§№§");
        TestIngActivity a = open("解析", s.getScoreid());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_texting_save).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_testing_commit).getVisibility());
        // Analysis rows read user answer/right answer/score: "A/B/0" is a wrong A where B was
        // right.
        assertEquals("A/B/0", row(analysis(page(a, 0, 0)), 0));
        click(a, R.id.iv_testing_next);
        // 1002 was not answered, so the user-answer part is empty.
        assertEquals("/C/0", row(analysis(page(a, 0, 1)), 0));
        // Four clicks go from the second page of group 0 through groups 1 to 3 to the reading page
        // of group 4.
        for (int i = 0; i < 4; i++) {
            click(a, R.id.iv_testing_next);
        }
        ListView reading = analysis(page(a, 4, 0));
        assertEquals("C/C/3", row(reading, 0));
        // The right answer of 1008, a multiple choice, is shown as the letters BD run together.
        assertEquals("/BD/0", row(reading, 1));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theCardMarksBothReadingQuestionsOfAGroupOfTwoAnswered() throws Exception {
        sit();
        for (String[] copy : new String[][] {{"1006", "1016"}, {"1007", "1017"}, {"1008", "1018"}}) {
            // Copies 1006, 1007 and 1008 as 1016, 1017 and 1018; only copies that had a parent are
            // repointed at 1016, so the copied parts hang under the copied reading question.
            Map<String, Object> question = new HashMap<>(rows(TestActions.QUESTIONS, "tmid", copy[0]).get(0));
            question.put("tmid", copy[1]);
            if (question.containsKey("parentid")) {
                question.put("parentid", "1016");
            }
            server.store().insert(TestActions.QUESTIONS, question);
        }
        // Index 4 of paper 1's groups is its reading group; adding 1016 to its tmids gives that
        // group two reading questions.
        Map<String, Object> reading = ((List<Map<String, Object>>) rows("testpapers", "testpaperid", "1").get(0).get("groups")).get(4);
        ((List<Object>) reading.get("tmids")).add("1016");
        BeanScore s = handIn("1", "1006", "★★1007〓A§№§1008〓B|D§№§", "1016", "★★1017〓C§№§1018〓B§№§");
        TestIngActivity a = open("解析", s.getScoreid());
        click(a, R.id.ll_testing_card);
        ListView card = latestPopup().getContentView().findViewById(R.id.lv_cardpop_card);
        // Card row 4 is the reading group and cell 1 is its second reading question, which must
        // show as answered too.
        GridView readings = card.getAdapter().getView(4, null, card).findViewById(R.id.gv_testcard);
        ImageView second = readings.getAdapter().getView(1, null, readings).findViewById(R.id.sd_testcard_bg);
        assertEquals(R.mipmap.radio_on, shadowOf(second.getBackground()).getCreatedFromResId());
    }

    @Test
    public void videoExplanationPlaysInThePlayer() throws Exception {
        sit();
        BeanScore s = handIn("1", "1001", "B");
        TestIngActivity a = open("解析", s.getScoreid());
        ListView rows = analysis(page(a, 0, 0));
        // tv_spjx on the first analysis row opens the video explanation.
        click(rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_spjx));
        JCVideoPlayerStandard player = latestPopup().getContentView().findViewById(R.id.videoplayer);
        assertInReach(player);
        // The player's url points at the server's explanation video for question 1001, and
        // fetching it returns content that starts with the expected text.
        assertEquals(server.url() + "/media/jx-1001.mp4", player.url);
        assertTrue(get(player.url).startsWith("netschool explanation video"));
        // The video plays in a popup, so no new activity is started.
        assertNull(nextStarted());
    }
}
