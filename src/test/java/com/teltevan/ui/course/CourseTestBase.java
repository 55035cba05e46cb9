package com.teltevan.ui.course;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltevan.AppTestBase;
import com.teltevan.netschool.R;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static netschool.server.Reply.map;

/** Opens CourseAc as the course lists do, and finds rows in its tabs. A tall screen gives the tab pager room. */
@Config(qualifiers = "w400dp-h1200dp")
public abstract class CourseTestBase extends AppTestBase {
    private static final List<ActivityController<CourseAc>> OPENED = new ArrayList<>();

    /** Closes the course screens, so that they leave the event bus and no later lesson tap reaches them. */
    @After
    public void closeCourses() {
        for (ActivityController<CourseAc> controller : OPENED) {
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** The intent with the extras the course lists pass to CourseAc. */
    protected static Intent intent(String id, String jsonid, String title) {
        return new Intent(context(), CourseAc.class).putExtra("id", id).putExtra("jsonid", jsonid)
                .putExtra("title", title).putExtra("pic", "");
    }

    /** CourseAc with the extras the course lists pass, once its 简介 tab has the course. */
    protected static CourseAc open(String id, String jsonid, String title) {
        ActivityController<CourseAc> controller = Robolectric.buildActivity(CourseAc.class, intent(id, jsonid, title)).setup();
        OPENED.add(controller);
        final CourseAc activity = controller.get();
        waitUntil(() -> ((TextView) activity.findViewById(R.id.tv_fragment_intro_title)).length() > 0);
        return activity;
    }

    /** Clicks the tab with this label. */
    protected static void tab(CourseAc activity, String label) {
        click(row(activity.findViewById(R.id.rcv_tab), label).findViewById(R.id.ll_parent));
    }

    /** The item view of the list that shows this text, or null. */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Every text inside the view, joined. */
    protected static String textOf(View view) {
        StringBuilder out = new StringBuilder();
        collectText(view, out);
        return out.toString();
    }

    private static void collectText(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Adds a purchase as a paid order would (tests may mark things paid). */
    protected void buy(String userid, String courseid) {
        server.store().insert("purchases", map("userid", userid, "courseid", courseid,
                "jsonid", "5384", "paytime", "2024-01-01 00:00:00", "done", "0", "total", "1"));
    }
}
