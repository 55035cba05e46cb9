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
import com.teltevan.ui.home.TeacheraListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyQaTest extends AppTestBase {

    private static int count(MyQAActivity activity) {
        return count(activity, R.id.pl_qa_listview);
    }

    @Test
    public void m8_myQuestionsAndMyAnswers() {
        loginAs("1");
        final MyQAActivity activity = Robolectric.buildActivity(MyQAActivity.class).setup().get();
        waitUntil(() -> count(activity) == 3);
        // Each row shows its question, also one asked without a description.
        assertTrue(shows(activity, "注册会计师六科先考哪几科？"));
        assertFalse(shows(activity, "第一年想报两科。"));
        RecyclerView list = activity.findViewById(R.id.pl_qa_listview);
        list.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(activity, "初级会计每天学多久合适？"));

        click(activity, R.id.rl_qa_a);
        waitUntil(() -> count(activity) == 2);
        assertTrue(shows(activity, "可以，按规定办理变更注册。"));
        shadowOf(Looper.getMainLooper()).idle();
        click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent next = nextStarted();
        assertEquals(TeacheraListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("topicid"));
    }
}
