/*
 * Drives buying a course through the 报名 button on CourseAc's 简介 tab, the CourseShoppingcar cart
 * and CoursePayActivity against the test server, and checks both what the screens show and the
 * rows left in the server's store. Each test logs a user in first, then feeds the intent the app
 * started into the next screen it builds, so the screens run in the order a user would reach them.
 * The store is shared with the server: the tests seed it with unpaid orders, cart rows and
 * balances, and read it back after each step.
 */
package com.teltevan.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.teltevan.bean.home.BeanCourseApply;
import com.teltevan.netschool.R;
import com.teltevan.ui.mine.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static netschool.server.Reply.map;

public class BuyTest extends CourseTestBase {

    /** Taps 报名 on the course's 简介 tab and returns the screen the app starts. */
    private static Intent apply(String id, String title) {
        // Opens the course with jsonid 5384 and waits until its 简介 tab is filled, so the tap
        // reaches a screen that already knows the course.
        CourseAc activity = open(id, "5384", title);
        click(activity, R.id.tv_intro_apply);
        // The one-slot array lets the polled lambda keep the intent, since waitUntil keeps calling
        // nextStarted until the server's answer has made the app start a screen.
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    private static BeanCourseApply reply(Intent intent) {
        // The cart and the pay screen both receive the server's reply to the enrol request in this
        // extra.
        return (BeanCourseApply) intent.getSerializableExtra("beancourseapply");
    }

    private List<Map<String, Object>> rows(String table, String userid) {
        // Reads while holding the store's lock, the same lock the tests hold to hold back the
        // server's answers, so the rows are not read while a request changes them.
        synchronized (server.store()) {
            return server.store().findAll(table, "userid", userid);
        }
    }

    /** An unpaid order of user 1 for course 5, as addorder keeps it. */
    private void unpaidOrder() {
        // Order 7 totals 30.00, the member price of its single line for course 5, and stays NO, so
        // enrolling in course 5 finds this order instead of adding to the cart.
        server.store().insert("orders", map("orderid", "7", "userid", "1", "ispay", "NO", "totalprice", "30.00",
                "time", "2024-05-01 10:00:00", "lines", Arrays.asList(map("courseid", "5", "jsonid", "5384",
                        "name", "经济法基础串讲", "photourl", "", "price", "60.00", "price_member", "30.00",
                        "coursecount", "1"))));
    }

    @Test
    public void enrolPutsTheCourseInTheCart() {
        // User 1 owns neither course 5 nor an unpaid order for it here, so enrolling adds a cart
        // row and opens the cart; the reply's period id is 0 and its first entry names the course.
        loginAs("1");
        Intent started = apply("5", "经济法基础串讲");
        assertEquals(CourseShoppingcar.class.getName(), started.getComponent().getClassName());
        assertEquals("0", reply(started).getPeriodID());
        assertEquals("经济法基础串讲", reply(started).getData().get(0).getName());
        assertEquals("5", rows("cart", "1").get(0).get("courseid"));
    }

    @Test
    public void enrolFollowsWhatTheUserHas() {
        // Without a login the tap goes straight to LoginActivity.
        CourseAc guest = open("5", "5384", "经济法基础串讲");
        click(guest, R.id.tv_intro_apply);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // User 2 already owns course 1 and course 2 is free, so both taps only toast and neither
        // adds a cart row.
        loginAs("2");
        CourseAc bought = open("1", "5384", "会计基础精讲");
        click(bought, R.id.tv_intro_apply);
        assertEquals("已购买，请直接选择目录播放", lastToast());
        CourseAc free = open("2", "5384", "Excel财务入门");
        assertEquals("免费课程", text(free, R.id.tv_intro_apply));
        click(free, R.id.tv_intro_apply);
        assertEquals("免费课程，请直接选择目录播放", lastToast());
        // Neither the bought course nor the free course opened a screen.
        assertNull(nextStarted());
        assertTrue(rows("cart", "2").isEmpty());

        loginAs("1");
        // With order 7 waiting, enrolling in course 5 opens the pay screen for that same order and
        // leaves the cart untouched.
        unpaidOrder();
        Intent pay = apply("5", "经济法基础串讲");
        assertEquals(CoursePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("7", reply(pay).getOrderid());
        assertTrue(rows("cart", "1").isEmpty());
    }

    @Test
    public void switchingToEditClearsTheSelectAllSoItSelectsEveryRowAgain() {
        loginAs("1");
        // Course 1 is already in user 1's cart, so after enrolling in course 5 the cart holds two
        // rows.
        server.store().insert("cart", map("carid", "1", "userid", "1", "courseid", "1", "adddate", "2024-05-01 09:00:00"));
        final CourseShoppingcar cart = Robolectric.buildActivity(CourseShoppingcar.class, apply("5", "经济法基础串讲"))
                .setup().get();
        click(cart, R.id.ll_allchoose);
        assertEquals("去结算（2）", text(cart, R.id.tv_shopping_commit));
        click(cart, R.id.rl_shipping_compile);
        // Entering edit mode resets the select-all label, so the next tap selects both rows for
        // deletion instead of clearing them.
        assertEquals("全选", text(cart, R.id.tv_allchoose_text));
        click(cart, R.id.ll_allchoose);
        assertEquals("删除订单（2）", text(cart, R.id.tv_shopping_commit));
    }

    @Test
    public void cartDeleteCheckOutAndPayFromTheBalance() {
        loginAs("1");
        server.store().insert("cart", map("carid", "1", "userid", "1", "courseid", "1", "adddate", "2024-05-01 09:00:00"));
        final CourseShoppingcar cart = Robolectric.buildActivity(CourseShoppingcar.class, apply("5", "经济法基础串讲"))
                .setup().get();
        final RecyclerView list = cart.findViewById(R.id.lv_shopping_list);
        // One preset row for course 1 plus the row the enrol added for course 5.
        assertEquals(2, list.getChildCount());

        click(cart, R.id.rl_shipping_compile);
        // In edit mode only course 1 is marked and deleted; the list and the store each drop to
        // one row.
        click(row(list, "会计基础精讲").findViewById(R.id.ll_shopping_sign));
        assertEquals("删除订单（1）", text(cart, R.id.tv_shopping_commit));
        click(cart, R.id.tv_shopping_commit);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, rows("cart", "1").size());

        // Leaving edit mode clears the selection, so committing with nothing chosen only toasts.
        click(cart, R.id.rl_shipping_compile);
        click(cart, R.id.tv_shopping_commit);
        assertEquals("请先选购一个课程", lastToast());
        click(cart, R.id.ll_allchoose);
        assertEquals("去结算（1）", text(cart, R.id.tv_shopping_commit));
        // Only course 5 remains, priced at 30.0.
        assertEquals("￥30.0", text(cart, R.id.tv_shopping_mprice));
        click(cart, R.id.tv_shopping_commit);
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted()) != null);
        // Checkout closes the cart, empties it in the store and starts payment for a new unpaid
        // order of 30.00.
        assertTrue(cart.isFinishing());
        assertTrue(rows("cart", "1").isEmpty());
        // The newest order of user 1 is the one checkout just made; earlier orders may already
        // exist.
        Map<String, Object> order = rows("orders", "1").get(rows("orders", "1").size() - 1);
        assertEquals("NO", order.get("ispay"));
        assertEquals("30.00", order.get("totalprice"));
        assertEquals(order.get("orderid"), reply(started[0]).getOrderid());

