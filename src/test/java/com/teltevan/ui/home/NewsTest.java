/*
 * Robolectric tests for the news screens: the category list with its paging, search, the article
 * page, comments, favourites and sharing. Each test builds an activity from an intent and waits
 * for its asynchronous replies. It then checks either the views or the rows that `server.store()`
 * holds afterwards. `loginAs` and the server store are the state a test changes between steps.
 * `openArticle` and `waitForReplies` let a test go on only once the app has settled: the first
 * waits for a visible header, the second for idle HTTP traffic when nothing on screen changes.
 */
package com.teltevan.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teltevan.AppTestBase;
import com.teltevan.api.HomeApi;
import com.teltevan.netschool.R;
import com.teltevan.ui.mine.LoginActivity;
import com.teltevan.utils.Http;
import com.teltevan.utils.IWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import netschool.server.FavoriteActions;
import netschool.server.NewsActions;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class NewsTest extends AppTestBase {

    /** Opens an article as InfoActivity's rows do, and waits for its first page. */
    private InfoDelActivity openArticle(String id) {
        // The extras match what the list hands on when a row is tapped:
        // `categoriesTabsAndPagedList` checks `id` and `channelid` "1" on that intent.
        Intent intent = new Intent(context(), InfoDelActivity.class)
                .putExtra("id", id).putExtra("channelid", "1").putExtra("pic", "");
        final InfoDelActivity activity = Robolectric.buildActivity(InfoDelActivity.class, intent).setup().get();
        // The header fills in only after the reply arrives, so returning earlier would let callers
        // read an empty title.
        waitUntil(() -> ((TextView) activity.findViewById(R.id.tv_info_title)).length() > 0);
        return activity;
    }

    /** Waits until no request of the app is in flight and its replies have been handled. */
    private static void waitForReplies() throws Exception {
        // Reads the private static `client` of `Http` by reflection; `get(null)` works only
        // because the field is static, and renaming it makes this throw `NoSuchFieldException`.
        Field field = Http.class.getDeclaredField("client");
        field.setAccessible(true);
        final Dispatcher dispatcher = ((OkHttpClient) field.get(null)).dispatcher();
        // Both counts must be zero, because a call sitting in the queue has not yet started
        // running.
        waitUntil(() -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0);
        // Callbacks posted by finished calls still wait on the main looper, so idling runs them
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the whole body at `server.url()` plus the path as UTF-8, so a test can check what a
     * URL the app uses actually serves.
     */
    private String fetch(String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Returns the resource id the favourite icon's drawable was built from, which the tests
     * compare with `R.mipmap` ids.
     */
    private static int icon(InfoDelActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_shoucang)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Takes the application's most recent popup, so it relies on the tap on `ll_edit` being what
     * opened one.
     */
    private static PopupWindow openCommentPopup(InfoDelActivity activity) {
        click(activity, R.id.ll_edit);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Fills the reply box and taps send, and an empty string exercises the empty-input check.
     */
    private static void sendComment(PopupWindow popup, String text) {
        ((EditText) popup.getContentView().findViewById(R.id.et_popresponse_content)).setText(text);
        click(popup.getContentView().findViewById(R.id.tv_popresponse_send));
    }

    @Test
    public void categoriesTabsAndPagedList() {
        // The first page yields 5 rows, a pull up adds 2 more to make 7, and a further pull finds
        // nothing and shows the end-of-list toast.
        final InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        waitUntil(() -> count(activity, R.id.rcv_list) == 5);
        assertTrue(shows(activity, "考试动态") && shows(activity, "政策解读") && shows(activity, "学习方法"));
        assertTrue(shows(activity, "考试大纲修订说明"));
        // "150浏览" is the article's hit count before it is opened;
        // `articleShowsItsHeaderPageAndComments` sees it become 151.
        assertTrue(shows(activity, "150浏览") && shows(activity, "2评论"));

        pullUp(activity, R.id.rcv_list);
        waitUntil(() -> count(activity, R.id.rcv_list) == 7);
        pullUp(activity, R.id.rcv_list);
        assertEquals("我们也是有底线的！", lastToast());

        RecyclerView tabs = activity.findViewById(R.id.pst_information_tab);
        // Position 1 of the tab strip is the second category, whose list holds 2 articles and not
        // the first tab's article.
        click(tabs.findViewHolderForAdapterPosition(1).itemView);
        waitUntil(() -> shows(activity, "职称评审新规"));
        assertEquals(2, count(activity, R.id.rcv_list));
        assertFalse(shows(activity, "考试大纲修订说明"));

        RecyclerView list = activity.findViewById(R.id.rcv_list);
        // The first row of that category leads to article "9", with channel "1" carried over.
        click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent next = nextStarted();
        assertEquals(InfoDelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9", next.getStringExtra("id"));
        assertEquals("1", next.getStringExtra("channelid"));
    }

    @Test
    public void theKeyboardsSearchKeySearchesToo() {
        final InfoSearchActivity activity = Robolectric.buildActivity(InfoSearchActivity.class).setup().get();
        EditText word = activity.findViewById(R.id.et_ifo_searchstr);
        final ListView list = activity.findViewById(R.id.pllv_information_pull);
        word.setText("考试");
        // Sends the keyboard's action key, whereas the next test uses `IME_NULL`, so both triggers
        // are covered.
        pressAction(word);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
    }

    @Test
    public void searchMatchesTitlesAndIntrosOrShowsTheEmptyView() {
        InfoActivity news = Robolectric.buildActivity(InfoActivity.class).setup().get();
        assertInReach(news.findViewById(R.id.rl_search));
        click(news, R.id.rl_search);
        Intent search = nextStarted();
        assertEquals(InfoSearchActivity.class.getName(), search.getComponent().getClassName());
        final InfoSearchActivity activity = Robolectric.buildActivity(InfoSearchActivity.class, search).setup().get();
        EditText word = activity.findViewById(R.id.et_ifo_searchstr);
        final ListView list = activity.findViewById(R.id.pllv_information_pull);
        word.setText("考试");
        // `IME_NULL` is the code an enter key on a hardware keyboard produces.
        word.onEditorAction(EditorInfo.IME_NULL);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());

        word.setText("没有这个词");
        word.onEditorAction(EditorInfo.IME_NULL);
        // With no match the empty view appears and the list goes `GONE`; a later hit has to make
        // the list visible again.
        waitUntil(() -> activity.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        word.setText("复习");
        word.onEditorAction(EditorInfo.IME_NULL);
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1);
        // Builds the row view from the adapter itself, so the click reaches the item listener
        // without a laid-out child.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = nextStarted();
        assertEquals(InfoDelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10", next.getStringExtra("id"));
    }

    @Test
    public void articleShowsItsHeaderPageAndComments() throws Exception {
        InfoDelActivity activity = openArticle("7");
        assertTrue(shows(activity, "考试大纲修订说明"));
        assertTrue(shows(activity, "考试动态"));
        assertTrue(shows(activity, "2人评论"));
        assertTrue(shows(activity, "2024-03-10"));
        waitUntil(() -> shows(activity, "感谢分享，很有用。"));
        assertTrue(shows(activity, "案例分析怎么准备？"));
        // Opening the article raises its stored hits from the 150 the list showed to 151.
        assertEquals("151", server.store().find(NewsActions.ARTICLES, "infoid", "7").get("hits"));

        IWebView web = activity.findViewById(R.id.web);
        assertEquals(HomeApi.getInfoDetail("7"), shadowOf(web).getLastLoadedUrl());
        // Fetches the content page straight from the server, to show that it carries the article's
        // heading and body.
        String page = fetch("/plus/app.aspx?a=showcontent&id=7");
        assertTrue(page.contains("<h1>考试大纲修订说明</h1>") && page.contains("案例分析题型"));
    }

    @Test
    public void aPostedCommentShowsAfterwards() {
        loginAs("1");
        final InfoDelActivity activity = openArticle("10");
        PopupWindow popup = openCommentPopup(activity);
        // An empty comment is refused locally with a toast, and the popup stays open so the user
        // can retry.
        sendComment(popup, "");
        assertEquals("请输入内容", lastToast());
        assertTrue(popup.isShowing());

        sendComment(popup, "分阶段复习很有效");
        waitUntil(() -> shows(activity, "分阶段复习很有效"));
        assertFalse(popup.isShowing());
        // Article 10 starts with one comment, so the new one is the row at index 1 and the header
        // reads 2.
        assertTrue(shows(activity, "2人评论"));
        Map<String, Object> row = server.store().findAll(NewsActions.COMMENTS, "infoid", "10").get(1);
        assertEquals("1", row.get("userid"));
        assertEquals("分阶段复习很有效", row.get("content"));
    }

    @Test
    public void commentsAreCheckedForLengthLoginAndAValidToken() throws Exception {
        InfoDelActivity activity = openArticle("10");
        PopupWindow popup = openCommentPopup(activity);
        StringBuilder longText = new StringBuilder();
        // 121 characters is one over the 120 limit.
        for (int i = 0; i < 121; i++) {
            longText.append('字');
        }
        sendComment(popup, longText.toString());
        assertEquals("不能超过120字", lastToast());

        // Logged out, sending opens `LoginActivity` instead of posting.
        sendComment(popup, "未登录的评论");
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        loginAs("1");
        // Changing the stored token makes the app's token stale, so the server should reject the
        // post.
        server.store().find("users", "userid", "1").put("apptoken", "replaced");
        sendComment(popup, "过期的评论");
        // A refused post changes nothing on screen, so there is no view to wait on and the test
        // waits for the HTTP traffic to end instead.
        waitForReplies();
        assertTrue(popup.isShowing());
        // Still only the one comment article 10 started with.
        assertEquals(1, server.store().findAll(NewsActions.COMMENTS, "infoid", "10").size());
    }

    @Test
    public void favouriteTogglesAndIsQueriedOnOpen() {
        InfoDelActivity loggedOut = openArticle("7");
        click(loggedOut, R.id.iv_shoucang);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        loginAs("1");
        final InfoDelActivity activity = openArticle("7");
        // The icon has no drawable until the favourite query answers; `wshoucang` then means the
        // article is not yet a favourite.
        waitUntil(() -> ((ImageView) activity.findViewById(R.id.iv_shoucang)).getDrawable() != null);
        assertEquals(R.mipmap.wshoucang, icon(activity));

        click(activity, R.id.iv_shoucang);
        waitUntil(() -> icon(activity) == R.mipmap.icon_faved);
        // The store now holds a favourite row for user "1" and article "7".
        assertNotNull(FavoriteActions.find(server.store(), "1", "20", "7"));

        // A fresh activity must learn the state from the server's query, not from the previous
        // screen.
        final InfoDelActivity reopened = openArticle("7");
        waitUntil(() -> ((ImageView) reopened.findViewById(R.id.iv_shoucang)).getDrawable() != null);
        assertEquals(R.mipmap.icon_faved, icon(reopened));

        click(reopened, R.id.iv_shoucang);
        waitUntil(() -> icon(reopened) == R.mipmap.wshoucang);
        assertNull(FavoriteActions.find(server.store(), "1", "20", "7"));
    }

    @Test
    public void shareHandsOnTheArticleLinkWhichServesTheArticle() throws Exception {
        InfoDelActivity activity = openArticle("7");
        click(activity, R.id.rl_zhuanzai);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in `EXTRA_INTENT`, and the shared text lives in
        // that inner intent.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("考试大纲修订说明"));
        assertTrue(text.contains("http://v.school.example/Info/7.aspx"));
        // The path of the shared link, fetched from the server, serves the article itself.
        assertTrue(fetch("/Info/7.aspx").contains("<h1>考试大纲修订说明</h1>"));
    }
}
