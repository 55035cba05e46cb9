/*
 * Signs the user in either with a phone number and password or through QQ or Wechat via ShareSDK,
 * and stores the resulting session in SharedPreferences. Password login posts to BaseApi.url
 * through loginHtpp. Third-party login first sets port, then has ShareSDK authorize and fetch the
 * profile. Its onComplete parses the exported data into QWbean and calls getIdBind, which asks the
 * server about that account. When isapi is not "0", the token, user name and user id are saved and
 * the screen closes; otherwise a dialog sends the raw profile and port to BindRegistActivity or
 * BindIdActivity.
 */
package com.teltevan.ui.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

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

import java.util.HashMap;

import org.json.JSONObject;

//登录界面
public class LoginActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.asx)
    RelativeLayout asx;
    @BindView(R.id.textView1)
    TextView textView1;
    @BindView(R.id.relativeLayout1)
    RelativeLayout relativeLayout1;
    @BindView(R.id.sd_login_userpic0)
    ImageView sdLoginUserpic0;
    @BindView(R.id.sd_login_userpic)
    CardView sdLoginUserpic;
    @BindView(R.id.et_login_id)
    EditText etLoginId;
    @BindView(R.id.et_login_password)
    EditText etLoginPassword;
    @BindView(R.id.iv_del)
    ImageView ivDel;
    @BindView(R.id.tv_login_btn)
    TextView tvLoginBtn;
    @BindView(R.id.yh)
    LinearLayout yh;
    @BindView(R.id.tv_login_forget)
    TextView tvLoginForget;
    @BindView(R.id.tv_login_register)
    TextView tvLoginRegister;
    @BindView(R.id.textView3)
    TextView textView3;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_login_weixin)
    LinearLayout llLoginWeixin;
    @BindView(R.id.ll_login_qq)
    LinearLayout llLoginQq;

    /**
     * Must be set before getWaCat or getQQ starts, because getIdBind reads it to choose the id
     * field and sends it to the server and to the next screen.
     */
    private String port = "1";//登录方式 1QQ 4微信
    /**
     * Filled by the platform callback just before getIdBind, which dereferences it directly;
     * getIdBind must therefore run only after onComplete has set it.
     */
    private BeanQQWaCat QWbean;//三方登录信息
    /**
     * The exported platform data as text, passed unchanged to the register or bind screen.
     */
    private String userdata;
    MyOkHttp loginHtpp = Http.getOkhttp();//登入请求
    MyOkHttp bindHtpp = Http.getOkhttp();//三方登入请求

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_login);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // A stored avatar URL is shown when present; when the preference is missing or empty, the
        // bundled placeholder is loaded instead. thumbnail(0.1f) first shows a tenth-size version
        // while the full image loads.
        if (!SharedPreferencesUtils.getParam(getApplicationContext(), "userface", "").toString().equals("")) {//检查是否有用户头像
            Glide.with(this)
                    .load(SharedPreferencesUtils.getParam(getApplicationContext(), "userface", "").toString())
                    .centerCrop()
                    .thumbnail(0.1f)
                    .into(sdLoginUserpic0);
        } else {
            Glide.with(this)
                    .load(R.mipmap.userface)
                    .centerCrop()
                    .thumbnail(0.1f)
                    .into(sdLoginUserpic0);
        }
        etLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable edit) {
                // The clear icon appears only while the password field holds at least one
                // character.
                if (edit.toString().length() > 0) {
                    ivDel.setVisibility(View.VISIBLE);
                } else {
                    ivDel.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @OnClick({R.id.rl_back, R.id.tv_login_btn, R.id.iv_del, R.id.tv_login_forget, R.id.tv_login_register,R.id.ll_login_weixin,R.id.ll_login_qq
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.tv_login_btn:
                // The phone number is checked first, so with both fields empty only the phone
                // prompt shows. Neither value is trimmed, so a field holding only spaces passes
                // the check.
                if (etLoginId.getText().toString().equals("")) {
                    ToastUtil.showToast(getBaseContext(), "请输入手机号");
                } else {
                    if (etLoginPassword.getText().toString().equals("")) {
                        ToastUtil.showToast(this, "请输入密码");
                    } else {
                        MyLogin(etLoginId.getText().toString(), etLoginPassword.getText().toString());
                    }
                }
                break;
            case R.id.iv_del:
                etLoginPassword.setText("");
                break;
            case R.id.ll_login_weixin://微信登录
                port="4";
                getWaCat();
                break;
            case R.id.ll_login_qq://QQ登录
                port="1";
                getQQ();
                break;
            case R.id.tv_login_forget://忘记密码
                startActivity(new Intent(getApplicationContext(), ForgetPWActivity.class));
                break;
            case R.id.tv_login_register://立即注册
                startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
                break;
        }
    }

    //手机登入验证
    private void MyLogin(String id, String pwd) {
        // Cancels any login request still in flight under the same tag before a new one is sent.
        loginHtpp.cancel("login");
        loginHtpp.post().url(BaseApi.url).params(MineApi.getLogin(id, pwd)).tag("login").enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("登入", "" + statusCode);
                BeanUser user = JsonUtils.toBean(response.toString(), BeanUser.class);
                // Only the exact string "False" is treated as a rejection and shows the server
                // message; any other value is handled as success and stores the session.
                if (user.getSuccess().equals("False")) {
                    ToastUtil.showToast(getApplicationContext(), user.getMessage());
                } else {
                    //登录成功存值
                    SharedPreferencesUtils.setParam(getApplicationContext(), "apptoken", user.getApptoken());
                    SharedPreferencesUtils.setParam(getApplicationContext(), "username", user.getUsername());
                    SharedPreferencesUtils.setParam(getApplicationContext(), "userid", user.getUserid());
                    // The screen is closed before the optional server message is shown; the toast
                    // uses the application context rather than this activity.
                    onBackPressed();
                    if (!user.getMessage().equals("")) {
                        ToastUtil.showToast(getApplicationContext(), user.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A failed request leaves the fields and the stored session untouched.
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });
    }

    //获取微信信息
    private void getWaCat(){
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        // Clears the platform's stored account, so each tap goes through the platform's login
        // again instead of reusing an earlier one.
        plat.removeAccount(true);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // The platform's stored user data is exported as text; the same string is parsed
                // into QWbean and also kept in userdata for the bind screens.
                userdata=platform.getDb().exportData().toString();
                QWbean=null;
                QWbean = JsonUtils.toBean(userdata, BeanQQWaCat.class);
                getIdBind();
            }
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Errors only print a stack trace and a cancel does nothing, so the user sees no
                // message and port keeps its new value.
                throwable.printStackTrace();
            }
            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        // showUser(null) asks ShareSDK for the current user's profile, and the result arrives in
        // the listener set above.
        plat.showUser(null);
    }

    //获取QQ信息
    private void getQQ(){
        Platform plat = ShareSDK.getPlatform(QQ.NAME);
        // Same flow as getWaCat, differing only in the platform requested.
        plat.removeAccount(true);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                userdata=platform.getDb().exportData().toString();
                QWbean=null;
                QWbean = JsonUtils.toBean(userdata, BeanQQWaCat.class);
                getIdBind();
            }
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
            }
            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        plat.showUser(null);
    }
    //三方登录
    private void getIdBind() {
        String id;
        // QQ ("1") uses the platform user id; any other port, which here can only be "4" for
        // Wechat, uses the unionid.
        if(port.equals("1")){
            id=QWbean.getUserID();
        }else{
            id=QWbean.getUnionid();
        }
        Log.e("bind",id+"");
        String url = MineApi.getIdBind(QWbean.getNickname(), id, port,QWbean.getToken(), QWbean.getIcon().replace("\\/", "/"));
        // Any bind request still pending under the bind tag is cancelled before this one is sent.
        bindHtpp.cancel("bind");
        bindHtpp.get().url(url).tag("bind").enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("bind", "" + statusCode);
                BeanUser user = JsonUtils.toBean(response.toString(), BeanUser.class);
                // An isapi of "0" opens the choice between registering and linking an account; any
                // other value is handled as a login and stores the session.
                if (user.getIsapi().equals("0")) {//=0弹窗询问是否有账号
                    new AlertDialog.Builder(LoginActivity.this)
                            .setTitle("温馨提示")
                            .setMessage("是否已有账号？")
                            .setPositiveButton("注册新账号", new DialogInterface.OnClickListener() {//注册
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // Both choices pass the raw profile text and port on, then
                                    // finish this screen so it is removed from the back stack.
                                    Intent intent = new Intent(getApplicationContext(), BindRegistActivity.class);
                                    intent.putExtra("user", userdata);
                                    intent.putExtra("port", port);
                                    startActivity(intent);
                                    finish();
                                }
                            }).setNegativeButton("绑定账号", new DialogInterface.OnClickListener() {//绑定
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            Intent intent = new Intent(getApplicationContext(), BindIdActivity.class);
                            // These values go in a Bundle here, but the receiving screen gets the
                            // same two string extras as with putExtra.
                            Bundle bu = new Bundle();
                            bu.putString("user", userdata);
                            bu.putString("port", port);
                            intent.putExtras(bu);
                            startActivity(intent);
                            finish();
                        }
                    }).setCancelable(true).show();
                } else {
                    //登录成功存值
                    SharedPreferencesUtils.setParam(getApplicationContext(), "apptoken", user.getApptoken());
                    SharedPreferencesUtils.setParam(getApplicationContext(), "username", user.getUsername());
                    SharedPreferencesUtils.setParam(getApplicationContext(), "userid", user.getUserid());
                    // Unlike password login, no server message is shown after this login.
                    onBackPressed();
                }
            }
            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });
    }

}
