/*
 * Runs phone-number registration. The get-code button checks the number, starts a 60-second
 * countdown on itself and requests an SMS code, keeping the parsed reply in mData and the phone in
 * number. The register button runs valid(), which checks the fields in a fixed order and compares
 * the typed code with the code held in mData, and then GetRegister() posts the form. A successful
 * reply writes the token, username and user id to SharedPreferences and closes the screen. Each
 * request carries a tag, and an earlier request with the same tag is cancelled first, so repeated
 * taps leave only the newest one running.
 */
package com.teltevan.ui.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.et_register_phone)
    EditText etRegisterPhone;
    @BindView(R.id.tv_register_getcode)
    TextView tvRegisterGetcode;
    @BindView(R.id.et_register_pw)
    EditText etRegisterPw;
    @BindView(R.id.et_register_pws)
    EditText etRegisterPws;
    @BindView(R.id.relativeLayout1)
    RelativeLayout relativeLayout1;
    @BindView(R.id.tv_register_regist)
    TextView tvRegisterRegist;
    @BindView(R.id.et_register_code)
    EditText etRegisterCode;
    /**
     * Created once in onCreate and started again by each GetCode call; while it runs, the get-code
     * button is greyed out and not clickable.
     */
    private TimeCount timeCount;
    @BindView(R.id.textView1)
    TextView textView1;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    /**
     * Parsed reply of the latest successful code request; valid() reads its code to check the
     * typed one. Stays null until a code request succeeds.
     */
    private BeanUser mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_register);
        ButterKnife.bind(this);
        // Runs for 60000 ms in total with a tick every 1000 ms, so the button label updates about
        // once a second for one minute.
        timeCount = new TimeCount(60000, 1000);
    }

    @OnClick({R.id.rl_back, R.id.tv_register_getcode, R.id.tv_register_regist})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.tv_register_getcode:
                // The number is checked on the device before any request, so a malformed number
                // never starts the countdown or reaches the server.
                if (isMobileNO(etRegisterPhone.getText().toString())) {
                    GetCode(etRegisterPhone.getText().toString());
                } else {
                    ToastUtil.showToast(getApplicationContext(), "请输入正确的手机号");
                }
                break;
            case R.id.tv_register_regist:
                // GetRegister reads the fields again itself, so it runs only after valid() has
                // accepted the current contents.
                if (valid(etRegisterPhone.getText().toString(), etRegisterPw.getText().toString(), etRegisterPws.getText().toString(), etRegisterCode.getText().toString())) {
                    GetRegister();
                }
                break;
        }
    }

    MyOkHttp registerHttp = Http.getOkhttp();

    // 立即注册
    private void GetRegister() {
        // Cancelling any in-flight registration with the same tag means a double tap leaves only
        // the latest form being sent.
        registerHttp.cancel("register");
        Map<String, String> map = MineApi.getRegister("appreg", etRegisterCode.getText().toString(), "userreg", etRegisterPw.getText().toString(), etRegisterPhone.getText().toString());
        registerHttp.post()
                .url(BaseApi.url)
                .params(map)
                .tag("register")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("注册", String.valueOf(statusCode));
                        BeanUser bean = JsonUtils.toBean(response.toString(), BeanUser.class);
                        // Only the exact string "False" counts as failure; any other value,
                        // including "false", takes the success path.
                        if (bean.getSuccess().equals("False")) {
                            ToastUtil.showToast(getApplicationContext(), bean.getMessage());
                        } else {
                            // SteupActivity later reads apptoken and username from these keys to
                            // fetch the profile.
                            SharedPreferencesUtils.setParam(getApplicationContext(), "apptoken", bean.getApptoken());
                            SharedPreferencesUtils.setParam(getApplicationContext(), "username", bean.getUsername());
                            SharedPreferencesUtils.setParam(getApplicationContext(), "userid", bean.getUserid());
                            onBackPressed();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                    }
                });

    }

    MyOkHttp yhmHttp = Http.getOkhttp();

    // 获取验证码
    private void GetCode(String phone) {
        yhmHttp.cancel("yhm");
        // The countdown starts before the reply arrives, so the button stays locked for the full
        // minute even if the request fails.
        timeCount.start();
        yhmHttp.get()
                .url(MineApi.getCode(phone))
                .tag("yhm")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("验证码", String.valueOf(statusCode));
                        // mData and number are set together and only on success, so when number
                        // matches in valid(), mData has been filled.
                        mData = JsonUtils.toBean(response.toString(), BeanUser.class);
                        ToastUtil.showToast(getApplicationContext(), "" + mData.getMessage());
                        number = phone;
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                    }
                });
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {
        //正则表达式
        String regEx = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
        //编译正则表达式
        Pattern p = Pattern.compile(regEx);
        // matches() needs the whole string to fit: 11 digits starting 13x, 18x, or 15x where x is
        // not 4. "13812345678" passes; "15412345678" and any 10-digit string fail.
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    //倒计时的内部类
    class TimeCount  extends CountDownTimer
    {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            // Puts the button back into its clickable state so a new code can be requested.
            tvRegisterGetcode.setText("重新获取");
            tvRegisterGetcode.setClickable(true);
            tvRegisterGetcode.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            // Greying and disabling on every tick keeps the button locked for the whole countdown.
            tvRegisterGetcode.setBackgroundColor(Color.parseColor("#e6e6e6"));
            tvRegisterGetcode.setClickable(false);
            // Integer division shows whole seconds left; with 42500 ms remaining the label reads
            // "(42)".
            tvRegisterGetcode.setText("(" + millisUntilFinished / 1000 + ")");
        }
    }

    /**
     * 获取验证码的手机号
     */
    private String number = "";

    /**
     * Checks run in order and only the first failure is shown. The confirm field is not checked
     * for emptiness by itself, but once the password is non-empty an empty confirm fails the
     * equality check. Every failure returns false.
     */
    private boolean valid(String ph, String ps, String ps2, String code) {
        boolean isOk = false;
        if (TextUtils.isEmpty(ph)) {
            Toast.makeText(RegisterActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(ps)) {
            Toast.makeText(RegisterActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(code)) {
            Toast.makeText(RegisterActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (!isMobileNO(ph)) {
            Toast.makeText(RegisterActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else if (!ps.equals(ps2)) {
            Toast.makeText(RegisterActivity.this, "密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            // number is "" until a code request succeeds, so registering before fetching a code
            // stops here for any non-empty phone.
            if (!number.equals(ph)) {
                Toast.makeText(RegisterActivity.this, "与获取验证码手机号不符", Toast.LENGTH_SHORT).show();
            } else {
                // The typed code is compared on the device with the code that came back in the
                // code reply.
                if (!mData.getCode().equals(code)) {
                    Toast.makeText(RegisterActivity.this, "验证码错误，请重新输入", Toast.LENGTH_SHORT).show();
                } else {
                    isOk = true;
                }
            }
        }
        return isOk;
    }
}
