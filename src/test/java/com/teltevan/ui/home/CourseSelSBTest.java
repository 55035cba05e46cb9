/*
 * Drives the course tab of MainActivity through the category picker CourseSelSB under Robolectric,
 * and checks both the preferences the picker writes and the course list the tab then shows.
 * openPicker taps the tab's title, takes the picker's intent from the started intents and builds
 * the picker from it. subjectRow and tapCell then reach a first-level row or a cell of its
 * sub-category grid. chosen reads the pick back from two preference keys. The tests pause and
 * resume the tab's controller before they expect it to reload with the new filter.
 */
package com.teltevan.ui.home;

import static com.teltevan.netschool.HomeTest.pull;
import static com.teltevan.netschool.HomeTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltevan.AppTestBase;
import com.teltevan.netschool.MainActivity;
import com.teltevan.netschool.R;
import com.teltevan.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The course category picker (CourseSelSB) as the course tab opens it, and its filter. */
public class CourseSelSBTest extends AppTestBase {

    /** The picker as the course tab's title opens it. */
    private static CourseSelSB openPicker(MainActivity main) {
        // Other activities may be started before the picker, so the loop drops intents from
        // nextStarted until one names CourseSelSB.
        click(main, R.id.tv_teamgroup_title);
        Intent next;
        do {
            next = nextStarted();
        } while (!next.getComponent().getClassName().equals(CourseSelSB.class.getName()));
        // The tab marks this as the course picker with the string "true", not a boolean extra.
        assertEquals("true", next.getStringExtra("iscourse"));
        // The picker is built from the captured intent, so it sees exactly the extras the tab
        // sent.
        final CourseSelSB picker = Robolectric.buildActivity(CourseSelSB.class, next).setup().get();
        // The first-level rows come from a server answer, and subjectRow only sees attached
        // children, so the picker is returned once the list has at least one row.
        waitUntil(() -> ((ListView) picker.findViewById(R.id.lv_chocourse_lv)).getChildCount() > 0);
        return picker;
    }

    /** The row of the first-level list that shows {@code name}. */
    private static View subjectRow(CourseSelSB picker, String name) {
        ListView list = picker.findViewById(R.id.lv_chocourse_lv);
        // Only rows currently attached to the ListView are searched, so a subject scrolled out of
        // view counts as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_chocourse_subject)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no subject " + name);
    }

