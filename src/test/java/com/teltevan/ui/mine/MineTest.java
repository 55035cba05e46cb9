package com.teltevan.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.teltevan.netschool.R;
import com.teltevan.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import netschool.server.Store;

/** The account centre's screens (jobs M2-M5, M9, M11) against the in-process server. */
public class MineTest extends AppTestBase {

    private Map<String, Object> user(String userid) {
        return server.store().find("users", "userid", userid);
    }

    private static int rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static MoneyDetailActivity history(String type) {
        Intent intent = new Intent(context(), MoneyDetailActivity.class).putExtra("type", type);
        final MoneyDetailActivity activity = Robolectric.buildActivity(MoneyDetailActivity.class, intent).setup().get();
        waitUntil(() -> rows(activity, R.id.pl_moneydetail_listview) >= 0);
        return activity;
    }

    @Test
    public void m2_moneyCoinAndPointHistories() {
        loginAs("1");
        MoneyDetailActivity money = history("6895");
        assertTrue(shows(money, "资金明细"));
        List<String> texts = texts(money);
        // Newest first, with the sign of each movement and the balance after it.
        int paid = texts.indexOf("-100.00");
        assertEquals("当前余额200.00", texts.get(paid + 1));
        assertEquals("支付订单：10001", texts.get(paid + 2));
        assertTrue(texts.indexOf("+300.00") > paid);

        MoneyDetailActivity coins = history("6892");
        assertTrue(shows(coins, "金币明细"));
        assertTrue(shows(coins, "当前金币50"));
        MoneyDetailActivity points = history("6896");
        assertTrue(shows(points, "积分明细"));
        assertEquals(2, rows(points, R.id.pl_moneydetail_listview));

        // Another user has no history: the empty view shows.
        loginAs("2");
        MoneyDetailActivity empty = history("6895");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void m3_editProfileUploadsTheAvatarAndSavesTheFields() {
        loginAs("1");
        // The summary has cached the profile, as the mine tab does.
        Map<String, Object> me = user("1");
        for (String key : new String[]{"realname", "sex", "email", "address"}) {
            SharedPreferencesUtils.setParam(context(), key, Store.str(me.get(key)));
        }
        final ModifiedDataActivity activity = Robolectric.buildActivity(ModifiedDataActivity.class).setup().get();
        assertEquals("张三", ((EditText) activity.findViewById(R.id.et_modifieddata_truename)).getText().toString());

        // Avatar: album, crop, upload.
        click(activity, R.id.ll_modifieddata_btn);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(R.id.tv_album));
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap face = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", face));
        waitUntil(() -> "上传成功".equals(lastToast()));
        String facePath = Store.str(me.get("userface"));
        assertTrue(facePath.startsWith("/upload/face-1-"));
        assertNotNull(server.store().file(facePath));

        // The fields, and an address from the picker.
        ((EditText) activity.findViewById(R.id.et_modifieddata_truename)).setText("张小三");
        ((EditText) activity.findViewById(R.id.et_modifieddata_email)).setText("xiaosan@example.com");
        click(activity, R.id.ll_modifieddata_sex_false);
        click(activity, R.id.et_modifieddata_address);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker county = pickers(picker).get(2);
        county.setValue(county.getValue() + 1);
        String countyName = county.getDisplayedValues()[county.getValue()];
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(activity, R.id.tv_modifieddata_btn);
        waitUntil(activity::isFinishing);

        assertEquals("张小三", me.get("realname"));
        assertEquals("0", me.get("sex"));
        assertEquals("xiaosan@example.com", me.get("email"));
        assertEquals("福建省-厦门市-" + countyName, me.get("address"));
        assertTrue(Store.str(me.get("userface")).startsWith("/upload/face-1-"));
    }

    private static List<NumberPicker> pickers(AlertDialog dialog) {
        List<NumberPicker> found = new java.util.ArrayList<>();
        collectPickers(dialog.getWindow().getDecorView(), found);
        return found;
    }

    private static void collectPickers(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectPickers(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
