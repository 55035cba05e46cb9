/*
 * Changes the logged-in user's password. The submit button needs all four fields filled and the
 * two new-password entries equal; setPw() then posts the stored username with the old and new
 * passwords. A reply whose success field is exactly "true" closes the screen, and the server
 * message is shown in every case. A separate button opens ForgetPWActivity.
 */
package com.teltevan.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class SetPasswordActivity extends BaseActivity {

    @BindView(R.id.et_setpw)
    EditText etSetpw;
    @BindView(R.id.et_setpwnew)
    EditText etSetpwnew;
    @BindView(R.id.et_setpwnew2)
    EditText etSetpwnew2;
    @BindView(R.id.relativeLayout1)
    RelativeLayout relativeLayout1;
    @BindView(R.id.tv_set_btn)
    TextView tvSetBtn;
    @BindView(R.id.masfasfrse_fanhui)
    ImageView masfasfrseFanhui;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.textView3)
    TextView textView3;
    @BindView(R.id.et_setPhone)
    EditText etSetPhone;
    @BindView(R.id.textView4)
    TextView textView4;
    @BindView(R.id.textView5)
    TextView textView5;
    @BindView(R.id.tv_set_forgetbtn)
    TextView tvSetForgetbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        ButterKnife.bind(this);

    }

    MyOkHttp pwHttp = Http.getOkhttp();

    /**
     * The username comes from SharedPreferences, where registration stores it; an empty string is
     * sent if none is saved. The phone field is not part of this request.
     */
    private void setPw() {
        Map<String, String> params = MineApi.getResetPw(SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString(),
                etSetpw.getText().toString(),
                etSetpwnew.getText().toString(),
                "1");
        // No tag is set and nothing is cancelled first, so each accepted tap sends its own
        // request.
        pwHttp.post()
                .url(BaseApi.url)
                .params(params)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("改密码", response.toString());
                        BeanUser bean = JsonUtils.toBean(response.toString(), BeanUser.class);
                        // Success needs exact lowercase "true". The toast below still shows after
                        // closing, because it uses the application context.
                        if (bean.getSuccess().equals("true")) {
                            onBackPressed();
                        }
                        ToastUtil.showToast(getApplicationContext(), bean.getMessage());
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
        String regEx = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
        //编译正则表达式
        Pattern p = Pattern.compile(regEx);
        // Same 11-digit rule as the registration check, except that after 18 only 0 and 5 to 9 are
        // allowed, so "18112345678" fails here.
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    @OnClick({R.id.rl_back, R.id.tv_set_btn, R.id.tv_set_forgetbtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.tv_set_btn:
                // The non-short-circuit & evaluates every condition, but the result matches &&. If
                // any condition fails, nothing happens and no message is shown.
                if (!TextUtils.isEmpty(etSetPhone.getText().toString())
                        & !TextUtils.isEmpty(etSetpw.getText().toString())
                        & !TextUtils.isEmpty(etSetpwnew.getText().toString())
                        & !TextUtils.isEmpty(etSetpwnew2.getText().toString())
                        & etSetpwnew.getText().toString().equals(etSetpwnew2.getText().toString())
                        ) {
                    setPw();
                }
                break;
            case R.id.tv_set_forgetbtn:
                // Opens the forgotten-password screen without checking any field first.
                Intent intent = new Intent(getApplicationContext(), ForgetPWActivity.class);
                startActivity(intent);
                break;
        }
    }
}