    /** Taps the cell {@code position} of the subject's grid of sub-categories. */
    private static void tapCell(CourseSelSB picker, String subject, int position) {
        // The grid sits inside the subject's row; position is used both as a child index and as
        // the adapter position, so it assumes the cells are laid out from the first one.
        GridView grid = subjectRow(picker, subject).findViewById(R.id.gv_chocourse_newgri);
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private static AlertDialog refineDialog() {
        // The refine dialog appears after a server answer; only the latest dialog is checked, and
        // it must exist and be showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String chosen() {
        // Id and name are joined by one space, so with nothing chosen both default to "" and the
        // result is " ", as the cancel check expects.
        return SharedPreferencesUtils.getParam(context(), "courseclassid", "") + " "
                + SharedPreferencesUtils.getParam(context(), "courseclassname", "");
    }

    @Test
    public void aPickedCategoryFiltersTheCourseListWithItsSubCategories() {
        // The controller is kept so the tab can be paused and resumed later to make it reload.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        click(main, R.id.course);
        waitUntil(() -> count(main, R.id.plv_course_list) == 8);
        // Pulling the list grows it past its first 8 rows, so the later return to exactly 8 shows
        // that cancelling reset the list rather than leaving the loaded pages.
        pull(main, R.id.plv_course_list, true);
        waitUntil(() -> count(main, R.id.plv_course_list) > 8);

        CourseSelSB picker = openPicker(main);
        // Tapping the subject's own text, not a grid cell, picks the first-level category and
        // closes the picker at once.
        click(subjectRow(picker, "艺术设计").findViewById(R.id.tv_chocourse_subject));
        assertTrue(picker.isFinishing());
        assertEquals("3 艺术设计", chosen());
        controller.pause().resume();
        waitUntil(() -> count(main, R.id.plv_course_list) == 5);
        assertEquals("艺术设计", ((TextView) main.findViewById(R.id.tv_teamgroup_title)).getText().toString());
        // Rows read as title, price and learner count joined by "|"; the filtered list must keep
        // an art course and hold no row containing "一建".
        List<String> art = rows(main, R.id.plv_course_list);
        assertTrue(art.contains("水彩风景写生入门|￥79.00|9100人在学"));
        assertFalse(art.toString().contains("一建"));

        // 取消 clears the filter: the whole list comes back.
        click(openPicker(main), R.id.tv_cancel);
        assertEquals(" ", chosen());
        controller.pause().resume();
        waitUntil(() -> count(main, R.id.plv_course_list) == 8);
        assertEquals("选择分类", ((TextView) main.findViewById(R.id.tv_teamgroup_title)).getText().toString());
    }

    @Test
    public void aCategoryWithChildrenAsksWhetherToRefineAndALeafEndsTheWalk() {
        // No controller is kept here, because this test only checks the preferences the picker
        // writes.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.course);

        // 绘画 has children: 细化 lists them under its name, and a leaf (水彩画) is chosen.
        final CourseSelSB picker = openPicker(main);
        // Cell 0 of 艺术设计 is 绘画, which has children, so tapping it asks whether to refine.
        tapCell(picker, "艺术设计", 0);
        click(refineDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        final ListView right = picker.findViewById(R.id.lv_chocourse_rlv);
        waitUntil(() -> right.getChildCount() == 2);
        // While the children are listed, the first-level list is hidden.
        assertEquals(View.GONE, picker.findViewById(R.id.lv_chocourse_lv).getVisibility());
        assertEquals("绘画", ((TextView) right.getChildAt(0).findViewById(R.id.tv_chocourse_rlist_parentsub)).getText().toString());
        // Tapping a child's sub-category text picks that leaf and stores its own id and name.
        click(right.getChildAt(0).findViewById(R.id.tv_chocourse_rlist_sub));
        assertTrue(picker.isFinishing());
        assertEquals("311 水彩画", chosen());

        // 不用了 keeps the tapped level; a cell without children is chosen at once.
        final CourseSelSB again = openPicker(main);
        // The negative button on 建筑工程's first cell stores the tapped level itself, id 11.
        tapCell(again, "建筑工程", 0);
        click(refineDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("11 一级建造师", chosen());
        final CourseSelSB third = openPicker(main);
        tapCell(third, "艺术设计", 1);
        // A cell without children closes the picker only after its sub-category answer, so the
        // test waits instead of asserting at once.
        waitUntil(() -> third.isFinishing());
        assertEquals("32 平面设计", chosen());
    }

    @Test
    public void aPickerLeftBeforeTheSubCategoriesArriveLeavesQuietly() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.course);
        // A second picker is built from the first one's intent, so the test holds its controller
        // and can pause, stop and destroy it.
        ActivityController<CourseSelSB> picker = Robolectric.buildActivity(CourseSelSB.class, openPicker(main).getIntent()).setup();
        waitUntil(() -> ((ListView) picker.get().findViewById(R.id.lv_chocourse_lv)).getChildCount() > 0);
        // The server answers once the store is free again, after the user has gone back.
        synchronized (server.store()) {
            // The tap's sub-category request is sent while the store is locked, so it stays
            // unanswered until the picker is destroyed.
            tapCell(picker.get(), "艺术设计", 0);
            picker.get().onBackPressed();
            picker.pause().stop().destroy();
        }
        // The answer gets time to arrive; it must not raise a dialog for the picker that is gone.
        waitFor(300);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
