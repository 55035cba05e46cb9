/*
 * Robolectric tests for the account centre's screens, run against the in-process server. They
 * cover money, coin and point histories, profile editing with avatar upload, my courses, orders
 * and paying them, favourites of each kind, and topping up with a study card. Tests act through
 * the screens and then read the server's store directly, relying on its rows being live maps that
 * the server updates in place. Paying from the balance and topping up both move user 1's money,
 * which later steps check in the histories.
 */
package com.teltevan.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.teltevan.AppTestBase;
import com.teltevan.evenbus.MoneyBus;
import com.teltevan.netschool.MainActivity;
import com.teltevan.netschool.R;
import com.teltevan.ui.course.CourseAc;
import com.teltevan.ui.course.CoursePayActivity;
import com.teltevan.ui.home.InfoDelActivity;
import com.teltevan.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import netschool.server.FavoriteActions;
import netschool.server.MineActions;
import netschool.server.Reply;
import netschool.server.Store;

/** The account centre's screens against the in-process server. */
public class MineTest extends AppTestBase {

    /**
     * Returns the server's own row for the user. Writes through put change what the app sees next,
     * and reads after an action show the server's update.
     */
    private Map<String, Object> user(String userid) {
        return server.store().find("users", "userid", userid);
    }

    @Test
    public void moneyCoinAndPointHistories() {
        loginAs("1");
        // The id passed to history picks which history screen opens; each screen's title confirms
        // which one it shows.
        MoneyDetailActivity money = history("6895");
        assertTrue(shows(money, "资金明细"));
        List<String> texts = texts(money);
        // Newest first, with the sign of each movement and the balance after it.
        int paid = texts.indexOf("-100.00");
        // After the amount come the balance after that movement and what it was for: 200.00 left
        // after paying 100.00 for order 10001.
        assertEquals("当前余额200.00", texts.get(paid + 1));
        assertEquals("支付订单：10001", texts.get(paid + 2));
        // The +300.00 top-up appears below the payment, so it is the older movement.
        assertTrue(texts.indexOf("+300.00") > paid);

        MoneyDetailActivity coins = history("6892");
        assertTrue(shows(coins, "金币明细"));
        assertTrue(shows(coins, "当前金币50"));
        MoneyDetailActivity points = history("6896");
        assertTrue(shows(points, "积分明细"));
        assertEquals(2, count(points, R.id.pl_moneydetail_listview));

        // Another user has no history: the empty view shows.
        loginAs("2");
        MoneyDetailActivity empty = history("6895");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void editProfileUploadsTheAvatarAndSavesTheFields() {
        loginAs("1");
        // The summary has cached the profile, as the mine tab does.
        Map<String, Object> me = user("1");
        for (String key : new String[]{"realname", "sex", "email", "address"}) {
            // The edit screen's fields come from these cached values, as the prefilled name below
            // shows.
            SharedPreferencesUtils.setParam(context(), key, Store.str(me.get(key)));
        }
        final ModifiedDataActivity activity = Robolectric.buildActivity(ModifiedDataActivity.class).setup().get();
        assertEquals("张三", ((EditText) activity.findViewById(R.id.et_modifieddata_truename)).getText().toString());

        // Avatar: album, crop, upload.
        click(activity, R.id.ll_modifieddata_btn);
        // The avatar button opens a popup window, taken here as the latest one the application's
        // shadow recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(R.id.tv_album));
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returning a picked image makes the screen start a crop request next.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop result comes back as a bitmap in the data extra, and the screen uploads it.
        Bitmap face = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", face));
        waitUntil(() -> "上传成功".equals(lastToast()));
        String facePath = Store.str(me.get("userface"));
        // The server stores the upload under a path holding the user id and records that path in
        // the user's row, read here through the same live map.
        assertTrue(facePath.startsWith("/upload/face-1-"));
        assertNotNull(server.store().file(facePath));

        // The fields, and an address from the picker.
        ((EditText) activity.findViewById(R.id.et_modifieddata_truename)).setText("张小三");
        ((EditText) activity.findViewById(R.id.et_modifieddata_email)).setText("xiaosan@example.com");
        click(activity, R.id.ll_modifieddata_sex_false);
        // Tapping the address field opens a dialog of three NumberPickers, found by walking its
        // views.
        click(activity, R.id.et_modifieddata_address);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker county = pickers(picker).get(2);
        // Moving the third picker on by one changes the county. Its name is read back from the
        // displayed values for the check below.
        county.setValue(county.getValue() + 1);
        String countyName = county.getDisplayedValues()[county.getValue()];
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Saving finishes the screen once the server accepts the fields.
        click(activity, R.id.tv_modifieddata_btn);
        waitUntil(activity::isFinishing);

        assertEquals("张小三", me.get("realname"));
        // The sex_false choice is saved as 0.
        assertEquals("0", me.get("sex"));
        assertEquals("xiaosan@example.com", me.get("email"));
        // The address is saved as three names joined by -, with the county picked above last.
        assertEquals("福建省-厦门市-" + countyName, me.get("address"));
        assertTrue(Store.str(me.get("userface")).startsWith("/upload/face-1-"));

        // The next summary on the mine tab brings the change back from the server.
        SharedPreferencesUtils.setParam(context(), "realname", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.mine);
        waitUntil(() -> "张小三".equals(SharedPreferencesUtils.getParam(context(), "realname", "")));
        // The cached face value ends with the path the server stored.
        assertTrue(SharedPreferencesUtils.getParam(context(), "userface", "").toString().endsWith(Store.str(me.get("userface"))));
    }

    /** The row at {@code position} of a list, laid out. */
    private static View row(Activity activity, int listId, int position) {
        // Asks the layout manager instead of idling the looper, so it returns null until the row
        // has been laid out.
        RecyclerView list = activity.findViewById(listId);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Waits for the activity the app starts next (after a reply) and builds it from its Intent. */
    private static <T extends Activity> T waitForStart(Class<T> type) {
        // A one-element array lets the lambda keep the Intent it got, since lambdas can only
        // capture effectively final locals.
        final Intent[] next = new Intent[1];
        // The assignment runs inside the condition, so polling goes on until the app has started
        // something.
        waitUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    @Test
    public void myCoursesShowProgressAndOpenTheCourse() {
        loginAs("1");
        final MyCourseActivity activity = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        // The default tab lists one course at 25% progress.
        waitUntil(() -> count(activity, R.id.plv_mycourse) == 1);
        assertTrue(shows(activity, "会计基础精讲"));
        assertTrue(shows(activity, "25%"));

        // The second tab shows a different course at 50%. Its row opens CourseAc with id 153 and
        // jsonid 5386.
        click(activity, R.id.rl_order_2);
        waitUntil(() -> shows(activity, "电算化实操面授"));
        assertTrue(shows(activity, "50%"));
        assertFalse(shows(activity, "会计基础精讲"));
        click(row(activity, R.id.plv_mycourse, 0));
        Intent course = nextStarted();
        assertEquals(CourseAc.class.getName(), course.getComponent().getClassName());
        assertEquals("153", course.getStringExtra("id"));
        assertEquals("5386", course.getStringExtra("jsonid"));

        click(activity, R.id.rl_order_1);
        // The first tab has no courses for user 1, so the list empties.
        waitUntil(() -> count(activity, R.id.plv_mycourse) == 0);
    }

    private CourseOrder openOrders(int expected) {
        // Opens the order list and waits for the given number of rows on its default tab.
        final CourseOrder activity = Robolectric.buildActivity(CourseOrder.class).setup().get();
        waitUntil(() -> count(activity, R.id.plv_order_list) == expected);
        return activity;
    }

    /** Pays the first order shown through the pay screen the order list opens. */
    private CoursePayActivity openPay(CourseOrder orders) {
        click(row(orders, R.id.plv_order_list, 0).findViewById(R.id.tv_evaluate_pay));
        CoursePayActivity pay = waitForStart(CoursePayActivity.class);
        // The balance label equals the server's value only after the pay screen has loaded the
        // account, so this is its ready signal.
        waitUntil(() -> shows(pay, "账户余额：￥" + Store.str(user("1").get("money"))));
        return pay;
    }

    @Test
    public void ordersAreListedDeletedAndPaidFromTheBalance() {
        loginAs("1");
        // One order line for course 150 at 60.00, nested as a list inside the inserted order.
        Map<String, Object> line = Reply.map("courseid", "150", "jsonid", "5384", "name", "会计基础精讲",
                "photourl", "", "price_member", "60.00", "coursecount", "1");
        server.store().insert(MineActions.ORDERS, Reply.map("orderid", "10003", "userid", "1", "ispay", "NO",
                "totalprice", "60.00", "time", "2024-03-01 09:00:00", "lines", new ArrayList<>(Arrays.asList(line))));
        // With the inserted unpaid order, user 1 has three orders. The first tab narrows them to
        // two, and its row 0 is the inserted order, deleted next.
        final CourseOrder orders = openOrders(3);
        click(orders, R.id.rl_order_1);
        waitUntil(() -> count(orders, R.id.plv_order_list) == 2);
        assertTrue(shows(orders, "10003"));
        assertTrue(shows(orders, "未付款"));

        click(row(orders, R.id.plv_order_list, 0).findViewById(R.id.tv_deleteorder));
        waitUntil(() -> count(orders, R.id.plv_order_list) == 1);
        // Deleting removes the order from the server, not only from the list.
        assertNull(server.store().find(MineActions.ORDERS, "orderid", "10003"));

        List<String> texts = texts(orders);
        // The text after each course name is that course's kind label, read from the flat list of
        // texts.
        assertEquals("直播课程", texts.get(texts.indexOf("财经法规直播课") + 1));
        assertEquals("面授课程", texts.get(texts.indexOf("初级会计面授班") + 1));
        CoursePayActivity pay = openPay(orders);
        // Order 10002 totals 128.00, so paying it from the 200.00 balance leaves 72.00.
        assertTrue(shows(pay, "合计：￥128.00"));
        assertTrue(shows(pay, "财经法规直播课"));
        click(pay, R.id.tv_pay_commit);
        waitUntil(pay::isFinishing);
        assertEquals("支付成功", lastToast());
        assertEquals("YES", server.store().find(MineActions.ORDERS, "orderid", "10002").get("ispay"));
        assertEquals("72.00", user("1").get("money"));
        // The order's two course lines add to the two purchases user 1 already had, making four.
        assertEquals(4, server.store().findAll(MineActions.PURCHASES, "userid", "1").size());

        // Both remaining orders are now paid, so the unpaid tab is empty.
        CourseOrder paid = openOrders(2);
        assertTrue(shows(paid, "订单已完成"));
        click(paid, R.id.rl_order_1);
        waitUntil(() -> count(paid, R.id.plv_order_list) == 0);
    }

    @Test
    public void anOrderStaysUnpaidThroughAPlatformOrWithoutEnoughBalance() {
        loginAs("1");
        CourseOrder orders = openOrders(2);
        click(orders, R.id.rl_order_1);
        waitUntil(() -> count(orders, R.id.plv_order_list) == 1);

        final CoursePayActivity alipay = openPay(orders);
        // The first platform option reports the payment as unconfirmed, and the screen stays open.
        click(alipay, R.id.rb_pay_alipay);
        click(alipay, R.id.tv_pay_commit);
        waitUntil(() -> "支付宝未确认付款，订单仍未支付".equals(lastToast()));
        assertFalse(alipay.isFinishing());

        // Lowering the balance to 100.00, below the 128.00 total, makes the balance payment fail.
        user("1").put("money", "100.00");
        final CoursePayActivity balance = openPay(orders);
        click(balance, R.id.tv_pay_commit);
        waitUntil(() -> "余额不足，请先充值".equals(lastToast()));
        assertFalse(balance.isFinishing());

        assertEquals("NO", server.store().find(MineActions.ORDERS, "orderid", "10002").get("ispay"));
        assertEquals("100.00", user("1").get("money"));
        assertEquals(2, server.store().findAll(MineActions.PURCHASES, "userid", "1").size());
    }

    @Test
    public void favouritesOfEachKindOpenAndAreRemoved() {
        loginAs("1");
        // A paper, plus a favourite of it under ctype 40, are inserted so that the paper tab has a
        // row.
        server.store().insert(MineActions.PAPERS, Reply.map("testpaperid", "5", "title", "会计基础模拟卷"));
        server.store().insert(FavoriteActions.FAVORITES,
                Reply.map("userid", "1", "ctype", "40", "id", "5", "adddate", "2024-03-01 12:00:00"));
        final FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        waitUntil(() -> shows(activity, "财经法规直播课"));
        assertTrue(shows(activity, "￥58.00"));
        // Tapping the top of a course favourite opens CourseAc with the live course's id 151 and
        // jsonid 5385.
        click(row(activity, R.id.pl_fev_listview, 0).findViewById(R.id.rl_fav_top));
        Intent course = nextStarted();
        assertEquals(CourseAc.class.getName(), course.getComponent().getClassName());
        assertEquals("151", course.getStringExtra("id"));
        assertEquals("5385", course.getStringExtra("jsonid"));
        // A live course is cancelled under another course ctype than it was favoured with.
        click(row(activity, R.id.pl_fev_listview, 0).findViewById(R.id.tv_fav_btn));
        waitUntil(() -> count(activity, R.id.pl_fev_listview) == 0);
        // The favourite, looked up under ctype 12 for course 151, is gone.
        assertNull(FavoriteActions.find(server.store(), "1", "12", "151"));

        click(activity, R.id.rl_fev_article);
        waitUntil(() -> shows(activity, "成绩查询入口开通"));
        click(row(activity, R.id.pl_fev_listview, 0).findViewById(R.id.rl_fav_top));
        Intent article = nextStarted();
        assertEquals(InfoDelActivity.class.getName(), article.getComponent().getClassName());
        // An article favourite opens InfoDelActivity with the article id.
        assertEquals("3", article.getStringExtra("id"));

        click(activity, R.id.rl_fev_sj);
        waitUntil(() -> shows(activity, "会计基础模拟卷"));
        // Paper rows use a second remove button.
        click(row(activity, R.id.pl_fev_listview, 0).findViewById(R.id.tv_fav_btn1));
        waitUntil(() -> count(activity, R.id.pl_fev_listview) == 0);
        assertNull(FavoriteActions.find(server.store(), "1", "40", "5"));
        // Removing the course and the paper leaves the article favourite, ctype 20 id 3, in place.
        assertNotNull(FavoriteActions.find(server.store(), "1", "20", "3"));
    }

    /** Catches what PayActivity posts to TestPaperDetailActivity. */
    public static class MoneyCatcher {
        /**
         * Amounts in the order their events arrive; the test expects exactly one.
         */
        final List<String> added = new ArrayList<>();

        @Subscribe
        public void on(MoneyBus event) {
            added.add(event.getMoney());
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Enters a card number and password, submits, and waits for the exact toast expected for that
     * attempt.
     */
    private static void useCard(PayActivity pay, String num, String pwd, String answer) {
        type(pay, R.id.et_card_num, num);
        type(pay, R.id.et_card_pwd, pwd);
        click(pay, R.id.tv_card_commit);
        waitUntil(() -> answer.equals(lastToast()));
    }

    @Test
    public void aStudyCardTopsUpOnceAndPlatformsAnswerUnpaid() {
        loginAs("1");
        MoneyCatcher catcher = new MoneyCatcher();
        // The default EventBus is shared by the whole process, so the catcher is unregistered in
        // finally even when a check fails.
        EventBus.getDefault().register(catcher);
        try {
            final PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
            // The screen is ready once the balance shows 200.00 and one card is listed.
            waitUntil(() -> shows(pay, "账户余额：￥200.00") && count(pay, R.id.rcv_card_list) == 1);

            // A wrong password is refused. The right one adds 50.00, lists the card and posts one
            // event carrying 50.
            useCard(pay, "XK20240001", "000000", "学习卡卡号或密码错误");
            useCard(pay, "XK20240001", "123456", "充值成功，已存入50.00元");
            waitUntil(() -> count(pay, R.id.rcv_card_list) == 2);
            assertTrue(shows(pay, "账户余额：￥250.00"));
            assertEquals(Arrays.asList("50"), catcher.added);
            // The same card cannot be used a second time.
            useCard(pay, "XK20240001", "123456", "该学习卡已被使用");

            // Recharging 100 through either platform comes back unfinished, so the balance stays
            // at 250.00 and no event is posted.
            type(pay, R.id.et_pay_money, "100");
            click(pay, R.id.tv_pay_recharge);
            waitUntil(() -> "支付宝支付未完成，余额未变动".equals(lastToast()));
            click(pay, R.id.rb_pay_wechat);
            click(pay, R.id.tv_pay_recharge);
            waitUntil(() -> "微信支付未完成，余额未变动".equals(lastToast()));
            assertEquals("250.00", user("1").get("money"));
            assertEquals(Arrays.asList("50"), catcher.added);
        } finally {
            EventBus.getDefault().unregister(catcher);
        }

        List<String> texts = texts(history("6895"));
        // The card top-up row is followed by the balance after it and the card number, and no
        // +100.00 row was ever written.
        int card = texts.indexOf("+50.00");
        assertEquals("当前余额250.00", texts.get(card + 1));
        assertEquals("学习卡充值：XK20240001", texts.get(card + 2));
        assertEquals(-1, texts.indexOf("+100.00"));
    }

    private static List<NumberPicker> pickers(AlertDialog dialog) {
        // Collects every NumberPicker in the dialog in depth-first view order, so index 2 is the
        // third one.
        List<NumberPicker> found = new ArrayList<>();
        collectPickers(dialog.getWindow().getDecorView(), found);
        return found;
    }

    private static void collectPickers(View view, List<NumberPicker> out) {
        // NumberPicker is itself a ViewGroup, so it is checked first and its inner views are not
        // searched.
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectPickers(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