        final CoursePayActivity pay = Robolectric.buildActivity(CoursePayActivity.class, started[0]).setup().get();
        assertEquals("合计：￥30.00", text(pay, R.id.tv_pay_total));
        // The balance arrives from the server after the screen opens; user 1 starts with 200.00.
        waitUntil(() -> text(pay, R.id.tv_pay_balance).equals("账户余额：￥200.00"));
        // No radio button is set here, yet the payment is taken from the balance.
        click(pay, R.id.tv_pay_commit);
        waitUntil(pay::isFinishing);
        assertEquals("支付成功", lastToast());
        // The same order map read before paying is now expected to read YES.
        assertEquals("YES", order.get("ispay"));
        // 200.00 minus the 30.00 order leaves 170.00, and course 5 now appears among user 1's
        // purchases.
        assertEquals("170.00", server.store().find("users", "userid", "1").get("money"));
        assertTrue(bought("5"));
    }

    @Test
    public void payPlatformsAnswerUnpaidAndTheBalanceMustCover() {
        loginAs("1");
        unpaidOrder();
        // Pays order 7 for course 5 directly, without going through the cart.
        final CoursePayActivity pay = Robolectric.buildActivity(CoursePayActivity.class, apply("5", "经济法基础串讲"))
                .setup().get();
        ((RadioButton) pay.findViewById(R.id.rb_pay_alipay)).setChecked(true);
        // Alipay and WeChat each answer that the order is still unpaid; waitUntil gives their
        // replies time to arrive.
        click(pay, R.id.tv_pay_commit);
        waitUntil(() -> "支付宝未确认付款，订单仍未支付".equals(lastToast()));
        ((RadioButton) pay.findViewById(R.id.rb_pay_wechat)).setChecked(true);
        click(pay, R.id.tv_pay_commit);
        waitUntil(() -> "微信支付未确认付款，订单仍未支付".equals(lastToast()));

        // Drops user 1's balance to 10.00, below the 30.00 total, so paying from the balance is
        // refused.
        server.store().find("users", "userid", "1").put("money", "10.00");
        ((RadioButton) pay.findViewById(R.id.rb_pay_balance)).setChecked(true);
        click(pay, R.id.tv_pay_commit);
        waitUntil(() -> "余额不足，请先充值".equals(lastToast()));

        // After all three refusals the screen stays open, and the order, the balance and the
        // purchases are unchanged.
        assertFalse(pay.isFinishing());
        assertEquals("NO", rows("orders", "1").get(rows("orders", "1").size() - 1).get("ispay"));
        assertEquals("10.00", server.store().find("users", "userid", "1").get("money"));
        assertFalse(bought("5"));
    }

    /**
     * Looks only at user 1's purchases, the user every test here pays as.
     */
    private boolean bought(String courseid) {
        for (Map<String, Object> row : rows("purchases", "1")) {
            if (courseid.equals(row.get("courseid"))) {
                return true;
            }
        }
        return false;
    }
}
