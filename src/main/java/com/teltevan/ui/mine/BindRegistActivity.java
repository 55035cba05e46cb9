/*
 * Registers a new account tied to a third-party login profile. onCreate reads "port" and a JSON
 * "user" profile from the Intent and shows the decoded nickname. The register button first
 * requires the two password fields to match and the phone to pass isMobileNO. registBind then
 * posts the password, phone, profile id, icon URL, token, nickname and port to BaseApi.url. A
 * success response stores the returned session values in shared preferences and closes the screen.
 * A "False" reply or a failed request shows a toast.
 */
package com.teltevan.ui.mine;

import android.os.Bundle;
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
import com.teltevan.bean.mine.BeanQQWaCat;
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

public class BindRegistActivity extends BaseActivity {


    @BindView(R.id.relayout)
    RelativeLayout relayout;
    @BindView(R.id.textView1)
    TextView textView1;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_bindregist_name)
    TextView tvBindregistName;
    @BindView(R.id.et_bindregist_phone)
    EditText etBindregistPhone;
    @BindView(R.id.et_bindregist_pw)
    EditText etBindregistPw;
    @BindView(R.id.et_bindregist_pww)
    EditText etBindregistPww;
    @BindView(R.id.tv_bindregist_btn)
    TextView tvBindregistBtn;

    /**
     * Each tap that passes validation enqueues a new request tagged "regist"; nothing cancels an
     * earlier one.
     */
    MyOkHttp registHtpp = Http.getOkhttp();
    private BeanQQWaCat user;
    private String port;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindregist);
        ButterKnife.bind(this);

        port = getIntent().getStringExtra("port");
        // The nickname and icon of this profile are used later without null checks.
        user = JsonUtils.toBean(getIntent().getStringExtra("user"), BeanQQWaCat.class);
        tvBindregistName.setText(decode(user.getNickname().toString()));
    }

    @OnClick({R.id.iv_back, R.id.tv_bindregist_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_bindregist_btn:
                // The password match is checked before the phone, so a mismatch message appears
                // even when the phone is also invalid; two empty passwords count as matching.
                if (etBindregistPw.getText().toString().equals(etBindregistPww.getText().toString())) {
                    if (isMobileNO(etBindregistPhone.getText().toString())) {
                        registBind();

                    } else {
                        ToastUtil.showToast(getApplicationContext(), "请填写正确的手机号码");
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), "两次密码不一致");
                }
                break;
        }
    }

    private void registBind() {

        String userId;
        // Port "1" sends the open ID here, while BindIdActivity sends the user ID for the same
        // port; other ports send the union ID, and a null port throws.
        if (port.equals("1")) {
            userId = user.getOpenid();

        } else {
            userId = user.getUnionid();
        }
        Map<String, String> params = MineApi.getRegitLogin(etBindregistPw.getText().toString(),
                etBindregistPhone.getText().toString(),
                userId,
                user.getIcon().replace("\\/", "/"),
                user.getToken(),
                user.getNickname(),
                port);
        registHtpp.post()
                .url(BaseApi.url)
                .params(params)
                .tag("regist")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        BeanUser us = JsonUtils.toBean(response.toString(), BeanUser.class);
                        // Only the exact string "False" means failure; every other value is
                        // handled as success.
                        if (us.getSuccess().equals("False")) {
                            ToastUtil.showToast(getApplicationContext(), us.getMessage());
                        } else {
                            // On success two toasts appear: the response object's string form,
                            // then the server message after the session is saved.
                            ToastUtil.showToast(getApplicationContext(),us.toString());

                            // The session values go under the same keys BindIdActivity uses.
                            SharedPreferencesUtils.setParam(getApplicationContext(), "apptoken", us.getApptoken());
                            SharedPreferencesUtils.setParam(getApplicationContext(), "username", us.getUsername());
                            SharedPreferencesUtils.setParam(getApplicationContext(), "userid", us.getUserid());
                            ToastUtil.showToast(getApplicationContext(),us.getMessage());
                            onBackPressed();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                    }
                });
    }

    //改变ASCLL码成 中文编码
    public static String decode(String unicodeStr) {
        if (unicodeStr == null) {
            return null;
        }
        StringBuffer retBuf = new StringBuffer();
        int maxLoop = unicodeStr.length();
        for (int i = 0; i < maxLoop; i++) {
            if (unicodeStr.charAt(i) == '\\') {
                // Requires at least five characters after the backslash so the four hex digits
                // fit.
                if ((i < maxLoop - 5) && ((unicodeStr.charAt(i + 1) == 'u') || (unicodeStr
                        .charAt(i + 1) == 'U')))
                    try {
                        retBuf.append((char) Integer.parseInt(unicodeStr
                                .substring(i + 2, i + 6), 16));
                        i += 5;
                    } catch (NumberFormatException localNumberFormatException) {
                        retBuf.append(unicodeStr.charAt(i));
                    }
                else
                    retBuf.append(unicodeStr.charAt(i));
            } else {
                retBuf.append(unicodeStr.charAt(i));
            }
        }
        return retBuf.toString();
    }

    /**
     * Accepts exactly 11 digits whose first three are 13x, 15x with x not 4, or 18x; "13812345678"
     * matches and "15412345678" fails, because [^4,\D] allows any digit except 4. The pattern is
     * compiled again on every call.
     */
    public static boolean isMobileNO(String mobiles) {
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
}
