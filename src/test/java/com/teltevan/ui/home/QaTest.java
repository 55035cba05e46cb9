/*
 * Robolectric tests for the question-and-answer screens: the home page counts, lists by status and
 * category, search, asking with a reward and a photo, answering, accepting, deleting and
 * reporting. The tests drive activities through taps and popups. They check results both on screen
 * and in `server.store()`, where topics, answers, user scores and the points ledger must agree.
 * `Gallery` serves the single picture the ask screen picks. The `askclassid` preference is set
 * directly when a test needs a category already chosen.
 */
package com.teltevan.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teltevan.AppTestBase;
import com.teltevan.netschool.R;
import com.teltevan.ui.mine.LoginActivity;
import com.teltevan.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import netschool.server.MineActions;
import netschool.server.QaActions;

public class QaTest extends AppTestBase {

    /** The gallery the ask screen picks from: one picture, found by its MediaStore DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by a test before the provider is registered; every query then returns this one path.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever URI, projection or selection is asked for, the cursor has only the `DATA`
            // column and exactly one row.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert returns null and delete and update report zero rows, so only queries have any
            // effect.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static View row(Activity activity, int listId, int position) {
        // Idles first so the RecyclerView has bound its rows; an unbound position returns a null
        // holder and the next call would throw.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Linear scan by title that returns the first match or null; the tests use null to show that
     * nothing was stored.
     */
    private static Map<String, Object> topic(List<Map<String, Object>> rows, String title) {
        for (Map<String, Object> row : rows) {
            if (title.equals(row.get("title"))) {
                return row;
            }
        }
        return null;
    }

    private static QaDelActivity openQuestion(String topicid) {
        Intent intent = new Intent(context(), QaDelActivity.class).putExtra("topicid", topicid);
        final QaDelActivity activity = Robolectric.buildActivity(QaDelActivity.class, intent).setup().get();
        // Waits for the header title, which fills in only after the topic's reply.
        waitUntil(() -> ((TextView) activity.findViewById(R.id.tv_itemhead_title)).length() > 0);
        return activity;
    }

