package com.teltevan.ui.mine;

import static org.junit.Assert.assertEquals;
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
        assertTrue(shows(activity, "第一年想报两科。"));

        click(activity, R.id.rl_qa_a);
        waitUntil(() -> count(activity) == 2);
        assertTrue(shows(activity, "可以，按规定办理变更注册。"));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.pl_qa_listview);
        click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent next = nextStarted();
        assertEquals(TeacheraListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("topicid"));
    }
}
