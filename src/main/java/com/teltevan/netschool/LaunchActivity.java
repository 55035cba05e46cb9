/*
 * Splash screen that waits 1.5 seconds, then opens MainActivity if the stored "guidetype" value
 * equals "1" and GuideActivity otherwise, finishing itself either way. Meanwhile a Runnable on the
 * field Handler posts itself again every 300000 ms. On each run, if a user id is stored, it asks
 * the server for user info with the stored token and username. A "False" answer clears the stored
 * preferences, removes the WeChat and QQ accounts and restarts at LoginActivity in a fresh task.
 */
package com.teltevan.netschool;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.teltevan.api.MineApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.mine.BeanUser;
import com.teltevan.ui.mine.LoginActivity;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONObject;

public class LaunchActivity extends BaseActivity {


    /**
     * Both start empty. Each run of the task overwrites one only when its preference is non-empty,
     * so a preference that later becomes empty leaves the last value read.
     */
    private String apptoken = "";
    private String username = "";
    private Handler handler = new Handler();
    private Runnable task = new Runnable() {
        public void run() {
            // Posts itself again before doing any work, so the 300-second cycle goes on whatever
            // the rest of this run does.
            handler.postDelayed(this, 300000); // 间隔300秒
            if (!TextUtils.isEmpty(SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString()))
                apptoken = SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString();
            if (!TextUtils.isEmpty(SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString()))
                username = SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString();
                // Runs on every pass, whatever the username check above found; the request is sent
                // only when a non-empty userid is stored.
                if (!TextUtils.isEmpty(SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString())) {
                    Http.getOkhttp().get().url(MineApi.getUserInfo(apptoken, username)).enqueue(new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            BeanUser mData = JsonUtils.toBean(response.toString(), BeanUser.class);
                            // The success field is compared as the string "False". On a match,
                            // every saved preference is wiped and both social accounts are removed
                            // before the user is sent to log in.
                            if (mData.getSuccess().equals("False")) {
                                SharedPreferencesUtils.delAll(getApplicationContext());
                                Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                                weChat.removeAccount(true);
                                qq.removeAccount(true);
                                ToastUtil.showToast(getApplicationContext(), mData.getMsg());
                                // NEW_TASK with CLEAR_TASK removes every activity in the current
                                // task, so the login screen starts alone; the "Remote" extra is
                                // set to "true".
                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("Remote", "true");
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                            ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                        }
                    });
                }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_launch);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Any value other than "1", including the empty default on first launch, sends the
                // user to the guide.
                if (SharedPreferencesUtils.getParams(getApplicationContext(), "guidetype", "").toString().equals("1")) {
                    Intent mainIntent = new Intent(LaunchActivity.this, MainActivity.class);
                    LaunchActivity.this.startActivity(mainIntent);
                    LaunchActivity.this.finish();
                } else {
                    Intent mainIntent = new Intent(LaunchActivity.this, GuideActivity.class);
                    LaunchActivity.this.startActivity(mainIntent);
                    LaunchActivity.this.finish();
                }

            }

        }, 1500);
        // Runs the first check at once; later runs come from the task posting itself.
        handler.post(task);
    }


}
