/*
 * Exercises the study-group screens under Robolectric against the test server: the hot-group list
 * and its class filter, group search, a group's page with its topic order and join button, posting
 * a topic with photos, topic search, and a topic's replies. open builds a screen from string
 * extras given as key and value pairs. waitFor lays out the decor view on each poll so
 * RecyclerView rows are bound before texts are checked. Results are checked on screen, in
 * preferences through pref, and in the server store through row and count, both of which read
 * under the store's lock. PickedImages answers gallery queries with a file written by picture, so
 * the post test can attach photos.
 */
package com.teltevan.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GroupsTest extends AppTestBase {

    /** Answers the gallery's query for a picked image with the path of a file the test wrote. */
    public static class PickedImages extends ContentProvider {
        /**
         * Set by the test before each pick; it is static because the provider instance is created
         * by Robolectric, not by the test.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri and all arguments: every query gets one row with a single _data column
         * holding the current path.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static void layout(View root) {
        // Exact 720 by 2400 specs give every view a size, which the RecyclerViews need before they
        // bind rows that shows can find.
        root.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(2400, MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 2400);
    }

    /** Waits until the screen shows the text, laying it out so that list rows exist. */
    private static void waitFor(Activity activity, String text) {
        waitUntil(() -> {
            // The layout is redone on every poll because rows only appear after the server's
            // answer changes the adapter.
            layout(activity.getWindow().getDecorView());
            return shows(activity, text);
        });
    }

    private static TextView withText(View view, String text) {
        // Depth-first: the view itself is checked before its children, and the first TextView
        // whose whole text matches wins; null means no match anywhere below.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String label(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String pref(String key) {
        // getParam returns an Object, so it is turned into text; a missing key gives "".
        return SharedPreferencesUtils.getParam(context(), key, "").toString();
    }

    private static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(context(), screen);
        // Extras are read in pairs, so ("id", "1", "d", "0") gives id=1 and d=0; the i + 1 bound
        // drops an unpaired trailing key.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private Map<String, Object> row(String table, String field, String value) {
        // Reads hold the store's lock so they don't interleave with the server thread; the tests
        // write into the returned map to change stored data, such as a user's token.
        synchronized (server.store()) {
            return server.store().find(table, field, value);
        }
    }

    private int count(String table, String field, String value) {
        synchronized (server.store()) {
            return server.store().findAll(table, field, value).size();
        }
    }

    @Test
    public void listsHotGroupsAndTopicsAndFiltersByAPickedClass() {
        // Built with no extras; it loads the hot groups and topics unfiltered.
        TeamsActivity activity = Robolectric.buildActivity(TeamsActivity.class).setup().get();
        waitFor(activity, "Python爱好者");
        assertTrue(shows(activity, "英语角"));
        assertTrue(shows(activity, "本周读完集合框架一章，周末交流。"));
        assertEquals("选择分类", label(activity, R.id.tv_teamgroup_title));

        click(activity, R.id.tv_teamgroup_title);
        // The class list opens in a popup whose content is not in the activity's window, so it is
        // laid out by hand before withText searches it.
        waitUntil(() -> popup() != null && popup().isShowing());
        View classes = popup().getContentView();
        layout(classes);
        click(withText(classes, "语言学习"));
        waitUntil(() -> !shows(activity, "本周读完集合框架一章，周末交流。"));
        assertTrue(shows(activity, "今天的口语：break the ice"));
        assertFalse(shows(activity, "Python爱好者"));
        // The picked class is kept as bbsclass "2" and also shown as the title.
        assertEquals("2", pref("bbsclass"));
        assertEquals("语言学习", label(activity, R.id.tv_teamgroup_title));
    }

    @Test
    public void searchesGroupsByName() {
        TeamSearch activity = open(TeamSearch.class);
        EditText query = activity.findViewById(R.id.et_searchcourse);
        query.setText("英语");
        // Calling onEditorAction with 0 runs the search as the keyboard's action key would.
        query.onEditorAction(0);
        waitFor(activity, "英语角");
        assertFalse(shows(activity, "Java学习小组"));
        // The query is also kept as search history under recordteam.
        assertEquals("英语", pref("recordteam"));
    }

    @Test
    public void groupSearchNeedsAQueryAndStaysInTheChosenClass() {
        ((EditText) open(TeamSearch.class).findViewById(R.id.et_searchcourse)).onEditorAction(0);
        assertEquals("请先输入小组名称", lastToast());

        // With bbsclass set to "1" before opening, the search is limited to that class, so "英语"
        // matches no group there.
        SharedPreferencesUtils.setParam(context(), "bbsclass", "1");
        TeamSearch activity = open(TeamSearch.class);
        EditText query = activity.findViewById(R.id.et_searchcourse);
        query.setText("小组");
        query.onEditorAction(0);
        waitFor(activity, "Java学习小组");
        query.setText("英语");
        query.onEditorAction(0);
        // No new row arrives for "英语", so the test waits for the old results to go instead.
        waitUntil(() -> {
            layout(activity.getWindow().getDecorView());
            return !shows(activity, "Java学习小组");
        });
        assertFalse(shows(activity, "英语角"));
    }

    @Test
    public void showsAGroupWithItsTopicsAndOpensATopic() {
        // The id extra is the group's boardid; group 1 holds 12 members and 2 topics.
        TeamGroupAcitivity activity = open(TeamGroupAcitivity.class, "id", "1");
        waitFor(activity, "Java学习小组");
        assertTrue(shows(activity, "一起读书、写代码、答疑。"));
        assertTrue(shows(activity, "【公告】发帖请注明问题背景"));
        assertEquals("12", label(activity, R.id.tv_teamgroup_man));
        assertEquals("2", label(activity, R.id.tv_teamgroup_talksum));
        List<String> shown = texts(activity);
        // 推荐: the pinned topic first.
        assertTrue(shown.indexOf("本周读完集合框架一章，周末交流。") < shown.indexOf("泛型擦除后运行时还能拿到类型吗？"));

        // This tab switches to the other order, in which the 泛型 topic comes before the pinned one.
        click(activity, R.id.rl_team_topic);
        RecyclerView topics = activity.findViewById(R.id.plv_team_topic);
        waitUntil(() -> {
            layout(activity.getWindow().getDecorView());
            List<String> now = texts(activity);
            return now.indexOf("泛型擦除后运行时还能拿到类型吗？") >= 0
                    && now.indexOf("泛型擦除后运行时还能拿到类型吗？") < now.indexOf("本周读完集合框架一章，周末交流。");
        });
        // After the switch, the first row is topic 2, and tapping it starts the detail screen with
        // that topicid.
        click(topics.getChildAt(0));
        Intent started = nextStarted();
        assertEquals(TeamTalkDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("topicid"));
    }

    @Test
    public void joinsAGroup() {
        // User 2 is not yet a member of group 1, so the button offers to join.
        loginAs("2");
        ActivityController<TeamGroupAcitivity> controller = Robolectric.buildActivity(TeamGroupAcitivity.class,
                new Intent(context(), TeamGroupAcitivity.class).putExtra("id", "1")).setup();
        TeamGroupAcitivity activity = controller.get();
        waitFor(activity, "Java学习小组");
        click(activity, R.id.tv_teamgroup_addteam);
        waitUntil(() -> label(activity, R.id.tv_teamgroup_addteam).equals("组员"));
        // The toast shows the server's answer text, "true".
        assertEquals("true", lastToast());
        assertEquals(2, count("bbsmembers", "boardid", "1"));

        // The member count on screen only changes after the screen is resumed and reloads, from 12
        // to 13.
        controller.pause().resume();
        waitUntil(() -> label(activity, R.id.tv_teamgroup_man).equals("13"));
    }

    @Test
    public void joiningNeedsALoginAndASecondTapLeaves() {
        TeamGroupAcitivity activity = open(TeamGroupAcitivity.class, "id", "1");
        waitFor(activity, "Java学习小组");
        // A logged-out tap goes straight to LoginActivity without a request.
        click(activity, R.id.tv_teamgroup_addteam);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        loginAs("2");
        // Replacing the stored token makes the app's token stale, so the join is refused with the
        // expiry toast and no member row is added.
        row("users", "userid", "2").put("apptoken", "replaced");
        click(activity, R.id.tv_teamgroup_addteam);
        waitUntil(() -> "登录已过期，请重新登录".equals(lastToast()));
        assertEquals(1, count("bbsmembers", "boardid", "1"));

        // Logging in again gives the app a token that matches the store.
        loginAs("2");
        click(activity, R.id.tv_teamgroup_addteam);
        waitUntil(() -> label(activity, R.id.tv_teamgroup_addteam).equals("组员"));
        // A second tap leaves the group, restoring both the member rows and the stored studentnum
        // "12".
        click(activity, R.id.tv_teamgroup_addteam);
        waitUntil(() -> label(activity, R.id.tv_teamgroup_addteam).equals("加入小组"));
        assertEquals(1, count("bbsmembers", "boardid", "1"));
        assertEquals("12", row("bbsboards", "boardid", "1").get("studentnum"));
    }

    /** Opens the post form as the group screen does, for a logged-in user. */
    private ActivityController<TeamSendTalk> openPostForm(String boardid) {
        TeamGroupAcitivity group = open(TeamGroupAcitivity.class, "id", boardid);
        // The form is opened only after the group's subject has loaded, i.e. after the group's
        // details arrived.
        waitUntil(() -> !label(group, R.id.tv_teamgroup_subject).isEmpty());
        click(group, R.id.tv_teamgroup_send);
        Intent form = nextStarted();
        assertEquals(TeamSendTalk.class.getName(), form.getComponent().getClassName());
        // Built from the intent the send button started, so the form gets whatever extras the
        // group screen put on it.
        return Robolectric.buildActivity(TeamSendTalk.class, form).setup();
    }

    /** Writes a picture of random pixels, so its JPEG stays as large as a camera photo's. */
    private File picture(String name, int width, int height) throws Exception {
        int[] pixels = new int[width * height];
        // Random pixels barely compress, and the fixed seed makes the file the same on every run.
        Random random = new Random(5);
        for (int i = 0; i < pixels.length; i++) {
            // Each pixel is fully opaque with a random 24-bit colour.
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        File file = new File(context().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void postsATopicWithTwoPhotosThatThenListsInTheGroup() throws Exception {
        // Registers the provider under the authority that the content uri passed to pickPhoto
        // names.
        Robolectric.setupContentProvider(PickedImages.class, "com.teltevan.test.picked");
        loginAs("1");
        ActivityController<TeamSendTalk> controller = openPostForm("3");
        TeamSendTalk form = controller.get();
        ((EditText) form.findViewById(R.id.et_ask_must)).setText("周末口语练习");

        // The large photo first: its upload answers after the small one's.
        for (File picked : new File[]{picture("camera.jpg", 1600, 1200), picture("small.jpg", 8, 8)}) {
            // The provider only returns the current path, so it is pointed at each file before
            // that file is picked.
            PickedImages.path = picked.getAbsolutePath();
            pickPhoto(controller, "content://com.teltevan.test.picked/images/1");
        }
        click(form, R.id.tv_ask_commit);
        // The form closes only after both uploads and the post have been answered.
        waitUntil(form::isFinishing);
        assertEquals("话题发表成功", lastToast());

        Map<String, Object> topic = row("bbstopics", "title", "周末口语练习");
        assertEquals("3", topic.get("boardid"));
        // Both stored image urls must resolve to files in the store, so neither upload was lost
        // when the answers came back out of order.
        List<?> images = (List<?>) topic.get("imgids");
        assertEquals(2, images.size());
        for (Object image : images) {
            assertNotNull(server.store().file(Uri.parse(image.toString()).getPath()));
        }

        TeamGroupAcitivity group = open(TeamGroupAcitivity.class, "id", "3");
        waitFor(group, "周末口语练习");
        TeamTalkDetailActivity detail = open(TeamTalkDetailActivity.class, "topicid", topic.get("topicid").toString());
        waitFor(detail, "周末口语练习");
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.ngv_teamtalk_pic)).getAdapter().getItemCount());
    }

    @Test
    public void postingRefusesAnEmptyTitleAndAStaleLogin() {
        TeamGroupAcitivity group = open(TeamGroupAcitivity.class, "id", "3");
        waitFor(group, "英语角");
        // Logged out, the send button opens the login screen instead of the form.
        click(group, R.id.tv_teamgroup_send);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        loginAs("1");
        TeamSendTalk form = openPostForm("3").get();
        ((EditText) form.findViewById(R.id.et_ask_choosable)).setText("只有正文");
        click(form, R.id.tv_ask_commit);
        assertEquals("请输入问题", lastToast());

        // A stale token makes the post fail, leaving the form open and board 3 with its single
        // seeded topic.
        row("users", "userid", "1").put("apptoken", "replaced");
        ((EditText) form.findViewById(R.id.et_ask_must)).setText("标题");
        click(form, R.id.tv_ask_commit);
        waitUntil(() -> "登录已过期，请重新登录".equals(lastToast()));
        assertFalse(form.isFinishing());
        assertEquals(1, count("bbstopics", "boardid", "3"));
    }

    @Test
    public void searchesTopicsInAGroup() {
        TeamTalkSearchActivity activity = open(TeamTalkSearchActivity.class, "id", "1", "d", "0");
        EditText query = activity.findViewById(R.id.et_searchcourse);
        query.setText("泛型");
        // IME_NULL is 0, the same action the group search passes.
        query.onEditorAction(EditorInfo.IME_NULL);
        waitFor(activity, "泛型擦除后运行时还能拿到类型吗？");
        assertFalse(shows(activity, "本周读完集合框架一章，周末交流。"));
        // Topic searches keep their history under recordgroup, apart from group searches.
        assertEquals("泛型", pref("recordgroup"));
    }

    @Test
    public void showsATopicWithItsPhotosAndReplies() {
        TeamTalkDetailActivity activity = open(TeamTalkDetailActivity.class, "topicid", "1");
        waitFor(activity, "收到，周末见。");
        assertTrue(shows(activity, "小组公约与学习计划"));
        assertTrue(shows(activity, "编程开发"));
        assertTrue(shows(activity, "41人浏览"));
        // The reply count is matched exactly as the screen renders it, mixed brackets included.
        assertTrue(shows(activity, "评论（2)"));
        // Newest reply first.
        List<String> shown = texts(activity);
        assertTrue(shown.indexOf("记得带上笔记。") < shown.indexOf("收到，周末见。"));
        // One cell per topic photo, not per reply.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.ngv_teamtalk_pic)).getAdapter().getItemCount());
    }

    @Test
    public void repliesToATopic() {
        loginAs("2");
        TeamTalkDetailActivity activity = open(TeamTalkDetailActivity.class, "topicid", "2");
        waitFor(activity, "评论（1)");
        click(activity, R.id.tv_teamtalk_send);
        // The send button opens a popup editor; the reply is typed and sent from inside it.
        View editor = popup().getContentView();
        ((EditText) editor.findViewById(R.id.et_popresponse_content)).setText("明白了，谢谢");
        click(editor.findViewById(R.id.tv_popresponse_send));
        waitFor(activity, "明白了，谢谢");
        assertTrue(shows(activity, "评论（2)"));
        // After a successful reply the popup is dismissed and the new post is stored under topic
        // 2.
        assertFalse(popup().isShowing());
        assertEquals("2", row("bbsposts", "content", "明白了，谢谢").get("topicid"));
    }
}
