/*
 * Checks the server's grading directly through the API, with no screens: which answers of each
 * question kind count as right in an exam, how a reading question scores in an exam and in
 * practice, and that answer keys and paid papers are held back. Each call builds a request with
 * TestApi, fetches it with get and parses the JSON into a bean with JsonUtils.
 */
package com.teltevan.ui.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teltevan.api.TestApi;
import com.teltevan.bean.test.BeanExercise;
import com.teltevan.bean.test.BeanScore;
import com.teltevan.bean.test.BeanTestCard;
import com.teltevan.bean.test.BeanTm;
import com.teltevan.bean.test.KData;
import com.teltevan.bean.test.Keys;
import com.teltevan.utils.JsonUtils;

import org.junit.Test;

/** The grading rules, from the stored keys, and what stays closed. */
public class GradingTest extends TestAreaBase {

    /**
     * Hands in a practice set under the given score id as the logged-in user and returns the
     * server's parsed score.
     */
    private BeanScore practice(String scoreid, String answer) throws Exception {
        return JsonUtils.toBean(get(TestApi.getCommit("saveanswer", pref("apptoken"), "4", "01:00", "1", "0", scoreid,
                "4", pref("userid"), pref("username"), answer)), BeanScore.class);
    }

    @Test
    public void examRightWrongAndUnansweredOfEachKind() throws Exception {
        loginAs("1");
        // right: single, multiple in any order, true/false, fill-in (trimmed), reading
        assertEquals("20", handIn("1", "1001", "B", "1002", "C", "1003", "C|A", "1004", "A",
                "1005", " 单利 ※复利", "1006", "★★1007〓C§№§1008〓D|B§№§").getTotalscore());
        // wrong: other letter, some letters, other choice, one wrong blank, wrong parts
        assertEquals("0", handIn("1", "1001", "A", "1002", "B", "1003", "A", "1004", "B",
                "1005", "单利※单利", "1006", "★★1007〓A§№§1008〓B|C|D§№§").getTotalscore());
        // unanswered
        BeanScore blank = handIn("1", "1005", "※");
        // Answering only 1005, with both blanks empty, scores 0 of the paper's 20.
        assertEquals("0/20", blank.getTotalscore() + "/" + blank.getScore());
        // a reading question scores its right parts; rank by each user's best
        BeanScore part = handIn("1", "1006", "★★1007〓C§№§1008〓§№§");
        // Only the 1007 part is right, and that part alone is worth 3.
        assertEquals("3", part.getTotalscore());
        assertEquals("2/2", part.getCkrs() + "/" + part.getPm());
    }

    @Test
    public void practiceCountsAReadingQuestionRightOnlyWithAllItsParts() throws Exception {
        loginAs("1");
        BeanExercise set = JsonUtils.toBean(get(TestApi.getExercise("getexam", pref("apptoken"), "4", "0",
                "111@" + TODAY, "0", "1", pref("username"), "")), BeanExercise.class);
        // Today's set for class 111 holds four questions, 2001 to 2004, and 2004 is a reading
        // question over 2005 and 2006.
        assertEquals(4, set.getData().size());
        // 2001 and 2002 are right; 2003 is blank, and 2006 has only A where the key needs A and D,
        // so the reading question counts as wrong even though 2005 is right: 2 of 4.
        BeanScore s = practice(set.getScoreid(), "2001〓A§№§2002〓D|B|A§№§2003〓§№§2004〓★★2005〓C§№§2006〓A§№§");
        assertEquals("2/4", s.getTotalscore() + "/" + s.getTotal());
        // These answers would make all four right, yet the score stays 2/4 because the set was
        // already handed in.
        s = practice(set.getScoreid(), "2001〓A§№§2002〓D|B|A§№§2003〓B§№§2004〓★★2005〓C§№§2006〓A|D§№§");
        assertEquals("handed in once", "2/4", s.getTotalscore() + "/" + s.getTotal());
    }

    @Test
    public void keysAndPaidPapersStayClosed() throws Exception {
        loginAs("1");
        String token = pref("apptoken");
        // The exam request for paper 1 returns two entries, and the first comes with an empty key.
        BeanTm sitting = JsonUtils.toBean(get(TestApi.getTestTm("getexam", token, "1", "1", "1", "0", "0", "0", "")), BeanTm.class);
        assertEquals(2, sitting.getData().size());
        assertTrue(sitting.getData().get(0).getKey().getData().isEmpty());
        // The same request with different trailing arguments returns nothing.
        BeanTm others = JsonUtils.toBean(get(TestApi.getTestTm("getexam", token, "1", "1", "1", "0", "1", "0", "1")), BeanTm.class);
        assertTrue(others.getData().isEmpty());

        // An answer check on 1001 returns its key: user A, right B, score 0.
        Keys mock = JsonUtils.toBean(get(TestApi.getAnalysis("dtsubmit", token, pref("username"), "1", "1", "1001", "A")), Keys.class);
        KData key = mock.getKey().getData().get(0);
        assertEquals("A/B/0", key.getUserAnswer() + "/" + key.getAnswer() + "/" + key.getMydf());
        // The same check on 1009 returns no key.
        Keys real = JsonUtils.toBean(get(TestApi.getAnalysis("dtsubmit", token, pref("username"), "1", "1", "1009", "B")), Keys.class);
        assertTrue(real.getKey().getData().isEmpty());

        // Paper 2 is not paid for by user "1" here, so its card is empty and a hand-in comes back
        // with no score.
        BeanTestCard unpaid = JsonUtils.toBean(get(TestApi.getTestCard("getcard", token, "2", "1", pref("username"), "")), BeanTestCard.class);
        assertTrue(unpaid.getData().isEmpty());
        assertEquals("", handIn("2", "1011", "A").getTotalscore());
    }
}
