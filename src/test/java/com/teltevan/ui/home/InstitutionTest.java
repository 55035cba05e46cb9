/*
 * Covers the institution screens: the paged list, the detail page with its tabs and favourite
 * toggle, the profile, name search with history, and the works list with its detail page.
 * listShows scrolls a RecyclerView row by row and idles the main looper, so each row is bound
 * before its text is checked. image reads back which resource an ImageView's drawable was created
 * from, and popupView reaches into the latest popup window. Three tests hold the server store's
 * lock while a screen or tab is left, so the answer arrives afterwards, then wait and check that
 * nothing else is disturbed. Favourites are checked in the store through FavoriteActions.
 */
package com.teltevan.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltevan.AppTestBase;
import com.teltevan.netschool.R;
import com.teltevan.ui.mine.LoginActivity;
import com.teltevan.utils.FlowViewGroup;
import com.teltevan.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import netschool.server.FavoriteActions;

public class InstitutionTest extends AppTestBase {

    /** Whether a row of the list shows the text, scrolling each row into view. */
    private static boolean listShows(Activity activity, int listId, String text) {
        RecyclerView list = activity.findViewById(listId);
        // Goes over the adapter's count, not the attached children, because rows off screen have
        // no view holder until scrolled to.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Idling after the scroll lets the list bind the row, so the holder lookup that
            // follows finds it.
            shadowOf(Looper.getMainLooper()).idle();
            if (holds(list.findViewHolderForAdapterPosition(i).itemView, text)) {
                return true;
            }
        }
        return false;
    }

    private static void search(EditText field, String word) {
        field.setText(word);
        field.onEditorAction(EditorInfo.IME_NULL);
    }

    private InstitutionDetailActivity openInstitution(String schoolid) {
        Intent intent = new Intent(context(), InstitutionDetailActivity.class)
                .putExtra("schoolid", schoolid).putExtra("logo", "");
        final InstitutionDetailActivity activity = Robolectric.buildActivity(InstitutionDetailActivity.class, intent).setup().get();
        // A non-empty name shows that the institution's details have arrived.
        waitUntil(() -> ((TextView) activity.findViewById(R.id.tv_institution_name)).length() > 0);
        return activity;
    }

    private static int image(Activity activity, int id) {
        Drawable drawable = ((ImageView) activity.findViewById(id)).getDrawable();
        // Returns 0 when no drawable is set; otherwise the resource id Robolectric recorded when
        // the drawable was created.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    private static View popupView(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void institutionsArePagedWithBadgesAndARowOpensTheInstitution() {
        ActivityController<InstitutionListActivity> controller = Robolectric.buildActivity(InstitutionListActivity.class).setup();
        final InstitutionListActivity activity = controller.get();
        // The first page holds 5 institutions.
        waitUntil(() -> count(activity, R.id.plv_institution_list) == 5);
        assertTrue(shows(activity, "机构") && shows(activity, "明德教育") && shows(activity, "老师 ：3"));
        RecyclerView list = activity.findViewById(R.id.plv_institution_list);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        // Only the first row shows the badge; the second keeps it INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, first.findViewById(R.id.v_inslist_sign1).getVisibility());
        assertEquals(View.INVISIBLE, second.findViewById(R.id.v_inslist_sign1).getVisibility());
        assertFalse(listShows(activity, R.id.plv_institution_list, "新程职业技能学校"));

        // The first pull-up loads a second page of one row, bringing the list to 6; the next
        // pull-up finds no more and shows the end toast.
        pullUp(activity, R.id.plv_institution_list);
        waitUntil(() -> count(activity, R.id.plv_institution_list) == 6);
        pullUp(activity, R.id.plv_institution_list);
        assertEquals("我们也是有底线的！", lastToast());

        // Row 0 is scrolled back into view so its holder is bound before it is clicked.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent next = nextStarted();
        assertEquals(InstitutionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("schoolid"));
        // Resuming reloads the list from its first page, back to 5 rows.
        controller.pause().resume();
        waitUntil(() -> count(activity, R.id.plv_institution_list) == 5);
    }

    @Test
    public void institutionPageWithHomeCoursesNewsAndTeachersTabs() {
        final InstitutionDetailActivity activity = openInstitution("1");
        assertTrue(shows(activity, "明德教育") && shows(activity, "128"));
        // Institution 1's level and star rating are drawn from these mipmap resources.
        assertEquals(R.mipmap.cy_vip_3, image(activity, R.id.iv_vip));
        assertEquals(R.mipmap.carrie_8, image(activity, R.id.iv_star));
        // The news list arrives after the details, so it is waited for separately.
        waitUntil(() -> shows(activity, "明德教育新校区启用"));
        assertTrue(shows(activity, "周明") && shows(activity, "建设工程施工管理精讲") && shows(activity, "03/01"));
        RecyclerView news = activity.findViewById(R.id.slv_institution_information);
        click(news.findViewHolderForAdapterPosition(0).itemView);
        Intent article = nextStarted();
        assertEquals(InfoDelActivity.class.getName(), article.getComponent().getClassName());
        // A news row opens the article by its id, and a teacher row opens the teacher by tcid.
        assertEquals("301", article.getStringExtra("id"));
        RecyclerView teachers = activity.findViewById(R.id.hlv_institution_list);
        click(teachers.findViewHolderForAdapterPosition(0).itemView);
        Intent teacher = nextStarted();
        assertEquals(TeacherDeatilActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals("301", teacher.getStringExtra("tcid"));

        click(activity, R.id.ll_institution_tab1);
        // Tab 1 opens a popup; once its card_l view is tapped, the tab shows live-course labels,
        // with 2 items in one grid and 5 in the other.
        click(popupView(R.id.card_l));
        waitUntil(() -> shows(activity, "直播中"));
        assertTrue(shows(activity, "直播课程") && shows(activity, "已结束") && shows(activity, "工程经济串讲直播"));
        assertEquals(2, count(activity, R.id.ngv_instition_list));
        assertEquals(5, count(activity, R.id.ngv_instition_listall));

        click(activity, R.id.tv_institution_tab2);
        RecyclerView categories = (RecyclerView) popupView(R.id.gv_institutiondetail_course);
        // The category popup's adapter is filled on the main looper, so it is idled before
        // counting 2 categories.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, categories.getAdapter().getItemCount());
        // Picking the second category narrows the news list to its 3 items.
        click(categories.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_type));
        waitUntil(() -> count(activity, R.id.plv_information_list) == 3);
        assertTrue(listShows(activity, R.id.plv_information_list, "春季面授班招生简章"));
        assertFalse(listShows(activity, R.id.plv_information_list, "启航电工班开课通知"));

        click(activity, R.id.tv_institution_tab3);
        // The teachers tab lists 3 teachers with their student and course counts.
        waitUntil(() -> count(activity, R.id.plv_teacher_list) == 3);
        assertTrue(listShows(activity, R.id.plv_teacher_list, "学生 860") && listShows(activity, R.id.plv_teacher_list, "课程3"));
    }

    @Test
    public void aTabLeftBeforeItsListArrivesLeavesTheNextTabWorking() {
        final InstitutionDetailActivity activity = openInstitution("1");
        waitUntil(() -> shows(activity, "明德教育新校区启用"));
        // The server answers once the store is free again, after the user has left the tab.
        synchronized (server.store()) {
            // Both taps happen under the lock, so the teachers' answer arrives only after the user
            // is back on tab 0.
            click(activity, R.id.tv_institution_tab3);
            click(activity, R.id.tv_institution_tab0);
        }
        waitFor(300);
        // The late answer must leave the home tab's content in place, and a fresh visit to tab 3
        // must still load all 3 teachers.
        assertTrue(shows(activity, "明德教育新校区启用"));
        click(activity, R.id.tv_institution_tab3);
        waitUntil(() -> count(activity, R.id.plv_teacher_list) == 3);
    }

    @Test
    public void favouriteTogglesAndIsStoredForTheUser() {
        loginAs("1");
        final InstitutionDetailActivity activity = openInstitution("1");
        // The icon starts unfavoured once the favourite state for user 1 has loaded.
        waitUntil(() -> image(activity, R.id.iv_ins_fav) == R.mipmap.wshoucang);
        click(activity, R.id.ll_institution_fav);
        waitUntil(() -> image(activity, R.id.iv_ins_fav) == R.mipmap.icon_faved);
        // The tap stores a favourite row in the server store for these keys.
        assertNotNull(FavoriteActions.find(server.store(), "1", "30", "1"));

        // A new page reads the stored state, so it starts favoured, and tapping again removes the
        // row.
        final InstitutionDetailActivity again = openInstitution("1");
        waitUntil(() -> image(again, R.id.iv_ins_fav) == R.mipmap.icon_faved);
        click(again, R.id.ll_institution_fav);
        waitUntil(() -> image(again, R.id.iv_ins_fav) == R.mipmap.wshoucang);
        assertNull(FavoriteActions.find(server.store(), "1", "30", "1"));
    }

    @Test
    public void loggedOutFavouriteOpensLogin() {
        InstitutionDetailActivity activity = openInstitution("1");
        click(activity, R.id.ll_institution_fav);
        // Logged out, the tap opens login and stores no favourite of ctype "30".
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(server.store().findAll(FavoriteActions.FAVORITES, "ctype", "30").isEmpty());
    }

    @Test
    public void profileShowsTheInstitutionsDetails() {
        InstitutionDetailActivity detail = openInstitution("1");
        // Tapping the picture opens the profile, which is built from that intent.
        click(detail, R.id.sd_institution_pic);
        Intent next = nextStarted();
        assertEquals(InstitutionItActivity.class.getName(), next.getComponent().getClassName());
        InstitutionItActivity activity = Robolectric.buildActivity(InstitutionItActivity.class, next).setup().get();
        assertTrue(shows(activity, "明德教育") && shows(activity, "2360个粉丝") && shows(activity, "98%"));
        assertTrue(shows(activity, "王老师") && shows(activity, "厦门市思明区湖滨南路88号") && shows(activity, "专注职业资格培训"));
        // The profile shows the verified badge and the same star-rating resource as the detail
        // page.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_verified1).getVisibility());
        assertEquals(R.mipmap.carrie_8, image(activity, R.id.iv_masonry));
    }

    @Test
    public void anInstitutionClosedBeforeItsDetailsArriveLeavesQuietly() {
        Intent intent = new Intent(context(), InstitutionDetailActivity.class).putExtra("schoolid", "1").putExtra("logo", "");
        // The server answers once the store is free again, after the user has closed the page.
        synchronized (server.store()) {
            // The whole lifecycle runs under the lock, so the details arrive after destroy; the
            // test passes if the wait raises nothing.
            Robolectric.buildActivity(InstitutionDetailActivity.class, intent).setup().pause().stop().destroy();
        }
        waitFor(300);
    }

    @Test
    public void anInstitutionWithoutALevelShowsItsPageAndProfile() {
        // The level and star fields of institution 1 are blanked in the store before the page
        // opens.
        server.store().find("schools", "id", "1").put("vip", "");
        server.store().find("schools", "id", "1").put("starpf", "");
        InstitutionDetailActivity detail = openInstitution("1");
        // A fixed wait lets the rest of the page's answers arrive before the profile is opened.
        waitFor(300);
        click(detail, R.id.sd_institution_pic);
        InstitutionItActivity activity = Robolectric.buildActivity(InstitutionItActivity.class, nextStarted()).setup().get();
        assertTrue(shows(activity, "明德教育") && shows(activity, "专注职业资格培训"));
    }

    @Test
    public void searchFindsInstitutionsByNameAndKeepsHistory() {
        final InstitutionSearchActivity activity = Robolectric.buildActivity(InstitutionSearchActivity.class).setup().get();
        EditText field = activity.findViewById(R.id.et_searchcourse);
        search(field, "职业");
        // "职业" matches two schools and leaves 明德教育 out.
        waitUntil(() -> count(activity, R.id.sd_courselist) == 2);
        assertTrue(shows(activity, "启航职业培训学校") && shows(activity, "新程职业技能学校"));
        assertFalse(listShows(activity, R.id.sd_courselist, "明德教育"));
        assertTrue(shows(activity, "老师 ：1") && shows(activity, "学生 ：830"));

        search(field, "外语");
        waitUntil(() -> count(activity, R.id.sd_courselist) == 1);
        assertTrue(shows(activity, "远志外语学校"));
        // History keeps the newest word first, joined by "#".
        assertEquals("外语#职业", SharedPreferencesUtils.getParam(context(), "recordins", ""));

        // The history chips come back when the field is cleared; a chip searches again.
        field.setText("");
        FlowViewGroup history = activity.findViewById(R.id.fg_searchcourse);
        // The two chips follow the stored order, so chip 1 is "职业", whose search brings back 2
        // rows.
        assertEquals(2, history.getChildCount());
        click(history.getChildAt(1));
        waitUntil(() -> count(activity, R.id.sd_courselist) == 2);
    }

    @Test
    public void emptyWordIsRefusedAndUnknownNameListsNothing() {
        final InstitutionSearchActivity activity = Robolectric.buildActivity(InstitutionSearchActivity.class).setup().get();
        EditText field = activity.findViewById(R.id.et_searchcourse);
        search(field, "");
        // An empty word is refused with a toast before any request.
        assertEquals("请先输入机构名称", lastToast());
        search(field, "没有这家");
        // An unknown name answers with an empty list rather than an error.
        waitUntil(() -> count(activity, R.id.sd_courselist) == 0);
    }

    @Test
    public void worksArePagedAndARowOpensItsDetail() {
        final ProductionActivity activity = Robolectric.buildActivity(ProductionActivity.class).setup().get();
        // The works list pages like the institution list: 5 rows, then 7, then the end toast.
        waitUntil(() -> count(activity, R.id.pllv_production_pull) == 5);
        assertTrue(shows(activity, "校园春色") && shows(activity, "林小雨") && shows(activity, "春天的校园写生。"));
        assertFalse(listShows(activity, R.id.pllv_production_pull, "家乡的桥"));

        pullUp(activity, R.id.pllv_production_pull);
        waitUntil(() -> count(activity, R.id.pllv_production_pull) == 7);
        pullUp(activity, R.id.pllv_production_pull);
        assertEquals("我们也是有底线的！", lastToast());

        RecyclerView list = activity.findViewById(R.id.pllv_production_pull);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent next = nextStarted();
        assertEquals(ProductionDetailActivity.class.getName(), next.getComponent().getClassName());
        // The mdata extra carries the tapped work's data as text, which includes its title.
        assertTrue(next.getStringExtra("mdata").contains("校园春色"));
    }

    @Test
    public void workDetailShowsItsHeaderAndEveryPhoto() {
        final ProductionActivity list = Robolectric.buildActivity(ProductionActivity.class).setup().get();
        waitUntil(() -> count(list, R.id.pllv_production_pull) == 5);
        click(((RecyclerView) list.findViewById(R.id.pllv_production_pull)).findViewHolderForAdapterPosition(0).itemView);
        ProductionDetailActivity activity = Robolectric.buildActivity(ProductionDetailActivity.class, nextStarted()).setup().get();
        assertEquals("校园春色", ((TextView) activity.findViewById(R.id.tv_productiondetail_tittle)).getText().toString());
        assertTrue(shows(activity, "林小雨") && shows(activity, "美术") && shows(activity, "2024-03-01"));
        // The detail page lists one row per photo, 3 for this work.
        assertEquals(3, count(activity, R.id.lv_productiondetail_pic));
    }
}
