/*
 * Checks the My Q&A screen against the test server's store. The test seeds four extra answers by
 * user 2 on topic 6, then opens MyQAActivity and checks the question list's size, its rows by
 * position, and that a question with a description shows its title rather than the description. It
 * then switches to the answers tab and checks the rows there. Tapping an answer row must start
 * TeacheraListActivity carrying that answer's topic id.
 */
package com.teltevan.ui.mine;

import static com.teltevan.netschool.HomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.teltevan.AppTestBase;
import com.teltevan.netschool.R;
import com.teltevan.ui.home.TeacheraListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import netschool.server.QaActions;
import netschool.server.Reply;

public class MyQaTest extends AppTestBase {

    /**
     * Both tabs fill the same list view, so one counter serves the question list and the answer
     * list.
     */
    private static int count(MyQAActivity activity) {
        return count(activity, R.id.pl_qa_listview);
    }

    /** Whether the row, scrolled into view, shows the text. */
    private static boolean showsAt(MyQAActivity activity, int position, String text) {
        View row = row(activity, R.id.pl_qa_listview, position);
        // A null row means the position could not be brought into view, and it counts as not
        // showing the text.
        return row != null && holds(row, text);
    }

    @Test
    public void myQuestionsAndMyAnswers() {
        loginAs("2");
        // The inserts run while holding the store's lock, so other code synchronized on the store
        // never sees a half-seeded table.
        synchronized (server.store()) {
            // i runs from 10 to 13, giving four answers with post ids 10 to 13; the last one, 13,
            // is the one expected at row 0.
            for (int i = 10; i < 14; i++) {
                server.store().insert(QaActions.ANSWERS, Reply.map("postid", String.valueOf(i), "topicid", "6", "userid", "2",
                        "content", "补充回答" + i, "defaultpic", "", "isbest", "0", "adddate", "2024-03-08 09:00"));
            }
        }
        final MyQAActivity activity = Robolectric.buildActivity(MyQAActivity.class).setup().get();
        // All six questions, two of them asked of a teacher (question text only, no title).
        waitUntil(() -> count(activity) == 6);
        assertTrue(showsAt(activity, 0, "工程经济先学哪一章？"));
        assertTrue(showsAt(activity, 1, "一建报考需要社保证明吗？"));
        // A question with a description shows its title.
        assertTrue(showsAt(activity, 4, "二建实务怎么复习？"));
        assertFalse(shows(activity, "案例题总是丢分。"));
        assertTrue(showsAt(activity, 5, "一级建造师报名需要什么条件？"));

        click(activity, R.id.rl_qa_a);
        // Waiting on the last row's answer text confirms the answer tab has loaded before the
        // count is checked again.
        waitUntil(() -> showsAt(activity, 5, "每天两小时，坚持三个月。"));
        assertEquals(6, count(activity));
        assertTrue(showsAt(activity, 0, "补充回答13"));
        // Row 0 is seeded answer 13 on topic 6, so the started intent must carry topicid "6".
        click(row(activity, R.id.pl_qa_listview, 0));
        Intent next = nextStarted();
        assertEquals(TeacheraListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra("topicid"));
    }
}
