/*
 * Shows the signed-in user's profile tab: name, avatar and three balances, plus rows that open
 * account screens. Each onResume first fills the views from values cached in SharedPreferences.
 * Then, when a userid is stored, it fetches fresh user info over HTTP, writes it back to the same
 * keys and refreshes the views. A response whose success field is not exactly "True" is treated as
 * an expired token. The views are reset, stored preferences are wiped, the ShareSDK WeChat and QQ
 * accounts are removed and isLogin runs. The request carries the tag "uInfo" so that onPause and
 * onDestroyView can cancel it.
 */
package com.teltevan.netschool;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.teltevan.api.MineApi;
import com.teltevan.base.BaseFragment;
import com.teltevan.bean.mine.BeanUser;
import com.teltevan.ui.home.ClsModelAct;
import com.teltevan.ui.mine.CourseOrder;
import com.teltevan.ui.mine.DownActivity;
import com.teltevan.ui.mine.FavoriteActivity;
import com.teltevan.ui.mine.LeaveWordsActivity;
import com.teltevan.ui.mine.ModifiedDataActivity;
import com.teltevan.ui.mine.MoneyDetailActivity;
import com.teltevan.ui.mine.MyCourseActivity;
import com.teltevan.ui.mine.MyQAActivity;
import com.teltevan.ui.mine.PayActivity;
import com.teltevan.ui.mine.SteupActivity;
import com.teltevan.ui.mine.TestRecordActivity;
import com.teltevan.ui.test.ExerciseIngActivity;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONObject;

public class FgMain3 extends BaseFragment {


    /**
     * Filled by ButterKnife.bind in onCreateView. The three balance views show money, point and
     * score, in that order.
     */
    @BindView(R.id.tv_mine_balance)
    TextView tvMineBalance;
    @BindView(R.id.tv_mine_kesion_money)
    TextView tvMineKesionMoney;
    @BindView(R.id.tv_mine_integral)
    TextView tvMineIntegral;
    @BindView(R.id.sd_mine_userpic)
    ImageView sdMineUserpic;
    @BindView(R.id.tv_mine_username)
    TextView tvMineUsername;
    @BindView(R.id.ll_mine_moneydetail)
    LinearLayout llMineMoneydetail;
    @BindView(R.id.ll_mine_kesiondetail)
    LinearLayout llMineKesiondetail;
    @BindView(R.id.ll_mine_totaldetail)
    LinearLayout llMineTotaldetail;
    @BindView(R.id.ll_mine_course)
    LinearLayout llMineCourse;
    @BindView(R.id.ll_mine_indent)
    LinearLayout llMineIndent;
    @BindView(R.id.ll_mine_cls)
    LinearLayout llMineCls;
    @BindView(R.id.ll_mine_testrecord)
    LinearLayout llMineTestrecord;
    @BindView(R.id.ll_mine_mistakes)
    LinearLayout llMineMistakes;
    @BindView(R.id.ll_mine_note)
    LinearLayout llMineNote;
    @BindView(R.id.ll_mine_ask)
    LinearLayout llMineAsk;
    @BindView(R.id.ll_mine_faverite)
    LinearLayout llMineFaverite;
    @BindView(R.id.ll_mine_setting)
    LinearLayout llMineSetting;
    @BindView(R.id.ll_mine_pay)
    LinearLayout llMinePay;
    @BindView(R.id.ll_mine_mydown)
    LinearLayout llMineMydown;
    /**
     * Root view kept across onCreateView calls, so the layout is inflated only once per fragment
     * instance.
     */
    private View mView;
    /**
     * Result of the latest bind; it is replaced on every onCreateView.
     */
    Unbinder unbinder;


    /**
     * Client from Http.getOkhttp. Requests tagged "uInfo" on it are the ones that onPause and
     * onDestroyView cancel.
     */
    MyOkHttp uInfoHttp= Http.getOkhttp();

    /**
     * Returns a new instance with an empty argument Bundle; nothing in this class reads the
     * arguments.
     */
    public static FgMain3 newfragment(){
        FgMain3 fgTab0=new FgMain3();
        Bundle bundle=new Bundle();
        fgTab0.setArguments(bundle);
        return fgTab0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // When onCreateView runs again, the cached mView is returned instead of inflating a second
        // copy.
        if (mView==null){

            mView=inflater.inflate(R.layout.fragment_mine,null);

        }
        // Binding runs every time, so the @BindView fields always point into mView, whether it was
        // just inflated or reused.
        unbinder= ButterKnife.bind(this,mView);

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cached values go on screen first, and the network refresh below replaces them only once
        // a response arrives.
        initData();
        // This checks userid, while initData checks username. A stored username with no userid
        // shows the cached data and skips the refresh.
        if (Boolean.valueOf(!TextUtils.isEmpty(SharedPreferencesUtils.getParam(getActivity(),"userid","").toString()))){
            loadUserInfo();
        }
    }

