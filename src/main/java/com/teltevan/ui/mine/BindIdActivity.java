/*
 * Links a third-party login profile to an existing account. onCreate reads a "port" string and a
 * JSON "user" profile from the launching Intent, then shows the decoded nickname and the avatar. A
 * tap on the bind button posts that profile together with the typed phone and password to
 * BaseApi.url. On success the returned token, username and user id are stored in shared
 * preferences and the screen closes. bind depends on port and user, which onCreate sets.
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

import com.bumptech.glide.Glide;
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

import org.json.JSONObject;

/**
 * 绑定登陆 BindIdActivity
 */

public class BindIdActivity extends BaseActivity {

    //整页
    @BindView(R.id.relayout)
    RelativeLayout relayout;
    @BindView(R.id.textView1)
    TextView textView1;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    //头像名称
    @BindView(R.id.sd_bindid_pic)
    ImageView sdBindidPic;
    @BindView(R.id.tv_bindid_name)
    TextView tvBindidName;
    //手机号 密码
    @BindView(R.id.et_bindid_phone)
    EditText etBindidPhone;
    @BindView(R.id.et_bindid_pw)
    EditText etBindidPw;

    //按钮 与跳转
    @BindView(R.id.tv_bindid_btnf)
    TextView tvBindidBtnf;
    @BindView(R.id.tv_bindid_btn)
    TextView tvBindidBtn;
    @BindView(R.id.tv_bindid_btnr)
    TextView tvBindidBtnr;

    /**
     * Shared HTTP client; bind tags its request "bind" so a later tap can cancel it.
     */
    MyOkHttp bindHttp = Http.getOkhttp();
    private BeanQQWaCat user;
    private String port;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        ButterKnife.bind(this);
        port = getIntent().getStringExtra("port");
        // The nickname and icon of this profile are dereferenced without null checks, both here
        // and in bind.
        user = JsonUtils.toBean(getIntent().getStringExtra("user"), BeanQQWaCat.class);
        tvBindidName.setText(decode(user.getNickname().toString()));
        Glide.with(this)
                .load(user.getIcon().replace("\\/", "/"))
                .centerCrop()
                .thumbnail(0.1f)
                .into(sdBindidPic);
    }

    @OnClick({R.id.iv_back, R.id.tv_bindid_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_bindid_btn:
                bind();
                break;
        }
    }

    private void bind() {
        String url = BaseApi.url;
        String userId ;
        // Port "1" sends the profile's user ID and any other port sends the union ID; a null port
        // would throw here.
        if (port.equals("1")) {
            userId = user.getUserID();
        } else {
            userId = user.getUnionid();
        }
        Map<String, String> params = MineApi.getBind(etBindidPw.getText().toString(),
                user.getNickname(), port, user.getToken(), userId, user.getIcon().replace("\\/", "/"), etBindidPhone.getText().toString());
        // Cancels any pending request with the same tag, so repeated taps leave only the newest
        // bind in flight.
        bindHttp.cancel("bind");
        bindHttp.post()
                .url(BaseApi.url)
                .params(params)
                .tag("bind")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        BeanUser us = JsonUtils.toBean(response.toString(), BeanUser.class);
                        // Only the exact string "False" is treated as failure; any other value,
                        // including "false", takes the success branch.
                        if (us.getSuccess().equals("False")) {
                            ToastUtil.showToast(getApplicationContext(), us.getMessage());
                        } else {
                            // Saves the session values under these three keys, then returns to the
                            // previous screen.
                            SharedPreferencesUtils.setParam(getApplicationContext(),"apptoken",us.getApptoken());
                            SharedPreferencesUtils.setParam(getApplicationContext(),"username",us.getUsername());
                            SharedPreferencesUtils.setParam(getApplicationContext(),"userid",us.getUserid());
                            onBackPressed();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A network or response failure shows a generic error string instead of
                        // the server message.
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
                if ((i < maxLoop - 5)
                        && ((unicodeStr.charAt(i + 1) == 'u') || (unicodeStr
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
}