    /** Taps the centre of the shown word that lies over the control, as a finger does. */
    private static void tapWord(Activity activity, View control, String word) {
        // `area` is the control's visible rectangle on screen; a label counts only if it is shown
        // and lies entirely inside it.
        Rect area = new Rect();
        assertTrue(control.getGlobalVisibleRect(area));
        ArrayList<View> labels = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(labels, word, View.FIND_VIEWS_WITH_TEXT);
        for (View label : labels) {
            Rect at = new Rect();
            if (label.isShown() && label.getGlobalVisibleRect(at) && area.contains(at)) {
                long t = SystemClock.uptimeMillis();
                View window = activity.getWindow().getDecorView();
                // Touches go to the decor view, so the hierarchy's own hit-testing decides which
                // view receives the tap, unlike calling `performClick` on the control.
                window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.exactCenterX(), at.exactCenterY(), 0));
                // The up event comes 50 ms after the down event at the same point, which makes it
                // a plain tap rather than a move.
                window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.exactCenterX(), at.exactCenterY(), 0));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails when no shown label with that word lies over the control.
        throw new AssertionError("no " + word + " shown on the control");
    }

    /** Taps the answer row and returns the action popup it opens. */
    private static PopupWindow answerPopup(QaDelActivity activity, int position) {
        click(row(activity, R.id.lv_qadetail_list, position));
        return popup();
    }

    /** The user's newest balance movement, as the histories list it. */
    private Map<String, Object> lastLedgerRow(String userid) {
        // Treats the last stored row as the newest; if the user has no rows this throws
        // `IndexOutOfBoundsException`.
        List<Map<String, Object>> rows = server.store().findAll(MineActions.LEDGER, "userid", userid);
        return rows.get(rows.size() - 1);
    }

    private static boolean visible(PopupWindow popup, int id) {
        // Only `VISIBLE` counts, so an option that is `INVISIBLE` or `GONE` both read as hidden.
        return popup.getContentView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void homeShowsCountsBannerAndLatestQuestions() {
        final QaActivity activity = Robolectric.buildActivity(QaActivity.class).setup().get();
        // The home page lists 5 latest questions; the counters read 5 unresolved and 4 with a high
        // reward.
        waitUntil(() -> count(activity, R.id.plv_main_qa_list) == 5);
        assertEquals("待解决（5）", text(activity, R.id.tv_main_qa_ftp));
        assertEquals("高悬赏（4）", text(activity, R.id.tv_main_qa_reward));
        assertTrue(shows(activity, "二建证书可以异地注册吗？"));

        click(row(activity, R.id.plv_main_qa_list, 0));
        Intent next = nextStarted();
        assertEquals(QaDelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("topicid"));
        click(activity, R.id.ll_main_qa_reward);
        // The high-reward block opens the list with `type` "3".
        assertEquals("3", nextStarted().getStringExtra("type"));
    }

    @Test
    public void listByStatusTabCategoryAndPages() {
        // `type` "-1" opens the list unfiltered, which shows 5 rows and then 7 after one page
        // more.
        Intent intent = new Intent(context(), QaListActivity.class).putExtra("type", "-1");
        final QaListActivity activity = Robolectric.buildActivity(QaListActivity.class, intent).setup().get();
        waitUntil(() -> count(activity, R.id.plv_qalist_list) == 5);
        // The horizontal category list has 4 entries.
        assertEquals(4, count(activity, R.id.hlv_qalist_list));
        pullUp(activity, R.id.plv_qalist_list);
        waitUntil(() -> count(activity, R.id.plv_qalist_list) == 7);
        pullUp(activity, R.id.plv_qalist_list);
        assertEquals("我们也是有底线的！", lastToast());

        // The third entry narrows the list to 2 questions.
        click(row(activity, R.id.hlv_qalist_list, 2));
        waitUntil(() -> count(activity, R.id.plv_qalist_list) == 2);
        assertTrue(shows(activity, "二建证书可以异地注册吗？") && shows(activity, "初级会计每天学多久合适？"));

        // The category tab reads `askclassid` from preferences, so setting it to "21" first
        // decides which single question the second entry shows.
        SharedPreferencesUtils.setParam(context(), "askclassid", "21");
        click(row(activity, R.id.hlv_qalist_list, 1));
        waitUntil(() -> count(activity, R.id.plv_qalist_list) == 1);
        assertTrue(shows(activity, "会计分录的借贷方向怎么记？"));
        click(row(activity, R.id.plv_qalist_list, 0));
        assertEquals("4", nextStarted().getStringExtra("topicid"));
    }

    @Test
    public void searchMatchesTitlesAndContentOrSaysNothingFound() {
        final QaSearch activity = Robolectric.buildActivity(QaSearch.class).setup().get();
        EditText word = activity.findViewById(R.id.et_ifo_searchstr);
        // "案例" is not in the title "二建实务怎么复习？", so this hit comes from the question's content.
        word.setText("案例");
        pressAction(word);
        waitUntil(() -> count(activity, R.id.pllv_information_pull) == 1);
        assertTrue(shows(activity, "二建实务怎么复习？"));
        click(row(activity, R.id.pllv_information_pull, 0));
        assertEquals("3", nextStarted().getStringExtra("topicid"));

        word.setText("会计");
        pressAction(word);
        waitUntil(() -> count(activity, R.id.pllv_information_pull) == 3);

        word.setText("量子力学");
        pressAction(word);
        // No match gives a toast and hides the list.
        waitUntil(() -> "没有找到相关问题".equals(lastToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.pllv_information_pull).getVisibility());
    }

    @Test
    public void askWithSubjectRewardAndPhotoTakesThePoints() throws Exception {
        loginAs("1");
        // Writes a real 8×8 JPEG to the cache, so the path the gallery returns points at a file
        // the app can read and upload.
        File picture = new File(context().getCacheDir(), "question.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.path = picture.getPath();
        // Registers `Gallery` under the authority "media", which is the authority of the URI
        // `pickPhoto` passes at the photo step.
        Robolectric.setupContentProvider(Gallery.class, "media");

        ActivityController<QaAskActivity> controller = Robolectric.buildActivity(QaAskActivity.class).setup();
        final QaAskActivity activity = controller.get();
        assertEquals("选择分类", text(activity, R.id.tv_ask_mytype));
        click(activity, R.id.ll_ask_more);
        waitUntil(() -> popup() != null && popup().isShowing());
        ListView subjects = popup().getContentView().findViewById(R.id.lv_pop_ask_list);
        assertEquals(3, subjects.getAdapter().getCount());
        // Takes the first subject's child grid; picking its second child closes the popup and
        // chooses category "12", labelled 二级建造师.
        GridView children = subjects.getAdapter().getView(0, null, subjects).findViewById(R.id.gv_chocourse_newgri);
        children.performItemClick(null, 1, 1);
        assertFalse(popup().isShowing());
        assertEquals("二级建造师", text(activity, R.id.tv_ask_mytype));

        ((EditText) activity.findViewById(R.id.et_ask_must)).setText("二建案例题怎么答？");
        ((EditText) activity.findViewById(R.id.et_ask_choosable)).setText("附上一道题");
        click(activity, R.id.iv_ask_kesion);
        waitUntil(() -> activity.findViewById(R.id.ll_ask_kesion).getVisibility() == View.VISIBLE);
        // The reward panel shows user 1's current points, 120.
        assertEquals("120", text(activity, R.id.tv_ask_kesion));
        ((GridView) activity.findViewById(R.id.gv_ask_kesion)).performItemClick(null, 3, 3);

        pickPhoto(controller, "content://media/external/images/media/1");

        click(activity, R.id.tv_ask_commit);
        // A successful post finishes the activity, so the test waits for that before reading the
        // store.
        waitUntil(activity::isFinishing);
        assertEquals("问答提交成功", lastToast());
        Map<String, Object> asked = topic(server.store().table(QaActions.TOPICS), "二建案例题怎么答？");
        assertEquals("12", asked.get("classid"));
        // Reward position 3 is 20 points, so user 1 goes from 120 to 100.
        assertEquals("20", asked.get("reward"));
        assertEquals("附上一道题", asked.get("content"));
        List<?> images = (List<?>) asked.get("imageids");
        assertEquals(1, images.size());
        assertNotNull(server.store().file((String) images.get(0)));
        assertEquals("100", server.store().find("users", "userid", "1").get("score"));
        // In the points history the entry after "-20" is the new balance and the one after that is
        // the reason, which is the order these asserts rely on.
        List<String> points = texts(history("6896"));
        int paid = points.indexOf("-20");
        assertEquals("当前积分100", points.get(paid + 1));
        assertEquals("提问悬赏：二建案例题怎么答？", points.get(paid + 2));

        final QaActivity home = Robolectric.buildActivity(QaActivity.class).setup().get();
        waitUntil(() -> shows(home, "二建案例题怎么答？"));
        // The new question appears on the home page with its 20-point reward.
        assertTrue(shows(home, "20分"));
    }

    @Test
    public void askRefusesMissingFieldsAndARewardAboveThePoints() {
        loginAs("2");
        final QaAskActivity activity = Robolectric.buildActivity(QaAskActivity.class).setup().get();
        click(activity, R.id.tv_ask_commit);
        // Category is checked before the question text, so the second tap, with the category now
        // set, reports the missing question.
        assertEquals("请选择分类", lastToast());
        SharedPreferencesUtils.setParam(context(), "askclassid", "21");
        click(activity, R.id.tv_ask_commit);
        assertEquals("请输入问题", lastToast());

        ((EditText) activity.findViewById(R.id.et_ask_must)).setText("借贷记账法难吗？");
        click(activity, R.id.iv_ask_kesion);
        waitUntil(() -> activity.findViewById(R.id.ll_ask_kesion).getVisibility() == View.VISIBLE);
        // User 2 has 10 points, so the 20-point reward at position 3 is refused with "积分不足" and
        // position 2 is picked instead.
        assertEquals("10", text(activity, R.id.tv_ask_kesion));
        GridView rewards = activity.findViewById(R.id.gv_ask_kesion);
        rewards.performItemClick(null, 3, 3);
        assertEquals("积分不足", lastToast());
        rewards.performItemClick(null, 2, 2);

        // Lowering the score on the server after the screen's own check means only the server can
        // refuse, which leaves no topic stored and the score at 5.
        server.store().find("users", "userid", "2").put("score", "5");
        click(activity, R.id.tv_ask_commit);
        waitUntil(() -> "提交失败".equals(lastToast()));
        assertFalse(activity.isFinishing());
        assertNull(topic(server.store().table(QaActions.TOPICS), "借贷记账法难吗？"));
        assertEquals("5", server.store().find("users", "userid", "2").get("score"));
    }

    @Test
    public void questionShowsItsHeaderAndAnswersWithTheBestBadge() {
        // Question 2 is solved with a 0-point reward, so its one answer carries the best-answer
        // badge.
        QaDelActivity activity = openQuestion("2");
        assertEquals("初级会计每天学多久合适？", text(activity, R.id.tv_itemhead_title));
        assertEquals("0分", text(activity, R.id.tv_itemhead_score));
        assertEquals("13800000001", text(activity, R.id.tv_itemhead_username));
        waitUntil(() -> shows(activity, "每天两小时，坚持三个月。"));
        assertTrue(shows(activity, "1人回答") && shows(activity, "最佳答案"));

        // Question 1 is open with a 20-point reward, so no answer carries the badge.
        QaDelActivity open = openQuestion("1");
        waitUntil(() -> shows(open, "需要工程类专业学历和相应的工作年限。"));
        assertEquals("20分", text(open, R.id.tv_itemhead_score));
        assertFalse(shows(open, "最佳答案"));
    }

    @Test
    public void anAnswerIsStoredAndShown() {
        loginAs("1");
        final QaDelActivity activity = openQuestion("3");
        click(activity, R.id.ll_qadetail_response);
        PopupWindow popup = popup();
        ((EditText) popup.getContentView().findViewById(R.id.et_popresponse_content)).setText("先把教材案例吃透。");
        click(popup.getContentView().findViewById(R.id.tv_popresponse_send));
        waitUntil(() -> shows(activity, "先把教材案例吃透。"));
        assertEquals("问答提交成功", lastToast());
        assertFalse(popup.isShowing());
        assertTrue(shows(activity, "1人回答"));
        // Question 3 has no answers beforehand, as `aLoggedOutOrEmptyAnswerIsNotSent` shows, so
        // the new one is at index 0.
        Map<String, Object> answer = server.store().findAll(QaActions.ANSWERS, "topicid", "3").get(0);
        assertEquals("1", answer.get("userid"));
    }

    @Test
    public void aLoggedOutOrEmptyAnswerIsNotSent() {
        QaDelActivity activity = openQuestion("3");
        click(activity, R.id.ll_qadetail_response);
        PopupWindow popup = popup();
        EditText reply = popup.getContentView().findViewById(R.id.et_popresponse_content);
        reply.setText("我来试试");
        click(popup.getContentView().findViewById(R.id.tv_popresponse_send));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        loginAs("1");
        reply.setText("");
        click(popup.getContentView().findViewById(R.id.tv_popresponse_send));
        // An empty answer neither opens login nor sends anything; the popup stays open.
        assertNull(nextStarted());
        assertTrue(popup.isShowing());
        assertTrue(server.store().findAll(QaActions.ANSWERS, "topicid", "3").isEmpty());
    }

    @Test
    public void theAskerAcceptsAnAnswerAndTheAnswererGetsTheReward() {
        // User 2 asked question 1, so the answer popup offers accepting and the `tv_accept_a`
        // option but not deleting the question.
        loginAs("2");
        final QaDelActivity activity = openQuestion("1");
        waitUntil(() -> count(activity, R.id.lv_qadetail_list) == 1);
        PopupWindow popup = answerPopup(activity, 0);
        assertTrue(visible(popup, R.id.tv_accept) && visible(popup, R.id.tv_accept_a));
        assertFalse(visible(popup, R.id.tv_accept_q));
        click(popup.getContentView().findViewById(R.id.tv_accept));
        waitUntil(() -> shows(activity, "最佳答案"));
        assertEquals("采纳成功", lastToast());
        assertEquals("1", server.store().find(QaActions.TOPICS, "topicid", "1").get("issolve"));
        // User 1 had 120 points, as the ask screen shows, and gains the 20-point reward to reach
        // 140, matching the newest ledger row.
        assertEquals("140", server.store().find("users", "userid", "1").get("score"));
        assertEquals("140", lastLedgerRow("1").get("balance"));

        popup.dismiss();
        answerPopup(activity, 0);
        // Tapping the row again shows the same popup instance rather than a new one.
        assertSame(popup, popup());
    }

    @Test
    public void theAnswererDeletesTheirAnswer() {
        loginAs("2");
        final QaDelActivity activity = openQuestion("4");
        waitUntil(() -> count(activity, R.id.lv_qadetail_list) == 1);
        PopupWindow popup = answerPopup(activity, 0);
        // On question 4 user 2 wrote the answer but did not ask, so accepting is hidden while
        // deleting the answer is offered.
        assertFalse(visible(popup, R.id.tv_accept));
        click(popup.getContentView().findViewById(R.id.tv_accept_a));
        waitUntil(() -> count(activity, R.id.lv_qadetail_list) == 0);
        assertEquals("删除成功", lastToast());
        // The deleted answer is the one stored with postid "3".
        assertNull(server.store().find(QaActions.ANSWERS, "postid", "3"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAskerDeletesTheirQuestionFromItsMenuAndGetsTheRewardBack() {
        loginAs("1");
        // Question 2 is already solved, so even its asker, user 1, is not offered deleting it.
        QaDelActivity solved = openQuestion("2");
        click(solved, R.id.iv_qadetail_more);
        assertFalse(visible(popup(), R.id.tv_accept_q));
        popup().dismiss();

        loginAs("2");
        final QaDelActivity activity = openQuestion("1");
        waitUntil(() -> count(activity, R.id.lv_qadetail_list) == 1);
        // The score is read before deleting, so the refund can be checked as a difference.
        int score = Integer.parseInt((String) server.store().find("users", "userid", "2").get("score"));
        // The ⋯ shows a shape with its word on it, and a tap on the word reaches it.
        View more = activity.findViewById(R.id.iv_qadetail_more);
        assertInReach(more);
        assertNotNull(more.getBackground());
        tapWord(activity, more, "更多");
        PopupWindow popup = popup();
        assertTrue(visible(popup, R.id.tv_accept_q));
        assertFalse(visible(popup, R.id.tv_accept) || visible(popup, R.id.tv_accept_a));
        click(popup.getContentView().findViewById(R.id.tv_accept_q));
        waitUntil(activity::isFinishing);
        assertEquals("删除成功", lastToast());
        assertNull(server.store().find(QaActions.TOPICS, "topicid", "1"));
        // Deleting the open question refunds its 20-point reward to the asker, in both the score
        // and the newest ledger row.
        assertEquals(String.valueOf(score + 20), server.store().find("users", "userid", "2").get("score"));
        assertEquals(String.valueOf(score + 20), lastLedgerRow("2").get("balance"));
    }

    @Test
    public void reportOnlyThanksTheUser() {
        // Logged out, the popup offers none of the owner actions; reporting only shows a toast and
        // leaves the one answer in place.
        final QaDelActivity activity = openQuestion("1");
        waitUntil(() -> count(activity, R.id.lv_qadetail_list) == 1);
        PopupWindow popup = answerPopup(activity, 0);
        assertFalse(visible(popup, R.id.tv_accept) || visible(popup, R.id.tv_accept_a) || visible(popup, R.id.tv_accept_q));
        click(popup.getContentView().findViewById(R.id.tv_accept_jb));
        assertEquals("举报成功", lastToast());
        assertFalse(popup.isShowing());
        assertEquals(1, server.store().findAll(QaActions.ANSWERS, "topicid", "1").size());
    }
}
