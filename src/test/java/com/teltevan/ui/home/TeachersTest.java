/*
 * Robolectric tests that drive the teacher screens of the home section against the in-process
 * server: the sortable, paged teacher list, name search with its saved history, a teacher's
 * profile and course tabs, rating, questions and answers, and the guestbook. Each test builds
 * activities and acts on their views. It then waits for the asynchronous replies and checks both
 * the rows on screen and the rows the server stored. Login state is set with loginAs before the
 * screens that post. The private helpers below read rows, fill the send popup and find stored
 * records by their text.
 */
package com.teltevan.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.teltevan.AppTestBase;
import com.teltevan.netschool.R;
import com.teltevan.ui.course.CourseAc;
import com.teltevan.ui.mine.LoginActivity;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.StarBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

import netschool.server.AccountActions;
import netschool.server.QaActions;
import netschool.server.TeacherActions;

public class TeachersTest extends AppTestBase {

    /**
     * Idles the main looper first so that posted adapter and layout work has run. Returns null
     * while no view holder is bound at that adapter position, so callers can poll on it inside
     * waitUntil.
     */
    private static View row(Activity activity, int listId, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The name in the teacher list's first row, "" until it is laid out. */
    private static String firstName(Activity activity, int listId) {
        View row = row(activity, listId, 0);
        return row == null ? "" : ((TextView) row.findViewById(R.id.tv_item_teacherlist_name)).getText().toString();
    }

    /** Types into the send popup and taps its send button. */
    private static void sendInPopup(String content) {
        ((EditText) popup().getContentView().findViewById(R.id.et_popresponse_content)).setText(content);
        click(popup().getContentView().findViewById(R.id.tv_popresponse_send));
    }

    /**
     * Starts the screen the way another screen would, with one string extra (every caller here
     * passes tcid). setup() creates, starts and resumes it before the test touches it.
     */
    private static <T extends Activity> T open(Class<T> screen, String extra, String value) {
        return Robolectric.buildActivity(screen, new Intent(context(), screen).putExtra(extra, value)).setup().get();
    }

    /**
     * Returns the first stored row whose content field equals the text, or null; rows without
     * content are skipped because content.equals(null) is false. Callers read fields straight off
     * the result, so a post that never reached the server fails with a NullPointerException, not
     * an assertion.
     */
    private static Map<String, Object> withContent(List<Map<String, Object>> rows, String content) {
        for (Map<String, Object> row : rows) {
            if (content.equals(row.get("content"))) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void teachersSortedByEachTabBothWaysAndPaged() {
        final TeacherListActivity activity = Robolectric.buildActivity(TeacherListActivity.class).setup().get();
        final int list = R.id.plv_teacherlist_list;
        // The first load is one page of ten rows.
        waitUntil(() -> count(activity, list) == 10);
        assertEquals("冯雪", firstName(activity, list));
        pullUp(activity, list);
        // After one pull-up the list holds every teacher in the table. A second pull-up finds
        // nothing more and only raises the end-of-list toast.
        waitUntil(() -> count(activity, list) == server.store().table("teachers").size());
        pullUp(activity, list);
        assertEquals("我们也是有底线的！", lastToast());

        // Each tab reloads the list in its own order, and the first row's name tells the orders
        // apart. Tabs 0 and 3 put the same teacher first.
        click(activity, R.id.ll_tab0);
        waitUntil(() -> "陈志远".equals(firstName(activity, list)));
        click(activity, R.id.ll_tab2);
        waitUntil(() -> "刘芳".equals(firstName(activity, list)));
        click(activity, R.id.ll_tab1);
        waitUntil(() -> "孙丽".equals(firstName(activity, list)));
        // Under tab 1 each row also carries the teacher's course text.
        View first = row(activity, list, 0);
        assertEquals("课程1", ((TextView) first.findViewById(R.id.tv_item_teacherlist_course)).getText().toString());
        click(activity, R.id.ll_tab3);
        waitUntil(() -> "陈志远".equals(firstName(activity, list)));

        // The row's parent layout carries the click. The detail screen gets the teacher id as the
        // string extra tcid, here 3 for the teacher that tab 3 puts first.
        click(row(activity, list, 0).findViewById(R.id.ll_parent));
        Intent next = nextStarted();
        assertEquals(TeacherDeatilActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("tcid"));
    }

    @Test
    public void aPullUpWhileTheListFailedToLoadEndsAndLoadsMoreOnceItHasLoaded() throws Exception {
        // With the server unreachable the first load fails, and a pull-up is made while the list
        // holds no rows. Back online, the list still pages normally.
        offline();
        final TeacherListActivity activity = Robolectric.buildActivity(TeacherListActivity.class).setup().get();
        final int list = R.id.plv_teacherlist_list;
        // Any toast marks the failed load; its text is not checked.
        waitUntil(() -> lastToast() != null);
        pullUp(activity, list);
        online();
        // Switching tab forces a fresh first-page request now that the server answers, and a
        // pull-up then fetches the rest.
        click(activity, R.id.ll_tab1);
        waitUntil(() -> count(activity, list) == 10);
        pullUp(activity, list);
        waitUntil(() -> count(activity, list) == server.store().table("teachers").size());
    }

    @Test
    public void searchByNameKeepsHistoryAndRefusesAnEmptyWord() {
        final TeacherSearchActivity activity = Robolectric.buildActivity(TeacherSearchActivity.class).setup().get();
        final int list = R.id.sd_courselist;
        EditText word = activity.findViewById(R.id.et_searchcourse);
        // Calling onEditorAction with IME_NULL fires the screen's editor listener the way a
        // hardware Enter key would.
        word.onEditorAction(EditorInfo.IME_NULL);
        assertEquals("请先输入教师名", lastToast());

        word.setText("陈");
        word.onEditorAction(EditorInfo.IME_NULL);
        waitUntil(() -> count(activity, list) == 1);
        assertEquals("陈志远", firstName(activity, list));
        word.setText("王");
        word.onEditorAction(EditorInfo.IME_NULL);
        waitUntil(() -> count(activity, list) == 2);
        assertTrue(shows(activity, "王建国") && shows(activity, "王静怡"));
        // After two searches the later word is stored first, with # between the two words.
        assertEquals("王#陈", SharedPreferencesUtils.getParam(context(), "recordteacher", ""));

        // A second instance reads the same preferences, so the history outlives the first screen.
        final TeacherSearchActivity again = Robolectric.buildActivity(TeacherSearchActivity.class).setup().get();
        ViewGroup history = again.findViewById(R.id.fg_searchcourse);
        assertEquals(2, history.getChildCount());
        // Child 1 is the older word, so tapping it repeats the first search. The single match it
        // finds opens the profile with tcid 3.
        click(history.getChildAt(1));
        waitUntil(() -> count(again, list) == 1);
        click(row(again, list, 0).findViewById(R.id.ll_parent));
        assertEquals("3", nextStarted().getStringExtra("tcid"));
    }

    @Test
    public void profileWithItsRecordedFaceAndLiveCourses() {
        final TeacherDeatilActivity activity = open(TeacherDeatilActivity.class, "tcid", "1");
        final int grid = R.id.gv_teacher_list;
        // The grid starts on the recorded courses: two of them, one free and one priced.
        waitUntil(() -> count(activity, grid) == 2);
        assertEquals("王建国", text(activity, R.id.tv_teacher_name));
        assertEquals("高级讲师", text(activity, R.id.tv_teacher_job));
        // The comment count sits inside the label text. The rating test below expects it to rise
        // from 25 to 26.
        assertEquals("评价（25）", text(activity, R.id.tv_teacher_comment));
        assertEquals("一级建造师，讲授建设工程管理十余年。", text(activity, R.id.tv_intro));
        assertTrue(shows(activity, "建设工程项目管理精讲") && shows(activity, "免费") && shows(activity, "￥199.00"));

        // The face-teaching tab replaces the grid with its own courses, each showing a learner
        // count.
        click(activity, R.id.tv_teacher_faceteach);
        waitUntil(() -> shows(activity, "一建面授冲刺班"));
        assertTrue(shows(activity, "260人学习"));
        click(row(activity, grid, 0).findViewById(R.id.ll_parent));
        Intent next = nextStarted();
        assertEquals(CourseAc.class.getName(), next.getComponent().getClassName());
        // CourseAc gets both the course id and the jsonid as strings. This face-teaching course
        // sends jsonid 5386, while the live one below sends 5385.
        assertEquals("202", next.getStringExtra("id"));
        assertEquals("5386", next.getStringExtra("jsonid"));

        click(activity, R.id.tv_teacher_liveteach);
        waitUntil(() -> shows(activity, "一建案例直播课"));
        // The live tab shows a single course, marked as live now, with its own learner-count
        // wording.
        assertTrue(shows(activity, "直播中") && shows(activity, "150人在学"));
        assertEquals(1, count(activity, grid));
        click(row(activity, grid, 0).findViewById(R.id.ll_parent));
        assertEquals("5385", nextStarted().getStringExtra("jsonid"));
    }

    @Test
    public void aRatingIsStoredAndCountedOnTheProfile() {
        loginAs("1");
        final TeacherEvaluate activity = open(TeacherEvaluate.class, "tcid", "1");
        ((StarBar) activity.findViewById(R.id.starBar)).setStarMark(3);
        assertEquals("3分  好", text(activity, R.id.tv_star_sum));
        ((EditText) activity.findViewById(R.id.et_teacher_evaluate)).setText("案例讲得细。");
        click(activity, R.id.tv_teacher_commit);
        // The screen finishing itself is the sign that the rating was accepted.
        waitUntil(activity::isFinishing);
        assertEquals("评价成功", lastToast());
        Map<String, Object> rating = withContent(server.store().table(TeacherActions.RATINGS), "案例讲得细。");
        assertEquals("3", rating.get("star"));
        assertEquals("1", rating.get("userid"));
        // After this rating the server holds 4.7 as the teacher's average.
        assertEquals("4.7", server.store().find(TeacherActions.TEACHERS, "tcid", "1").get("pjrate"));

        // A new profile fetches the teacher again, so the count shows one more rating than the 25
        // seen before.
        final TeacherDeatilActivity profile = open(TeacherDeatilActivity.class, "tcid", "1");
        waitUntil(() -> text(profile, R.id.tv_teacher_comment).equals("评价（26）"));
    }

    @Test
    public void questionsToTheTeacherWithTheirAnswersAndAskingOne() {
        final TeacherQaActivity activity = open(TeacherQaActivity.class, "tcid", "1");
        final int list = R.id.plv_teacherqa_list;
        waitUntil(() -> count(activity, list) == 2);
        // Row 1 is the answered question: it names the answering teacher and shows the answer text
        // and the reply count.
        View answered = row(activity, list, 1);
        assertEquals("王建国", ((TextView) answered.findViewById(R.id.tv_teacherqa_answername)).getText().toString());
        assertEquals("部分地区需要，以当地通知为准。",
                ((TextView) answered.findViewById(R.id.tv_teacherqa_answercontent)).getText().toString());
        assertEquals("共1条回复>", ((TextView) answered.findViewById(R.id.tv_teacherqa_answersum)).getText().toString());
        // An unanswered question hides its answer block with INVISIBLE rather than GONE, and the
        // check matches that exact value.
        assertEquals(View.INVISIBLE, row(activity, list, 0).findViewById(R.id.ll_teacherqa_answer).getVisibility());

        click(activity, R.id.tv_send);
        // Without a login the send opens LoginActivity instead of posting. The popup stays up,
        // which is why the same popup is used again after loginAs.
        sendInPopup("二建可以跨省报考吗？");
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        loginAs("1");
        sendInPopup("二建可以跨省报考吗？");
        waitUntil(() -> count(activity, list) == 3);
        // A successful post dismisses the popup and appends the new question, making three rows.
        assertFalse(popup().isShowing());
        assertTrue(shows(activity, "二建可以跨省报考吗？"));
        // The stored topic is tied to the teacher id from the screen's extra and to the logged-in
        // user.
        Map<String, Object> asked = withContent(server.store().table(QaActions.TOPICS), "二建可以跨省报考吗？");
        assertEquals("1", asked.get("tcid"));
        assertEquals("1", asked.get("userid"));
    }

    @Test
    public void readTheAnswersAndAskAFollowUp() {
        final TeacherQaActivity questions = open(TeacherQaActivity.class, "tcid", "1");
        waitUntil(() -> count(questions, R.id.plv_teacherqa_list) == 2);
        click(row(questions, R.id.plv_teacherqa_list, 1).findViewById(R.id.tv_teacherqa_answersum));
        Intent toAnswers = nextStarted();
        assertEquals(TeacheraListActivity.class.getName(), toAnswers.getComponent().getClassName());

        // The Intent the app built is reused to start the answer list, so the list gets exactly
        // the extras the question list passed.
        final TeacheraListActivity answers = Robolectric.buildActivity(TeacheraListActivity.class, toAnswers).setup().get();
        waitUntil(() -> count(answers, R.id.plv_list) == 1);
        assertTrue(shows(answers, "王建国") && shows(answers, "部分地区需要，以当地通知为准。"));
        click(answers, R.id.ll_btn);
        Intent toReply = nextStarted();
        // The reply screen is handed the answered question's topic id, 100.
        assertEquals("100", toReply.getStringExtra("topicid"));

        loginAs("1");
        final TeacheraActivity reply = Robolectric.buildActivity(TeacheraActivity.class, toReply).setup().get();
        ((EditText) reply.findViewById(R.id.et_content)).setText("外地户口也需要吗？");
        click(reply, R.id.tv_send);
        // The reply screen finishing, followed by its toast, marks the accepted post.
        waitUntil(reply::isFinishing);
        assertEquals("问答提交成功", lastToast());
        Map<String, Object> followUp = withContent(server.store().table(QaActions.ANSWERS), "外地户口也需要吗？");
        assertEquals("100", followUp.get("topicid"));
        assertEquals("1", followUp.get("userid"));

        // Rebuilding from the same Intent fetches the answers again, now two including the
        // follow-up.
        final TeacheraListActivity again = Robolectric.buildActivity(TeacheraListActivity.class, toAnswers).setup().get();
        waitUntil(() -> count(again, R.id.plv_list) == 2);
        assertTrue(shows(again, "外地户口也需要吗？"));
    }

    @Test
    public void theGuestbookShowsRepliesAndTakesAMessage() {
        final TeacherLwActivity activity = open(TeacherLwActivity.class, "tcid", "1");
        final int list = R.id.plv_teacherlw_list;
        waitUntil(() -> count(activity, list) == 3);
        assertTrue(shows(activity, "直播课有回放吗？") && shows(activity, "多做历年真题，注意答题格式。"));
        // Row 2 carries the teacher's name: it is the reply among the three rows.
        assertEquals("王建国", ((TextView) row(activity, list, 2).findViewById(R.id.tv_item_teamtalk_name)).getText().toString());

        loginAs("1");
        click(activity, R.id.tv_teacherlw_send);
        sendInPopup("王老师，周末有答疑吗？");
        waitUntil(() -> count(activity, list) == 4);
        assertEquals("留言提交成功", lastToast());
        // The popup closes after a successful post; the last test shows it staying open when the
        // post fails.
        assertFalse(popup().isShowing());
        assertTrue(shows(activity, "王老师，周末有答疑吗？"));
        Map<String, Object> message = withContent(server.store().table(TeacherActions.MESSAGES), "王老师，周末有答疑吗？");
        assertEquals("1", message.get("userid"));
        assertEquals("1", message.get("tcid"));
    }

    @Test
    public void ratingAndMessagesNeedTextAndACurrentLogin() {
        final TeacherEvaluate rate = open(TeacherEvaluate.class, "tcid", "2");
        // With no login, commit opens LoginActivity instead of posting.
        click(rate, R.id.tv_teacher_commit);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        loginAs("1");
        click(rate, R.id.tv_teacher_commit);
        // With a login but empty text, the check is local, so the toast is read without waiting.
        assertEquals("请填写评价内容", lastToast());

        // Changing user 1's token on the server leaves the app holding one that no longer matches,
        // so the next post gets the expired-login reply.
        server.store().find(AccountActions.USERS, "userid", "1").put("apptoken", "replaced-elsewhere");
        ((EditText) rate.findViewById(R.id.et_teacher_evaluate)).setText("很好");
        click(rate, R.id.tv_teacher_commit);
        waitUntil(() -> AccountActions.EXPIRED.equals(lastToast()));
        // After that reply the screen stays open and the teacher's rating count keeps its value of
        // 18.
        assertFalse(rate.isFinishing());
        assertEquals("18", server.store().find(TeacherActions.TEACHERS, "tcid", "2").get("pjnum"));

        final TeacherLwActivity guestbook = open(TeacherLwActivity.class, "tcid", "2");
        waitUntil(() -> count(guestbook, R.id.plv_teacherlw_list) == 1);
        // Here the popup is opened from the edit field rather than from a send button.
        click(guestbook, R.id.et_teacherlw);
        // An empty message is refused before any request, which shows as no log entry under the
        // screen's send tag.
        sendInPopup("");
        assertTrue(ShadowLog.getLogsForTag("发送留言").isEmpty());
        sendInPopup("能讲讲合并报表吗？");
        // The non-empty message is sent, as its log entry shows. The expired login, though, leaves
        // the popup open, and the teacher's one existing message remains the only stored row.
        waitUntil(() -> !ShadowLog.getLogsForTag("发送留言").isEmpty());
        assertTrue(popup().isShowing());
        assertEquals(1, server.store().findAll(TeacherActions.MESSAGES, "tcid", "2").size());
    }
}
