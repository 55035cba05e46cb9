/*
 * Checks TestRecordActivity, which lists a user's test attempts under two tabs. The first test
 * switches tabs, enters edit mode, selects all rows, deletes them, and then compares the ATTEMPTS
 * table. It also calls MineApi's delete endpoint directly. The second test makes the stored login
 * token stale and checks that the screen lists nothing while the edit toggle still works.
 */
package com.teltevan.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.teltevan.api.MineApi;
import com.teltevan.netschool.R;
import com.teltevan.ui.test.TestAreaBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import netschool.server.TestActions;

public class RecordTest extends TestAreaBase {

    @Test
    public void recordsByTabDeletedInEditMode() throws Exception {
        loginAs("1");
        final TestRecordActivity a = Robolectric.buildActivity(TestRecordActivity.class).setup().get();
        waitUntil(() -> shows(a, "2023年初级会计实务真题"));
        assertFalse(shows(a, "随机练习 · 初级会计"));
        // The first tab shows the past paper and the exercise tab shows the random practice, each
        // without the other.
        click(a, R.id.tv_testrecord_exercise);
        waitUntil(() -> shows(a, "随机练习 · 初级会计"));
        assertFalse(shows(a, "2023年初级会计实务真题"));

        click(a, R.id.tv_testrecord_compile);
        assertTrue(shows(a, "完成"));
        click(a, R.id.tv_testrecord_chooseall);
        click(a, R.id.tv_testrecord_delete);
        // Deleting on the exercise tab removes attempt 3 but leaves attempt 2, so only the shown
        // tab's rows are deleted.
        waitUntil(() -> rows(TestActions.ATTEMPTS, "scoreid", "3").isEmpty());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.pl_testrecord_listview)).getAdapter().getItemCount());
        assertEquals(1, rows(TestActions.ATTEMPTS, "scoreid", "2").size());

        get(MineApi.getDelete(pref("apptoken"), "1", pref("username"), "1,2"));
        assertEquals(1, rows(TestActions.ATTEMPTS, "scoreid", "1").size());
        assertTrue(rows(TestActions.ATTEMPTS, "scoreid", "2").isEmpty());
    }

    @Test
    public void aLoginEndedElsewhereListsNothingAndEditStillSwitches() {
        loginAs("1");
        // Replacing the token on the server leaves the app holding one that no longer matches.
        server.store().find("users", "userid", "1").put("apptoken", "signed-in-elsewhere");
        final TestRecordActivity a = Robolectric.buildActivity(TestRecordActivity.class).setup().get();
        // Nothing is expected to appear, so there is no condition to wait on and a fixed wait is
        // used instead.
        waitFor(300);
        click(a, R.id.tv_testrecord_compile);
        assertTrue(shows(a, "完成"));
        assertFalse(shows(a, "2023年初级会计实务真题"));
    }
}
