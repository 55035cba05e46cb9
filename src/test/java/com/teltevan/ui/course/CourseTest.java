/*
 * Exercises CourseAc, the course detail screen, through the helpers of CourseTestBase: which tabs
 * each kind of course shows, which player fragment a lesson opens, when lessons and downloads stay
 * locked, and how materials, reviews, favourites, sharing and the live chat go to the server and
 * back. A test picks its user with loginAs before opening the screen, since what CourseAc offers
 * depends on what that user owns. Most steps wait for the server's asynchronous answers with
 * waitUntil, and direct reads of the shared store hold its lock.
 */
package com.teltevan.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.teltevan.netschool.R;
import com.teltevan.ui.mine.DownActivity;
import com.teltevan.ui.mine.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import netschool.server.FavoriteActions;

public class CourseTest extends CourseTestBase {

    /**
     * Reads a TextView's current text.
     */
    private static String text(CourseAc activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Labels of the tab strip's child views in screen order; only rows the RecyclerView has laid
     * out are counted.
     */
    private static List<String> tabs(CourseAc activity) {
        RecyclerView list = activity.findViewById(R.id.rcv_tab);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_course_tab)).getText().toString());
        }
        return out;
    }

    /** Taps the lesson in the 目录 tab. */
    private static void lesson(CourseAc activity, String name) {
        // The 目录 list fills from a server reply, so the row is awaited before its lll view is
        // clicked.
        final RecyclerView list = activity.findViewById(R.id.lv_fragment_index_cours);
        waitUntil(() -> row(list, name) != null);
        click(row(list, name).findViewById(R.id.lll));
    }

    /** The player fragment added last to the video container. */
    private static Fragment player(CourseAc activity) {
        // Null until a lesson has started playing, which the lock tests rely on.
        return activity.getSupportFragmentManager().findFragmentById(R.id.videoContainer);
    }

    private static int icon(ImageView view) {
        // The mipmap id Robolectric recorded for the drawable, or 0 when there is none, so the
        // result compares directly with R.mipmap constants.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Native graphics measures text for real, so the single-line check on each tab label holds on
     * the 320 by 470 dp screen.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void detailWithTheTabsOfEachKind() {
        // User 2 owns course 1, so the apply button reads 已购买 and the download icon shows.
        loginAs("2");
        CourseAc recorded = open("1", "5384", "会计基础精讲");
        assertEquals(Arrays.asList("简介", "目录", "资料", "评价"), tabs(recorded));
        // On the small screen the cover stands in the video box, and the tab labels and page show whole.
        RecyclerView strip = recorded.findViewById(R.id.rcv_tab);
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView label = strip.getChildAt(i).findViewById(R.id.tv_course_tab);
            assertInReach(label);
            assertEquals(1, label.getLineCount());
        }
        assertTrue(recorded.findViewById(R.id.nsv_page).getHeight() > 0);
        assertEquals("会计基础精讲", text(recorded, R.id.tv_fragment_intro_title));
        // The lesson count, buyer count and 365-day validity come from course 1's record on the
        // server.
        assertEquals("3", text(recorded, R.id.tv_fragment_intro_countpid));
        assertEquals("12", text(recorded, R.id.tv_fragment_intro_buycount));
        assertEquals("365天", text(recorded, R.id.tv_fragment_intro_shixian));
        assertTrue(text(recorded, R.id.tv_fragment_intro_intro).contains("系统梳理"));
        assertTrue(shows(recorded, "何伟") && shows(recorded, "高级讲师"));
        assertEquals("已购买", text(recorded, R.id.tv_intro_apply));
        assertEquals(View.GONE, recorded.findViewById(R.id.tv_fragment_intro_nouser).getVisibility());
        assertEquals(View.VISIBLE, recorded.findViewById(R.id.iv_download).getVisibility());

        // A live course adds the 互动 tab and hides the download icon.
        CourseAc live = open("3", "5385", "初级会计实务直播班");
        assertEquals(Arrays.asList("简介", "目录", "资料", "互动", "评价"), tabs(live));
        assertEquals(View.GONE, live.findViewById(R.id.iv_download).getVisibility());

        // The face-to-face course has its own teacher and shows the nouser view.
        CourseAc face = open("4", "5386", "税务师面授冲刺班");
        assertEquals(Arrays.asList("简介", "目录", "资料", "评价"), tabs(face));
        assertTrue(shows(face, "王静怡") && shows(face, "讲师"));
        assertEquals(View.VISIBLE, face.findViewById(R.id.tv_fragment_intro_nouser).getVisibility());
    }

    @Test
    public void aCourseClosedBeforeItsDetailsArriveLeavesQuietly() {
        // The course is opened and destroyed while the test holds the store's lock, so the
        // server's answer can only come after the screen is gone.
        loginAs("1");
        // The server answers once the store is free again, after the user has closed the course.
        synchronized (server.store()) {
            Robolectric.buildActivity(CourseAc.class, intent("1", "5384", "会计基础精讲")).setup().pause().stop().destroy();
        }
        // The 300 ms pause lets the held-back answer reach the destroyed screen; with no
        // assertion, the test passes as long as that arrival throws nothing.
        waitFor(300);
    }

    @Test
    public void lessonPlaysInThePlayerTheServerPicks() {
        loginAs("2");
        // The server chooses the player per lesson: Polyv for 1.1, Alivc for 1.2 and Lecloud for
        // 1.3, and each fragment shows the id it was handed.
        final CourseAc activity = open("1", "5384", "会计基础精讲");
        tab(activity, "目录");
        lesson(activity, "1.1 会计的职能");
        waitUntil(() -> player(activity) instanceof PlayerFgPolyv);
        assertTrue(textOf(player(activity).getView()).contains("vid c1-polyv-vid-0001"));
        // The player takes the cover's place in the video box.
        assertNull(activity.findViewById(R.id.iv_pic));
        // The row of the playing lesson switches to the icon_ing mark.
        View row = row(activity.findViewById(R.id.lv_fragment_index_cours), "1.1 会计的职能");
        assertEquals(R.mipmap.icon_ing, icon(row.findViewById(R.id.iv_lll_icon)));

        lesson(activity, "1.2 会计要素");
        waitUntil(() -> player(activity) instanceof PlayerFgAlivc);
        assertTrue(textOf(player(activity).getView()).contains("c1-aliyun-vid-0002"));
        lesson(activity, "1.3 会计科目");
        waitUntil(() -> player(activity) instanceof PlayerFgLecloud);
        assertTrue(textOf(player(activity).getView()).contains("vuid=c1-lecloud-vu-0005"));
    }

    @Test
    public void liveLessonsPlayInTheLivePlayers() {
        loginAs("1");
        // Course 3 is bought for user 1 before it is opened, so its live lessons can be played.
        buy("1", "3");
        final CourseAc activity = open("3", "5385", "初级会计实务直播班");
        tab(activity, "目录");
        lesson(activity, "第1次直播");
        waitUntil(() -> player(activity) instanceof PlayerFgAlivc);
        // The first live lesson plays in a VideoView inside the Alivc fragment, pointed at a
        // stream path under the test server's url.
        VideoView video = (VideoView) ((ViewGroup) player(activity).getView().findViewById(R.id.myvideo)).getChildAt(0);
        assertEquals(server.url() + "/live/3-7.m3u8", shadowOf(video).getVideoURIString());
        lesson(activity, "第2次直播");
        waitUntil(() -> player(activity) instanceof PlayerFgPolyvLive);
        // video still refers to the first lesson's VideoView, which must be stopped once the Polyv
        // live fragment takes over.
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
        assertTrue(textOf(player(activity).getView()).contains("live channel c3-polyv-live-0008 of user c3-polyv-uid"));
        lesson(activity, "第3次直播");
        waitUntil(() -> player(activity) instanceof PlayerFgLecloudLive);
        assertTrue(textOf(player(activity).getView()).contains("c3-lecloud-live-0009"));
    }

    @Test
    public void paidLessonStaysLockedUntilBought() {
        // A guest can play the free lesson 1.1, but 1.2 only gives a login toast and no player.
        final CourseAc guest = open("1", "5384", "会计基础精讲");
        tab(guest, "目录");
        lesson(guest, "1.2 会计要素");
        waitUntil(() -> "请先登录".equals(lastToast()));
        assertNull(player(guest));
        lesson(guest, "1.1 会计的职能");
        waitUntil(() -> player(guest) instanceof PlayerFgPolyv);

        // Logged in but not owning the course, 1.2 is still refused; once buy adds a purchase row,
        // the same tap plays it in Alivc.
        loginAs("1");
        final CourseAc user = open("1", "5384", "会计基础精讲");
        tab(user, "目录");
        lesson(user, "1.2 会计要素");
        waitUntil(() -> "请先购买该课程".equals(lastToast()));
        assertNull(player(user));
        buy("1", "1");
        lesson(user, "1.2 会计要素");
        waitUntil(() -> player(user) instanceof PlayerFgAlivc);
    }

    @Test
    public void materialDownloadsAndOpensInTheReader() throws Exception {
        CourseAc activity = open("1", "5384", "会计基础精讲");
        tab(activity, "资料");
        final RecyclerView list = activity.findViewById(R.id.plv_fragment_data_list);
        // The material list comes from the server, so its row is awaited first.
        waitUntil(() -> row(list, "会计基础讲义") != null);
        assertTrue(shows(activity, "1、") && shows(activity, "会计要素图"));
        // Tapping a material saves it to a file and starts LocalWebviewAc with the file's path and
        // type txt; the saved text starts with the material's title.
        click(row(list, "会计基础讲义").findViewById(R.id.ll_parent));
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted()) != null);
        assertEquals(LocalWebviewAc.class.getName(), started[0].getComponent().getClassName());
        assertEquals("txt", started[0].getStringExtra("type"));
        String saved = new String(Files.readAllBytes(new File(started[0].getStringExtra("path")).toPath()), "UTF-8");
        assertTrue(saved.startsWith("会计基础讲义"));

        // The reader then shows the file's contents.
        LocalWebviewAc reader = Robolectric.buildActivity(LocalWebviewAc.class, started[0]).setup().get();
        assertTrue(shows(reader, "会计要素：资产、负债"));
    }

    @Test
    public void reviewsNewestFirstWithStars() {
        CourseAc activity = open("1", "5384", "会计基础精讲");
        tab(activity, "评价");
        final RecyclerView list = activity.findViewById(R.id.plv_fragment_evaluate_list);
        // Both reviews of course 1 are awaited before their order is checked.
        waitUntil(() -> list.getChildCount() == 2);
        // The later, four-star review comes first and the five-star one second.
        assertTrue(textOf(list.getChildAt(0)).contains("例题再多一些就好了。"));
        assertTrue(textOf(list.getChildAt(0)).contains("2024-04-10 21:03:00"));
        assertEquals(R.mipmap.star4, icon(list.getChildAt(0).findViewById(R.id.iv_star)));
        assertTrue(textOf(list.getChildAt(1)).contains("讲得很清楚，适合入门。"));
        assertEquals(R.mipmap.star5, icon(list.getChildAt(1).findViewById(R.id.iv_star)));
    }

    @Test
    public void favouriteAndUnfavourite() {
        loginAs("1");
        final CourseAc activity = open("1", "5384", "会计基础精讲");
        final ImageView fav = activity.findViewById(R.id.iv_fav);
        // The icon first settles on unfavourited, and each tap flips it only after the server
        // replies.
        waitUntil(() -> icon(fav) == R.mipmap.icon_fav);
        click(fav);
        waitUntil(() -> icon(fav) == R.mipmap.icon_faved);
        // FavoriteActions.find reads the store directly, so it runs under the store's lock while
        // the server may still be answering.
        synchronized (server.store()) {
            assertNotNull(FavoriteActions.find(server.store(), "1", "11", "1"));
        }
        click(fav);
        waitUntil(() -> icon(fav) == R.mipmap.icon_fav);
        synchronized (server.store()) {
            assertNull(FavoriteActions.find(server.store(), "1", "11", "1"));
        }
    }

    @Test
    public void shareHandsTheCourseLinkToTheShareSheet() {
        CourseAc activity = open("1", "5384", "会计基础精讲");
        // Sharing starts an ACTION_CHOOSER whose wrapped intent carries the course title and its
        // view link in EXTRA_TEXT.
        click(activity, R.id.iv_share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("会计基础精讲") && text.contains("c=course&a=view&id=1"));
    }

    @Test
    public void pickLessonsForDownload() {
        loginAs("2");
        CourseAc activity = open("1", "5384", "会计基础精讲");
        // For an owner, the download icon turns the pager to page 1, the 目录 tab, whose lesson rows
        // each carry a download mark.
        click(activity, R.id.iv_download);
        assertEquals(1, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.nsv_page)).getCurrentItem());
        final RecyclerView list = activity.findViewById(R.id.lv_fragment_index_cours);
        waitUntil(() -> row(list, "1.3 会计科目") != null);
        click(row(list, "1.1 会计的职能").findViewById(R.id.iv_lll_down));
        click(row(list, "1.3 会计科目").findViewById(R.id.iv_lll_down));
        // Two lessons are marked, so the button reads 下载(2).
        assertEquals("下载(2)", text(activity, R.id.tv_down));
        click(activity, R.id.ll_down);
        Intent started = nextStarted();
        assertEquals(DownActivity.class.getName(), started.getComponent().getClassName());
        // DownActivity receives the chosen lessons' period ids joined by commas, together with the
        // course id and jsonid.
        assertEquals("3,5", started.getStringExtra("periodids"));
        assertEquals("1", started.getStringExtra("id"));
        assertEquals("5384", started.getStringExtra("jsonid"));
    }

    @Test
    public void downloadNeedsPurchaseLoginAndAChoice() {
        CourseAc guest = open("1", "5384", "会计基础精讲");
        // A guest is sent to the login screen.
        click(guest, R.id.iv_download);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        loginAs("1");
        CourseAc notBought = open("1", "5384", "会计基础精讲");
        // User 1 does not own course 1, so the tap only toasts and the download bar stays hidden.
        click(notBought, R.id.iv_download);
        assertEquals("请先购买", lastToast());
        assertEquals(View.GONE, notBought.findViewById(R.id.ll_down_parent).getVisibility());

        loginAs("2");
        CourseAc bought = open("1", "5384", "会计基础精讲");
        // User 2 owns the course but chose no lesson, so committing only toasts and starts no
        // screen.
        click(bought, R.id.iv_download);
        click(bought, R.id.ll_down);
        assertEquals("请先选择要下载的视频", lastToast());
        assertNull(nextStarted());
    }

    @Test
    public void interactionTabReadsAndSendsMessages() {
        loginAs("1");
        // Live course 3 has the 互动 tab, and its chat starts with one stored message.
        CourseAc activity = open("3", "5385", "初级会计实务直播班");
        tab(activity, "互动");
        final RecyclerView chat = activity.findViewById(R.id.rcv_chat);
        waitUntil(() -> row(chat, "老师，回放什么时候上传？") != null);
        // Sending an empty box only toasts.
        click(activity, R.id.tv_chat_send);
        assertEquals("请输入内容", lastToast());

        ((EditText) activity.findViewById(R.id.et_chat_content)).setText("课件在哪里下载？");
        click(activity, R.id.tv_chat_send);
        // The new message is listed first and tagged with user 1's phone, the box is cleared, and
        // the store then holds two chats for course 3.
        waitUntil(() -> chat.getChildCount() == 2);
        assertTrue(textOf(chat.getChildAt(0)).contains("课件在哪里下载？"));
        assertTrue(textOf(chat.getChildAt(0)).contains("13800000001"));
        assertEquals("发表成功", lastToast());
        assertEquals("", ((EditText) activity.findViewById(R.id.et_chat_content)).getText().toString());
        synchronized (server.store()) {
            assertEquals(2, server.store().findAll("coursechats", "courseid", "3").size());
        }
    }
}
