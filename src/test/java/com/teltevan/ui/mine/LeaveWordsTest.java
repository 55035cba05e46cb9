/*
 * Checks the user's own messages to teachers, filtered by tab into all, replied and unreplied. A
 * message row opens that teacher's guestbook.
 */
package com.teltevan.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.teltevan.AppTestBase;
import com.teltevan.netschool.R;
import com.teltevan.ui.home.TeacherLwActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LeaveWordsTest extends AppTestBase {

    private static int count(LeaveWordsActivity activity) {
        return count(activity, R.id.pl_leaveword_listview);
    }

    @Test
    public void myMessagesToTeachersByReplyState() {
        loginAs("1");
        final LeaveWordsActivity activity = Robolectric.buildActivity(LeaveWordsActivity.class).setup().get();
        // The all tab shows both of user 1's messages, each headed by the teacher it was sent to.
        waitUntil(() -> count(activity) == 2);
        assertTrue(shows(activity, "对李静老师的提问") && shows(activity, "对陈志远老师的提问"));

        click(activity, R.id.rl_leaveword_already);
        // The replied tab keeps one message and shows the reply text.
        waitUntil(() -> count(activity) == 1);
        assertTrue(shows(activity, "约三成，公式要记牢。"));
        assertFalse(shows(activity, "会计实务什么时候开新课？"));

        click(activity, R.id.rl_leaveword_yet);
        waitUntil(() -> shows(activity, "会计实务什么时候开新课？"));
        // Unreplied rows carry no reply label.
        assertFalse(shows(activity, "讲师回复："));
        // Idles the main looper so the adapter has bound its rows; otherwise
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.pl_leaveword_listview);
        click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent next = nextStarted();
        assertEquals(TeacherLwActivity.class.getName(), next.getComponent().getClassName());
        // The row opens that teacher's guestbook with the teacher id as tcid.
        assertEquals("2", next.getStringExtra("tcid"));
    }
}
