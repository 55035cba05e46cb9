/*
 * Exercises how papers are found and entered: the type tabs of the paper list, the search screen,
 * and the detail screen with its entry rules. Those rules cover free papers, papers paid from the
 * balance, papers that need an entry ticket number, papers already handed in and papers not yet
 * open. The list and the search hand the chosen paper to the detail by writing its id to the
 * "sjid" preference, which detail also sets to open a paper directly. Entry goes through a confirm
 * dialog whose message names the rule that applies, and success shows as a started exam screen.
 */
package com.teltevan.ui.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltevan.netschool.R;
import com.teltevan.ui.mine.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import netschool.server.FavoriteActions;

public class PaperTest extends TestAreaBase {

    private static int count(RecyclerView list) {
        // -1 tells a list with no adapter yet apart from one that loaded with no papers, which
        // counts 0.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static void tap(RecyclerView list, int position) {
        // A view holder exists only for a laid-out position; the click goes to that row's
        // ll_parent.
        click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_parent));
    }

    /** Opens the detail of the paper stored under "sjid", as the lists do, and waits for it. */
    private static TestPaperDetailActivity detail(String sjid) {
        pref("sjid", sjid);
        final TestPaperDetailActivity a = Robolectric.buildActivity(TestPaperDetailActivity.class).setup().get();
        // The title gets text only after the paper's detail has loaded.
        waitUntil(() -> ((TextView) a.findViewById(R.id.tv_testdetail_tittle)).length() > 0);
        return a;
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void enter(TestPaperDetailActivity a, String asked) {
        click(a, R.id.bt_testdetail_intent);
        assertEquals(asked, message());
        confirm();
    }

    private static void opensExam() {
        Intent exam = started();
        assertEquals(TestIngActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("考试", exam.getStringExtra("testtype"));
    }

    @Test
    public void papersByTypeTabs() {
        loginAs("1");
        pref("classid", "111");
        Intent intent = new Intent(context(), TestPaperListActivity.class).putExtra("location", "全部");
        final TestPaperListActivity a = Robolectric.buildActivity(TestPaperListActivity.class, intent).setup().get();
        final RecyclerView list = a.findViewById(R.id.test_pager_listview);
        // The "全部" tab lists all four papers of class 111, and the paper checked just below is not
        // among them.
        waitUntil(() -> count(list) == 4);
        assertTrue(shows(a, "建设工程经济冲刺模拟卷") && shows(a, "总分：20分") && shows(a, "1人已做"));
        assertFalse(shows(a, "2023年初级会计实务真题"));

        // Tab 2 narrows the list to a single paper, paper 3.
        tap((RecyclerView) a.findViewById(R.id.hlv_testpagerlist_listview), 2);
        waitUntil(() -> count(list) == 1);
        assertTrue(shows(a, "2023年建设工程经济真题"));
        tap(list, 0);
        assertEquals(TestPaperDetailActivity.class.getName(), started().getComponent().getClassName());
        // Tapping a row stores its paper id under sjid for the detail screen.
        assertEquals("3", pref("sjid"));
    }

    @Test
    public void searchPapers() {
        loginAs("1");
        final TestSearchActivity a = Robolectric.buildActivity(TestSearchActivity.class).setup().get();
        EditText word = a.findViewById(R.id.et_testsearch);
        final RecyclerView list = a.findViewById(R.id.rcv_list);
        word.setText("真题");
        // IME_ACTION_GO runs the search as the keyboard's go key would.
        word.onEditorAction(EditorInfo.IME_ACTION_GO);
        waitUntil(() -> count(list) == 2);
        assertTrue(shows(a, "2023年初级会计实务真题") && shows(a, "总分10分"));
        tap(list, 1);
        assertEquals(TestPaperDetailActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("3", pref("sjid"));

        word.setText("没有这张卷");
        word.onEditorAction(EditorInfo.IME_ACTION_GO);
        // With no match the empty view shows, and the adapter is present but holds 0 rows.
        waitUntil(() -> a.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, count(list));
    }

    @Test
    public void freePaperDetailEntersTheExam() {
        loginAs("1");
        TestPaperDetailActivity a = detail("1");
        assertTrue(shows(a, "建设工程经济模拟试卷（一）") && shows(a, "1人参考") && shows(a, "2024-03-01")
                && shows(a, "120分钟") && shows(a, "20分") && shows(a, "王老师"));
        // The pay row stays hidden for a free paper.
        assertEquals(View.GONE, a.findViewById(R.id.tv_testpagerdetail_pay).getVisibility());
        enter(a, "确认进入考场");
        opensExam();
    }

    @Test
    public void favouriteThePaper() {
        loginAs("1");
        TestPaperDetailActivity a = detail("1");
        click(a, R.id.iv_fav);
        // The favourite is stored for user "1" and paper "1"; the icon turns to icon_faved once
        // the store has the record, and a second tap removes it.
        waitUntil(() -> FavoriteActions.find(server.store(), "1", "40", "1") != null);
        final ImageView icon = a.findViewById(R.id.iv_fav);
        waitUntil(() -> icon.getDrawable() != null && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.icon_faved);
        click(a, R.id.iv_fav);
        waitUntil(() -> FavoriteActions.find(server.store(), "1", "40", "1") == null);
    }

    @Test
    public void entryCodesPayFromTheBalanceTicketAndClosedPapers() throws Exception {
        // User "2" has too little balance for paper 2, so a dialog opens on load and its confirm
        // leads to PayActivity.
        loginAs("2");
        detail("2");
        assertTrue(message().startsWith("余额不足"));
        confirm();
        assertEquals(PayActivity.class.getName(), started().getComponent().getClassName());

        loginAs("1");
        TestPaperDetailActivity a = detail("2");
        assertEquals("20.0", ((TextView) a.findViewById(R.id.tv_testpagerdetail_money)).getText().toString());
        enter(a, "是否扣费并进入考场");
        opensExam();
        // Paying takes the paper's 20 from the balance: 180.00 is left, so it was 200.00 before.
        assertEquals("180.00", rows("users", "userid", "1").get(0).get("money"));
        // In the balance history the charge is followed by the balance after it and then by the
        // paper-fee line.
        List<String> money = texts(history("6895"));
        int paid = money.indexOf("-20.00");
        assertEquals("当前余额180.00", money.get(paid + 1));
        assertTrue(money.get(paid + 2).startsWith("试卷费用："));
        // A second entry into the paid paper asks for no payment and leaves the balance at 180.00.
        enter(detail("2"), "确认进入考场");
        opensExam();
        assertEquals("180.00", rows("users", "userid", "1").get(0).get("money"));

        a = detail("3");
        // Paper 3 asks for an entry ticket number as soon as it opens.
        assertEquals("请输入准考证号", message());
        confirm();
        ((EditText) a.findViewById(R.id.tv_testpagerdetail_zkz)).setText("KZ2023999");
        enter(a, "验证准考证并进入考场");
        // A wrong number only gives a toast; the right one opens the exam.
        waitUntil(() -> "准考证号不正确".equals(lastToast()));
        ((EditText) a.findViewById(R.id.tv_testpagerdetail_zkz)).setText("KZ2023001");
        enter(a, "验证准考证并进入考场");
        opensExam();

        // Once paper 3 has been handed in, its enter button starts nothing.
        handIn("3", "1009", "B");
        click(detail("3"), R.id.bt_testdetail_intent);
        assertNull(nextStarted());
        // Paper 6 is not open yet, so the button shows a toast and starts nothing.
        click(detail("6"), R.id.bt_testdetail_intent);
        assertTrue(lastToast().startsWith("考试尚未开始"));
        assertNull(nextStarted());
    }
}