    private void loadUserInfo() {
        // Builds the URL from the stored apptoken and username, each defaulting to an empty string
        // when absent.
        String url=MineApi.getUserInfo(SharedPreferencesUtils.getParam(getActivity(),"apptoken","").toString(),SharedPreferencesUtils.getParam(getActivity(),"username","").toString());
        uInfoHttp.get().url(url)
                .tag("uInfo")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, final JSONObject response) {
                        Log.e("个人信息",response.toString());
                        BeanUser user=JsonUtils.toBean(response.toString(),BeanUser.class);
                        // Compared against the exact string "True", so "true" or any other value
                        // takes the expired-token branch.
                        if (Boolean.valueOf( user.getSuccess().equals("True"))){


                            // These are the keys initData reads, so the next onResume shows these
                            // values before its own refresh finishes.
                            SharedPreferencesUtils.setParam(getActivity(),"userface",user.getUserface());
                            SharedPreferencesUtils.setParam(getActivity(),"score",user.getScore());
                            SharedPreferencesUtils.setParam(getActivity(),"money",user.getMoney());
                            SharedPreferencesUtils.setParam(getActivity(),"point",user.getPoint());
                            SharedPreferencesUtils.setParam(getActivity(),"realname",user.getRealname());
                            SharedPreferencesUtils.setParam(getActivity(),"email",user.getEmail());
                            SharedPreferencesUtils.setParam(getActivity(),"address",user.getAddress());
                            SharedPreferencesUtils.setParam(getActivity(),"sex",user.getSex());

                            String updateTime = String.valueOf(System.currentTimeMillis());//获取系统当前时间
                            Glide.with(FgMain3.this)
                                    .load(user.getUserface())
                                    .signature(new StringSignature(updateTime))//设置当前时间戳，这样可以避免每次都是从缓存中去取；
                                    .error(R.mipmap.userface)
                                    .centerCrop()
                                    .into(sdMineUserpic);
                            tvMineUsername.setText(user.getUsername());
                            tvMineBalance.setText(user.getMoney());
                            tvMineKesionMoney.setText(user.getPoint());
                            tvMineIntegral.setText(user.getScore());
                        }else {

                            // Same avatar load but without the timestamp signature, so Glide may
                            // serve it from its cache.
                            Glide.with(FgMain3.this)
                                    .load(user.getUserface())
                                    .error(R.mipmap.userface)
                                    .centerCrop()
                                    .into(sdMineUserpic);
                            // Resets the views to the same placeholders initData uses when no
                            // username is stored.
                            tvMineUsername.setText("");
                            tvMineBalance.setText("0");
                            tvMineKesionMoney.setText("0");
                            tvMineIntegral.setText("0");


                            ToastUtil.showToast(getActivity(),"token过期！");
                            // Clears the stored session through delAll. Once userid reads back
                            // empty, the next onResume skips loadUserInfo.
                            SharedPreferencesUtils.delAll(getActivity());
                            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                            Platform qq= ShareSDK.getPlatform(QQ.NAME);
                            // removeAccount(true) drops each platform's stored authorization along
                            // with its cookies.
                            wechat.removeAccount(true);
                            qq.removeAccount(true);
                            isLogin();
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A request cancelled by onPause or onDestroyView fails with exactly this
                        // message, so matching it keeps a cancel from showing an error toast. Any
                        // other failure, such as a timeout or a server error, shows result_error.
                        if (Boolean.valueOf( !error_msg.equals("java.io.IOException: Canceled")))
                        {
                            ToastUtil.showToast(getActivity(),R.string.result_error);
                        }
                    }
                });
    }

    private void initData() {
        // An empty username means signed out, so the screen shows a blank name, zero balances and
        // the default avatar.
        if (TextUtils.isEmpty(SharedPreferencesUtils.getParam(getActivity(),"username","").toString())){

            tvMineUsername.setText("");
            tvMineBalance.setText("0");
            tvMineKesionMoney.setText("0");
            tvMineIntegral.setText("0");
            // Guards the avatar in case the view is not bound.
            if (null!=sdMineUserpic) { sdMineUserpic.setImageDrawable(getResources().getDrawable(R.mipmap.userface));}



        }else {
            tvMineUsername.setText(SharedPreferencesUtils.getParam(getActivity(),"username","").toString());
            // Values are read back as strings through toString, so a missing key shows an empty
            // string rather than "0".
            tvMineBalance.setText(SharedPreferencesUtils.getParam(getActivity(),"money","").toString());
            tvMineKesionMoney.setText(SharedPreferencesUtils.getParam(getActivity(),"point","").toString());
            tvMineIntegral.setText(SharedPreferencesUtils.getParam(getActivity(),"score","").toString());
            if (null!=sdMineUserpic) {Glide.with(this)
                    .load(SharedPreferencesUtils.getParam(getActivity(),"userface","") )
                    .error(R.mipmap.userface)
                    .centerCrop()
                    .into(sdMineUserpic);}

        }
    }

    /**
     * Every row except ll_mine_setting needs isLogin() to return true before its screen opens, so
     * only settings is reachable while signed out.
     */
    @OnClick({R.id.sd_mine_userpic, R.id.ll_mine_moneydetail, R.id.ll_mine_kesiondetail, R.id.ll_mine_totaldetail,
            R.id.ll_mine_course, R.id.ll_mine_cls, R.id.ll_mine_mydown, R.id.ll_mine_indent, R.id.ll_mine_pay, R.id.ll_mine_testrecord,
            R.id.ll_mine_mistakes, R.id.ll_mine_note, R.id.ll_mine_ask, R.id.ll_mine_faverite, R.id.ll_mine_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sd_mine_userpic:
                //编辑
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), ModifiedDataActivity.class));
                }

                break;
            case R.id.ll_mine_moneydetail:
                if (isLogin()) {
                    Intent intent = new Intent(getActivity(), MoneyDetailActivity.class);
                    // The three detail rows open the same MoneyDetailActivity and differ only in
                    // the type extra they pass.
                    intent.putExtra("type","6895");
                    startActivity(intent);
                }
                break;
            case R.id.ll_mine_kesiondetail:
                if (isLogin()) {
                    Intent intent = new Intent(getActivity(), MoneyDetailActivity.class);
                    intent.putExtra("type","6892");
                    startActivity(intent);
                }
                break;
            case R.id.ll_mine_totaldetail:
                if (isLogin()) {
                    Intent intent = new Intent(getActivity(), MoneyDetailActivity.class);
                    intent.putExtra("type","6896");
                    startActivity(intent);
                }
                break;
            case R.id.ll_mine_course:
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), MyCourseActivity.class));
                }
                break;
            case R.id.ll_mine_cls:
                if (isLogin()) {
                    Intent intent = new Intent(getActivity(), ClsModelAct.class);
                    // Passes the stored userid explicitly; the extra is an empty string if none is
                    // stored.
                    intent.putExtra("userid",SharedPreferencesUtils.getParam(getActivity(),"userid","").toString());

                    startActivity(intent);
                }
                break;
            case R.id.ll_mine_mydown:
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), DownActivity.class));
                }
                break;
            case R.id.ll_mine_indent:
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), CourseOrder.class));
                }
                break;
            case R.id.ll_mine_pay:
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), PayActivity.class));
                }
                break;
            case R.id.ll_mine_testrecord:
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), TestRecordActivity.class));
                }
                break;
            case R.id.ll_mine_mistakes:
                if (isLogin()) {
                    Intent intent = new Intent(getActivity(), ExerciseIngActivity.class);
                    // The mistakes row opens ExerciseIngActivity in "mistakes" mode, with a
                    // display label and an empty scoreid.
                    Bundle bundle = new Bundle();
                    bundle.putString("exercise", "mistakes");
                    bundle.putString("testtype", "错题本");
                    bundle.putString("scoreid", "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.ll_mine_note:
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), LeaveWordsActivity.class));
                }
                break;
            case R.id.ll_mine_ask:
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), MyQAActivity.class));
                }
                break;
            case R.id.ll_mine_faverite:
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), FavoriteActivity.class));
                }
                break;
            case R.id.ll_mine_setting:
                startActivity(new Intent(getActivity(), SteupActivity.class));
                break;
        }
    }

    /**
     * Cancels a pending user info request, so its success callback cannot write to views of a
     * destroyed layout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        uInfoHttp.cancel("uInfo");
    }


    /**
     * Cancelling here as well means a request is in flight only while the fragment is resumed, and
     * each onResume starts a new one.
     */
    @Override
    public void onPause() {
        super.onPause();
        uInfoHttp.cancel("uInfo");
    }
}
