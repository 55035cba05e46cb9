/*
 * Resets a password through phone verification. Tapping the get-code button starts a 60-second
 * TimeCount that locks the button, and requests a code for the entered phone. A reply to that
 * request stores the phone in number. Confirming runs valid, which also requires the phone to
 * equal number, then posts the reset and leaves the screen unless the reply is marked "False".
 * Each request carries its own tag and first cancels any earlier request with the same tag.
 */
package com.teltevan.ui.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltevan.api.BaseApi;
import com.teltevan.api.MineApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.mine.BeanUser;
import com.teltevan.netschool.R;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 类描述：忘记密码
 */
public class ForgetPWActivity extends BaseActivity {

    @BindView(R.id.asdsad_fanhui)
    ImageView asdsadFanhui;
    @BindView(R.id.forgotpasswordfanhui)
    RelativeLayout forgotpasswordfanhui;
    @BindView(R.id.textView5)
    TextView textView5;
    @BindView(R.id.forgotpassword_yhm)
    EditText forgotpasswordYhm;
    @BindView(R.id.textView4)
    TextView textView4;
    @BindView(R.id.forgotpassword_ps)
    EditText forgotpasswordPs;
    @BindView(R.id.textView3)
    TextView textView3;
    @BindView(R.id.forgotpassword_ps2)
    EditText forgotpasswordPs2;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.forgotpassword_yzm)
    EditText forgotpasswordYzm;
    @BindView(R.id.textView1)
    TextView textView1;
    @BindView(R.id.forgotpassword_huoqu)
    TextView forgotpasswordHuoqu;
    @BindView(R.id.relativeLayout1)
    RelativeLayout relativeLayout1;
    @BindView(R.id.forgotpassword_queren)
    TextView forgotpasswordQueren;
    private BeanUser fromJson;
    /**
     * Client for reset requests, tagged "quere".
     */
    MyOkHttp querenHttp = Http.getOkhttp();
    /**
     * Client for code requests, tagged "yhm".
     */
    MyOkHttp yhmHttp = Http.getOkhttp();
    /**
     * Phone number of the last code request that got a reply. It is empty until then, so valid
     * rejects confirmation before any code has been requested.
     */
    private String number="";

    // 验证码CountDownTimer

    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pass_word);
        ButterKnife.bind(this);
        // Runs for 60 seconds in total and ticks once per second.
        timeCount = new TimeCount(60000, 1000);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so that no tick touches this screen's views after it is destroyed.
        timeCount.cancel();
        super.onDestroy();
    }

    @OnClick({R.id.asdsad_fanhui, R.id.forgotpassword_huoqu, R.id.forgotpassword_queren})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.asdsad_fanhui:
                onBackPressed();
                break;
            case R.id.forgotpassword_huoqu:
                getyzm(forgotpasswordYhm.getText().toString());
                break;
            case R.id.forgotpassword_queren:
                if (valid(forgotpasswordYhm.getText().toString(),
                        forgotpasswordPs.getText().toString(),
                        forgotpasswordPs2.getText().toString(),
                        forgotpasswordYzm.getText().toString())) {
                    getqueren(forgotpasswordYhm.getText().toString(),
                            forgotpasswordYzm.getText().toString(),
                            forgotpasswordPs.getText().toString(),
                            forgotpasswordPs2.getText().toString());

                }
                break;
        }
    }

    private void getqueren(String yhm, String code, String ps, String ps2) {
        // Drops any earlier reset request still in flight, so only the latest reply is handled.
        querenHttp.cancel("quere");
        querenHttp.post().url(BaseApi.url).params(MineApi.getResetPwEms(yhm, code, ps, ps2)).tag("quere").enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("注册", response.toString());
                BeanUser data = JsonUtils.toBean(response.toString(), BeanUser.class);
                // Any flag other than exactly "False" counts as success and closes the screen. The
                // server message is shown either way.
                if (!data.getSuccess().equals("False")){
                   onBackPressed();

                }
                ToastUtil.showToast(getApplicationContext(),data.getMessage());
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });


    }


    private void getyzm(final String yhm) {
        // Cancels any previous code request first.
        yhmHttp.cancel("yhm");
        // The countdown starts before the reply arrives and runs whatever the outcome, so the
        // button stays locked for the full 60 seconds.
        timeCount.start();
        yhmHttp.get().url(MineApi.getCode(yhm)).tag("yhm").enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {


                Log.e("验证码", response.toString());
                fromJson = JsonUtils.toBean(response.toString(), BeanUser.class);

                ToastUtil.showToast(getApplicationContext(), "" + fromJson.getMessage());
                // number is set on any parsed reply, whatever its message says.
                number=yhm;
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });


    }

    /**
     * Counts down while the get-code button is disabled, showing the remaining seconds, then
     * re-enables the button.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程

            forgotpasswordHuoqu.setBackgroundColor(Color.parseColor("#e6e6e6"));
            forgotpasswordHuoqu.setClickable(false);
            // Seconds come from integer division, so 60000 ms shows "(60)" and 59999 ms shows
            // "(59)".
            forgotpasswordHuoqu.setText(("(" + millisUntilFinished / 1000)
                    + ")");


        }

        @Override
        public void onFinish() { // 计时完毕时触发
            // Re-enables the button with a retry label and a white background.
            forgotpasswordHuoqu.setText("重新获取");
            forgotpasswordHuoqu.setClickable(true);
            forgotpasswordHuoqu.setBackgroundColor(Color.parseColor("#ffffff"));


        }
    }

    /**
     * Checks run in order and stop at the first failure, each with a toast: empty phone, empty
     * password, empty code, bad phone format, the two passwords differing, then the phone
     * differing from the one the code was requested for. ps2 has no empty check of its own,
     * because it must equal the non-empty ps.
     */
    private boolean valid(String yhm, String ps, String ps2, String code) {
        if (TextUtils.isEmpty(yhm)) {
            ToastUtil.showToast(getApplicationContext(), "请输入手机号码");
            return false;
        } else if (TextUtils.isEmpty(ps)) {
            ToastUtil.showToast(getApplicationContext(), "请输入密码");
            return false;
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(getApplicationContext(), "请输入验证码");
            return false;
        } else if (!isMobileNO(yhm)) {
            ToastUtil.showToast(getApplicationContext(), "请输入正确的手机号");
            return false;
        } else if (!ps.equals(ps2)) {
            Toast.makeText(this, "验证码错误，请重新输入", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!number.equals(yhm)){
            ToastUtil.showToast(getApplicationContext(),"与获取验证码手机号不符");
            return false;
        }else {
            return true;
        }

    }

    /**
     * Accepts exactly 11 digits starting with 13, 18, or 15 followed by any digit except 4. For
     * example, 13812345678 passes, while 15412345678 and 1381234567 fail.
     */
    public static boolean isMobileNO(String mobiles) {


        Pattern p = Pattern
                .compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");

        Matcher m = p.matcher(mobiles);
        return m.matches();


    }

}
