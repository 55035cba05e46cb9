/*
 * Covers the class screens: ClsModelAct lists classes under three sort tabs with paging,
 * ClsDetailAct shows one class across four tabs, and joining a class goes through an unpaid order
 * and CoursePayActivity before the class counts as joined. Server replies fill the lists after the
 * screens were laid out, so the helpers lay the window out again at a fixed size on each poll
 * before looking for text. Tests seed and read the server's store directly, holding its lock,
 * through the table names ClassActions exposes.
 */
package com.teltevan.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.teltevan.AppTestBase;
import com.teltevan.bean.home.BeanCourseApply;
import com.teltevan.netschool.R;
import com.teltevan.ui.course.CourseAc;
import com.teltevan.ui.course.CoursePayActivity;
import com.teltevan.ui.mine.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import netschool.server.ClassActions;
import netschool.server.Reply;

public class ClassesTest extends AppTestBase {

    /**
     * Measures and lays out the whole window at exactly 720 by 4000 px, tall enough that the lists
     * bind all their rows and shows() can find them.
     */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 4000);
    }

    private static void waitFor(Activity activity, String text) {
        // Lays out again on every poll, since rows that arrive with a reply are not placed until
        // the next layout.
        waitUntil(() -> {
            layout(activity);
            return shows(activity, text);
        });
    }

    /** The class detail as the list's join button opens it. */
    private static ClsDetailAct detail(String id, String coursenum, String price) {
        Intent intent = new Intent(context(), ClsDetailAct.class);
        intent.putExtra("id", id);
        intent.putExtra("coursenum", coursenum);
        intent.putExtra("price", price);
        ClsDetailAct activity = Robolectric.buildActivity(ClsDetailAct.class, intent).setup().get();
        // Returns once the pager has an adapter, so callers can click tabs and find their pages.
        waitUntil(() -> ((ViewPager) activity.findViewById(R.id.nxv_page)).getAdapter() != null);
        return activity;
    }

    private static String firstTitle(ClsModelAct activity) {
        // An empty list gives "", which lets waitUntil keep polling instead of failing.
        layout(activity);
        RecyclerView list = activity.findViewById(R.id.plv_cls_list);
        if (list.getChildCount() == 0) {
            return "";
        }
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString();
    }

    private static Intent started() {
        Intent[] found = new Intent[1];
        waitUntil(() -> (found[0] = nextStarted()) != null);
        return found[0];
    }

    private List<Map<String, Object>> ordersOf(String userid) {
        synchronized (server.store()) {
            // A copy taken under the lock, so its size is a fixed count to compare before and
            // after a join.
            return new ArrayList<>(server.store().findAll(ClassActions.ORDERS, "userid", userid));
        }
    }

    private void markPaid(String userid, String roomid) {
        // A purchase row as a paid order would leave it, with the jsonid 6 that class order lines
        // carry.
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userid", userid);
        row.put("courseid", roomid);
        row.put("jsonid", "6");
        row.put("paytime", "2024-05-01 10:00:00");
        synchronized (server.store()) {
            server.store().insert(ClassActions.PURCHASES, row);
        }
    }

    @Test
    public void listsClassesSortedByTheTabsAndOpensOne() {
        loginAs("1");
        Intent intent = new Intent(context(), ClsModelAct.class).putExtra("userid", "1");
        ActivityController<ClsModelAct> controller = Robolectric.buildActivity(ClsModelAct.class, intent).setup();
        ClsModelAct activity = controller.get();
        // The default sort puts 注册会计师全科班 first; tab 0 and tab 2 then reorder the list, each
        // awaited by its first title.
        waitFor(activity, "二级建造师入门班");
        assertEquals("注册会计师全科班", firstTitle(activity));
        assertTrue(shows(activity, "免费"));
        assertTrue(shows(activity, "￥1980.00"));
        assertTrue(shows(activity, "班主任：王建国"));
        assertTrue(shows(activity, "0人最近报名"));

        click(activity, R.id.ll_tab0);
        waitUntil(() -> "二级建造师入门班".equals(firstTitle(activity)));
        click(activity, R.id.ll_tab2);
        waitUntil(() -> "注册会计师全科班".equals(firstTitle(activity)));

        // With 13 classes: a sort tab and a return reload from page 1 after paging.
        synchronized (server.store()) {
            // Nine more rooms, 605 to 613, make 13 classes; 15 + i gives the days 20 to 28, each
            // two digits.
            for (int i = 5; i <= 13; i++) {
                server.store().insert(ClassActions.ROOMS, Reply.map("roomid", String.valueOf(600 + i), "title", "加开班" + i,
                        "price", "100.00", "adddate", "2024-01-" + (15 + i) + " 09:00:00"));
            }
        }
        click(activity, R.id.ll_tab1);
        waitUntil(() -> "一级建造师精品班".equals(firstTitle(activity)));
        // A page holds 10 classes, so pulling up loads the last 3.
        pullUp(activity, R.id.plv_cls_list);
        waitUntil(() -> count(activity, R.id.plv_cls_list) == 13);
        // Pausing and resuming reloads from page 1, back to 10 rows; a sort tab after paging does
        // the same.
        controller.pause().resume();
        waitUntil(() -> count(activity, R.id.plv_cls_list) == 10);
        pullUp(activity, R.id.plv_cls_list);
        waitUntil(() -> count(activity, R.id.plv_cls_list) == 13);
        click(activity, R.id.ll_tab1);
        waitUntil(() -> count(activity, R.id.plv_cls_list) == 10);
        // Tapping tab 1 once more brings 一级建造师精品班 back to the top.
        click(activity, R.id.ll_tab1);
        waitUntil(() -> "一级建造师精品班".equals(firstTitle(activity)));

        RecyclerView list = activity.findViewById(R.id.plv_cls_list);
        // Its join button opens ClsDetailAct with class id 601, its 3 courses and its price.
        click(list.getChildAt(0).findViewById(R.id.tv_join));
        Intent opened = started();
        assertEquals(ClsDetailAct.class.getName(), opened.getComponent().getClassName());
        assertEquals("601", opened.getStringExtra("id"));
        assertEquals("3", opened.getStringExtra("coursenum"));
        assertEquals("1980.00", opened.getStringExtra("price"));
    }

    @Test
    public void showsAClassWithItsFourTabs() {
        ClsDetailAct activity = detail("601", "3", "1980.00");
        // Each tab's content is awaited by a text of its own, since the tabs load separately.
        waitFor(activity, "等额本息的公式怎么推导？");
        waitFor(activity, "第二章 项目管理组织练习");
        waitFor(activity, "建设工程经济精讲");
        assertTrue(shows(activity, "一级建造师精品班"));
        assertTrue(shows(activity, "累计报名1人"));
        assertTrue(shows(activity, "课程（3）"));
        assertTrue(shows(activity, "系统讲解一建四门科目，配套作业与答疑。"));
        assertTrue(shows(activity, "陈志远"));
        assertTrue(shows(activity, "期待更多真题讲解。"));
        assertFalse(shows(activity, "老师讲得很透彻。"));
        // The count reads 3 although one of the reviews is not displayed.
        assertEquals("（3）", text(activity, R.id.tv_ping_num));
        RecyclerView students = activity.findViewById(R.id.lv_st);
        assertEquals(1, students.getChildCount());
        // The one student is listed by phone number.
        assertEquals("13800000002", ((TextView) students.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertTrue(shows(activity, "￥580.00"));
        assertFalse(shows(activity, "预付账款属于哪类资产？"));

        ViewPager pager = activity.findViewById(R.id.nxv_page);
        // Tab clicks move the pager at once; tab 1 is laid out again so its course rows exist
        // before the first is tapped.
        click(activity, R.id.ll_tab3);
        assertEquals(3, pager.getCurrentItem());
        click(activity, R.id.ll_tab1);
        assertEquals(1, pager.getCurrentItem());
        layout(activity);
        RecyclerView courses = activity.findViewById(R.id.rcv_course);
        click(courses.getChildAt(0).findViewById(R.id.ll_parent));
        Intent opened = started();
        // A course of the class opens CourseAc with id 210 and jsonid 5384.
        assertEquals(CourseAc.class.getName(), opened.getComponent().getClassName());
        assertEquals("210", opened.getStringExtra("id"));
        assertEquals("5384", opened.getStringExtra("jsonid"));
    }

    @Test
    public void aTurnedClassKeepsItsOverviewAndOneLeftBeforeItsDetailsLeavesQuietly() {
        Intent intent = new Intent(context(), ClsDetailAct.class);
        // Only the id extra is passed here.
        intent.putExtra("id", "601");
        ActivityController<ClsDetailAct> controller = Robolectric.buildActivity(ClsDetailAct.class, intent).setup();
        waitFor(controller.get(), "系统讲解一建四门科目，配套作业与答疑。");
        // After recreate the overview has to load and show again.
        controller.recreate();
        waitFor(controller.get(), "系统讲解一建四门科目，配套作业与答疑。");
        // The server answers once the store is free again, after the user has closed the class.
        synchronized (server.store()) {
            // The second detail is opened and destroyed while the test holds the store's lock, so
            // the server answers only after it is gone.
            Robolectric.buildActivity(ClsDetailAct.class, intent).setup().pause().stop().destroy();
        }
        // The 300 ms pause lets the held-back answer reach the destroyed screen.
        AppTestBase.waitFor(300);
    }

    @Test
    public void joiningMakesAnUnpaidOrderAndTheClassStaysLockedUntilPaid() {
        // Joining as user 1 makes an unpaid order for class 601 and opens the pay screen with its
        // id.
        loginAs("1");
        ClsDetailAct activity = detail("601", "3", "1980.00");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_join).getVisibility());
        click(activity, R.id.tv_join);
        Intent pay = started();
        assertEquals(CoursePayActivity.class.getName(), pay.getComponent().getClassName());
        BeanCourseApply apply = (BeanCourseApply) pay.getSerializableExtra("beancourseapply");
        Map<String, Object> order = server.store().find(ClassActions.ORDERS, "orderid", apply.getOrderid());
        assertEquals("1", order.get("userid"));
        assertEquals("NO", order.get("ispay"));
        // The order line copies the class: id 601, jsonid 6, title, member price 1980.00 and its 3
        // courses.
        assertEquals("[{courseid=601, jsonid=6, name=一级建造师精品班, photourl=, price_member=1980.00, coursecount=3}]",
                String.valueOf(order.get("lines")));
        // User 1 has 200.00: the balance does not cover the class.
        CoursePayActivity payScreen = Robolectric.buildActivity(CoursePayActivity.class, pay).setup().get();
        assertTrue(shows(payScreen, "合计：￥1980.00"));
        // The refusal comes as a toast, and the order map read earlier stays NO.
        click(payScreen, R.id.tv_pay_commit);
        waitUntil(() -> "余额不足，请先充值".equals(lastToast()));
        assertEquals("NO", order.get("ispay"));

        // Unpaid: not joined, and joining again brings back the same order.
        int orders = ordersOf("1").size();
        activity = detail("601", "3", "1980.00");
        // Still 1 enrolled, since the unpaid order does not count.
        assertTrue(shows(activity, "累计报名1人"));
        click(activity, R.id.tv_join);
        // The second join hands back the same order id.
        assertEquals(apply.getOrderid(), ((BeanCourseApply) started().getSerializableExtra("beancourseapply")).getOrderid());
        assertEquals(orders, ordersOf("1").size());

        // The test hands the user the money; paying from the balance joins the class.
        server.store().find("users", "userid", "1").put("money", "2000.00");
        // 2000.00 minus 1980.00 leaves 20.00; once paid, the enrolled count goes from 1 to 2 and
        // the join button is hidden.
        CoursePayActivity paying = Robolectric.buildActivity(CoursePayActivity.class, pay).setup().get();
        click(paying, R.id.tv_pay_commit);
        waitUntil(paying::isFinishing);
        assertEquals("YES", order.get("ispay"));
        activity = detail("601", "3", "1980.00");
        assertTrue(shows(activity, "累计报名2人"));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_join).getVisibility());
    }

    @Test
    public void joiningNeedsAValidLoginAndAnUnboughtClass() {
        // Counted first, so the last check shows that none of the three refused joins made an
        // order.
        int orders = ordersOf("1").size();
        ClsDetailAct activity = detail("604", "4", "3600.00");
        click(activity, R.id.tv_join);
        // A guest is sent to login.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        loginAs("1");
        // Replacing the stored token leaves the app's token stale, so the join request fails with
        // a toast and starts nothing.
        server.store().find("users", "userid", "1").put("apptoken", "replaced");
        activity = detail("604", "4", "3600.00");
        // Clears earlier toasts so the wait sees only this tap's toast.
        ShadowToast.reset();
        click(activity, R.id.tv_join);
        waitUntil(() -> "请求失败，请稍后重试".equals(lastToast()));
        assertNull(nextStarted());

        loginAs("1");
        activity = detail("604", "4", "3600.00");
        // The purchase is added after the detail has loaded, so the screen still offers joining
        // and the tap ends in the already-bought toast.
        markPaid("1", "604");
        click(activity, R.id.tv_join);
        waitUntil(() -> "已购买，请点击课程观看".equals(lastToast()));
        assertNull(nextStarted());
        assertEquals(orders, ordersOf("1").size());
    }
}
