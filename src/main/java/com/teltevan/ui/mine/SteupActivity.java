/*
 * Settings screen that shows the user's profile, the cache size and account actions. Each time it
 * resumes, it requests user info with the stored token and username. If the reply is "True", it
 * saves the returned profile fields to SharedPreferences and shows the avatar and name; otherwise
 * it switches to the logged-out look. The buttons open the password or about screens, clear the
 * app cache and refresh its size, or log out by wiping SharedPreferences, removing the WeChat and
 * QQ accounts through ShareSDK and closing.
 */
package com.teltevan.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.teltevan.api.MineApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.mine.BeanUser;
import com.teltevan.netschool.R;
import com.teltevan.utils.CacheUtils;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONObject;

public class SteupActivity extends BaseActivity {

    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_loginout)
    TextView tvLoginout;
    @BindView(R.id.rl_login)
    RelativeLayout rlLogin;
    @BindView(R.id.rl_setpw)
    RelativeLayout rlSetpw;
    @BindView(R.id.rl_clcache)
    RelativeLayout rlClcache;
    @BindView(R.id.rl_about)
    RelativeLayout rlAbout;
    @BindView(R.id.steup_xshuanchun)
    TextView mCache;
    @BindView(R.id.cv_head_bg)
    CardView cvHeadBg;
    @BindView(R.id.imageView1)
    ImageView imageView1;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_setup);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume picks up a login, logout or password change made on another screen
        // before returning here.
        loadUserInfo();
        try {
            // An exception while measuring the cache is only printed, which leaves the previous
            // text and lets the screen finish resuming.
            mCache.setText(CacheUtils.getTotalCacheSize(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    MyOkHttp uInfoHttp = Http.getOkhttp();

    private void loadUserInfo() {
        // A missing token or username is sent as an empty string.
        String url = MineApi.getUserInfo(SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(), SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString());
        uInfoHttp.get()
                .url(url)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("个人信息", response.toString());
                        BeanUser bean = JsonUtils.toBean(response.toString(), BeanUser.class);
                        // This screen treats capital "True" as success; any other value is handled
                        // as logged out.
                        if (bean.getSuccess().equals("True")) {
                            // The profile fields are stored under these keys, next to the apptoken
                            // and username written at registration.
                            SharedPreferencesUtils.setParam(getApplicationContext(), "userface", bean.getUserface());
                            SharedPreferencesUtils.setParam(getApplicationContext(), "score", bean.getScore());
                            SharedPreferencesUtils.setParam(getApplicationContext(), "money", bean.getMoney());
                            SharedPreferencesUtils.setParam(getApplicationContext(), "point", bean.getPoint());
                            SharedPreferencesUtils.setParam(getApplicationContext(), "realname", bean.getRealname());
                            SharedPreferencesUtils.setParam(getApplicationContext(), "email", bean.getEmail());
                            SharedPreferencesUtils.setParam(getApplicationContext(), "address", bean.getAddress());
                            SharedPreferencesUtils.setParam(getApplicationContext(), "sex", bean.getSex());
                            // If the avatar URL cannot be loaded, Glide shows the bundled userface
                            // image.
                            Glide.with(getApplicationContext())
                                    .load(bean.getUserface())
                                    .error(R.mipmap.userface)
                                    .centerCrop()
                                    .into(ivPic);
                            tvName.setText(bean.getUsername());
                            tvLogin.setVisibility(View.GONE);
                        } else {
                            tvLogin.setVisibility(View.VISIBLE);
                            if (ivPic != null) {
                                ivPic.setImageDrawable(getResources().getDrawable(R.mipmap.userface));
                            }
                            // Hiding logout means a logged-out user has no logout action on this
                            // screen.
                            tvLoginout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                    }
                });
    }

    @OnClick({R.id.rl_back, R.id.rl_login, R.id.rl_setpw, R.id.rl_clcache, R.id.rl_about, R.id.tv_loginout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.rl_login:
                // When logged in, this tap does nothing. Otherwise it falls through to the
                // rl_setpw case, which calls isLogin() again.
                if (isLogin()) {
                    break;
                }
                // 未登录时继续按修改密码处理
            case R.id.rl_setpw:
                if (isLogin()) {
                    Intent intent = new Intent(SteupActivity.this, SetPasswordActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_clcache:
                // The size is measured again after clearing, not set to zero, so whatever remains
                // is shown.
                CacheUtils.clearAllCache(getApplicationContext());
                ToastUtil.showToast(getApplicationContext(), "已清除缓存");
                try {
                    mCache.setText(CacheUtils.getTotalCacheSize(getApplicationContext()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_about:
                Intent intent = new Intent(this, AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_loginout:
                // Removes every stored key, including the token and username that loadUserInfo
                // sends, so the next resume of this screen shows the logged-out look.
                SharedPreferencesUtils.delAll(getApplicationContext());

                // 退出微信、QQ账号
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                // Clears ShareSDK's saved WeChat and QQ accounts as well, so third-party logins
                // end along with the app session.
                wechat.removeAccount(true);
                qq.removeAccount(true);

                ToastUtil.showToast(getApplicationContext(), "已退出登入");
                finish();
                isLogin();
                break;
        }
    }

}
