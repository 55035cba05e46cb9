/*
 * Shows one exam paper's details and controls entry into the exam; the paper id is read from
 * shared preferences under "sjid". Each onResume fetches the detail with initData and the
 * favourite state with getDoCollect(1). The detail is stored in mTdBean and drawn by setData,
 * which then calls check(false) so that the payment or admission-ticket prompts appear without
 * offering entry. Tapping the start button calls check(true), which opens dialog1. Confirming it
 * either starts TestIngActivity directly or calls pastCheck so the server can charge and verify
 * first. A MoneyBus event redraws the page with the balance raised by the event's amount.
 */
package com.teltevan.ui.test;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teltevan.api.BaseApi;
import com.teltevan.api.HomeApi;
import com.teltevan.api.TestApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.test.BeanPermission;
import com.teltevan.bean.test.BeanTestDetail;
import com.teltevan.evenbus.MoneyBus;
import com.teltevan.netschool.R;
import com.teltevan.ui.mine.LoginActivity;
import com.teltevan.ui.mine.PayActivity;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 试卷详情
 */
public class TestPaperDetailActivity extends BaseActivity {
    //试卷名称
    private TextView title;
    //试卷总人数
    private TextView testhits;
    //试卷添加日期
    private TextView adddate;
    //试卷总分数
    private TextView score;
    //考试时间
    private TextView kssj;
    //头像
    private ImageView mView;
    //姓名
    private TextView username;
    //准考证
    private EditText zKz;
    /**
     * Row holding price and balance; it is shown only for papers with a non-free price whose
     * status is not 5.
     */
    private LinearLayout llMoney;
    //价格
    private TextView money;
    //余额
    private TextView balance;
    //充值
    private TextView gopay;


    private Button btn;
    private ImageView ivFav;
    /**
     * Latest parsed detail response; it stays null until the first initData success, and the start
     * button ignores taps until then.
     */
    private BeanTestDetail mTdBean;
    /**
     * Balance text: the server's usermoney, plus the MoneyBus amount when setData is called from
     * an event.
     */
    private String usermoney;
    private String realtest;
    /**
     * Server status code, reparsed in setData and check; dialog0 reads it to decide whether OK
     * opens PayActivity.
     */
    private int status;
    private String mMoney;
    private RelativeLayout rlZkz;
    private ImageView back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_paperdetail);
        // Registration lasts until onDestroy, so MoneyBus events reach onEventMainThread for the
        // whole lifetime of the activity.
        EventBus.getDefault().register(this);


        // No data is requested here; onResume loads it, so the page refreshes after returning from
        // payment or an exam.
        initView();


    }

    private void initView() {

        llMoney = findViewById(R.id.tv_testpagerdetail_pay);
        rlZkz = findViewById(R.id.rl_zhunkaozheng);
        title = findViewById(R.id.tv_testdetail_tittle);
        testhits = findViewById(R.id.tv_testdetail_testhits);
        adddate = findViewById(R.id.tv_testdetail_adddate);
        score = findViewById(R.id.tv_testdetail_score);
        kssj = findViewById(R.id.tv_testpagedetail_time);

        username = findViewById(R.id.tv_testdetail_username);

        money = findViewById(R.id.tv_testpagerdetail_money);
        balance = findViewById(R.id.tv_testpagerdetail_yue);
        gopay = findViewById(R.id.tv_testpagerdetail_gopay);

        mView = findViewById(R.id.img_testdetail_headpic);
        zKz = findViewById(R.id.tv_testpagerdetail_zkz);

        btn = findViewById(R.id.bt_testdetail_intent);

        ivFav = findViewById(R.id.iv_fav);

        // All four click targets are routed to this activity's onClick override below.
        ivFav.setOnClickListener(this);
        btn.setOnClickListener(this);
        back = findViewById(R.id.zx_fanhui);

        gopay.setOnClickListener(this);
        back.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handling runs before the ids below are matched.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.iv_fav:
                // Flag 0 toggles the favourite on the server, while the onResume call with flag 1
                // only queries it.
                getDoCollect(0);
                break;
            case R.id.zx_fanhui:
                onBackPressed();
                break;
            case R.id.bt_testdetail_intent:
                // The detail response may not have arrived yet; check dereferences mTdBean.
                if (mTdBean != null) {
                    check(true);
                }
                break;

            case R.id.tv_testpagerdetail_gopay:
                startActivity(new Intent(getApplicationContext(), PayActivity.class));
                break;
        }
    }


    private void initData() {
        // Token, user id and paper id come from preferences, and a missing key is sent as an empty
        // string.
        String url = TestApi.getTestPagerDetail(
                "searchdata", SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "sjid", "").toString()
        );
        Http.getOkhttp().get().url(url).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("试卷详情", response.toString());
                // Replaces the previous bean wholesale; passing "" to setData keeps the server
                // balance unchanged.
                mTdBean = JsonUtils.toBean(response.toString(), BeanTestDetail.class);

                setData("");
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });
    }

    /**
     * Flag 1 queries the state and flag 0 toggles it. Without a stored user id, a query does
     * nothing and a toggle opens LoginActivity.
     */
    private void getDoCollect(final int flag) {
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString())) {
            Map<String, String> params = HomeApi.referFav("40",
                    SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(),
                    SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                    SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString(),
                    flag + "",
                    SharedPreferencesUtils.getParam(getApplicationContext(), "sjid", "").toString()

            );
            Http.getOkhttp().post().url(BaseApi.url).params(params).enqueue(new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {

                    Log.e("收藏", response.toString());

                    // The icon is chosen by a substring search of the raw response text. For a
                    // query, the not-favourited marker shows the empty icon; for a toggle, the
                    // cancel-success marker does. Any other response shows the favourited icon.
                    if (flag == 1) {
                        if (response.toString().contains("未收藏")) {
                            ivFav.setImageDrawable(getResources().getDrawable(R.mipmap.wshoucang));
                        } else {
                            ivFav.setImageDrawable(getResources().getDrawable(R.mipmap.icon_faved));
                        }
                    } else {
                        if (response.toString().contains("取消收藏成功")) {
                            ivFav.setImageDrawable(getResources().getDrawable(R.mipmap.wshoucang));
                        } else {
                            ivFav.setImageDrawable(getResources().getDrawable(R.mipmap.icon_faved));
                        }
                    }
                }


                @Override
                public void onFailure(int statusCode, String error_msg) {
                    ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                }
            });
        } else if (flag == 0) {
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        }

    }


    /**
     * An empty userpaymoney keeps the server balance. Otherwise both values are parsed as integers
     * and summed: "30" plus "20" gives "50". A non-integer value throws NumberFormatException.
     */
    private void setData(String userpaymoney) {
        status = Integer.parseInt(mTdBean.getStatus());
        if (userpaymoney.equals("")) {
            usermoney = mTdBean.getUsermoney();
        } else {
            usermoney = Integer.parseInt(mTdBean.getUsermoney()) + Integer.parseInt(userpaymoney) + "";
        }


        title.setText(mTdBean.getTitle());
        testhits.setText(mTdBean.getTesthits() + "人参考");
        // Keeps the first ten characters of adddate, for example the date part of "2020-01-05
        // 10:00:00". The string needs at least ten characters.
        adddate.setText(mTdBean.getAdddate().substring(0, 10));
        kssj.setText(mTdBean.getKssj() + "分钟");
        score.setText(mTdBean.getScore() + "分");
        username.setText(mTdBean.getUsername());
        Glide.with(this).load(mTdBean.getUserface()).error(R.mipmap.userface).into(mView);


        // Status 5 shows the admission-ticket input and hides the price row.
        if (status == 5) {
            rlZkz.setVisibility(View.VISIBLE);
            llMoney.setVisibility(View.GONE);


        } else {
            rlZkz.setVisibility(View.GONE);
            // A price of "0.0" or empty counts as free, so the row is hidden.
            if (mTdBean.getMoney().equals("0.0") | mTdBean.getMoney().equals("")) {
                llMoney.setVisibility(View.GONE);

            } else {
                mMoney = mTdBean.getMoney().toString();
                llMoney.setVisibility(View.VISIBLE);
                money.setText(mMoney);
                // A real balance is shown only when the "score" preference is non-empty; otherwise
                // the balance is shown as 0.
                if (!SharedPreferencesUtils.getParam(getApplicationContext(), "score", "").toString().equals("")) {
                    balance.setText("当前可用余额" + usermoney + "元");
                } else {
                    balance.setText("当前可用余额0元");
                }

            }


        }
        // Runs with isint false, so only status 0, 2, 3, 4 and 5 prompts appear right after
        // loading; status 1 waits for the button.
        check(false);
    }

    /**
     * isint is true for a button tap and false after loading. The two realtest branches differ
     * only in the toast text for statuses 0, 2 and 3, and in whether an empty price counts as free
     * in status 1.
     */
    private void check(boolean isint) {
        status = Integer.parseInt(mTdBean.getStatus().toString());
        realtest = mTdBean.getRealtest();
        String msg = mTdBean.getMsg();
        Log.e("status", status + "|||" + realtest);

        if (realtest.equals("1")) {
            switch (status) {
                case 0:
                    ToastUtil.showToast(getApplicationContext(), "");
                    break;
                case 1:
                    //进入考场或者开始考试
                    if (isint) {
                        //判断是否是收费还是免费
                        if (mTdBean.getMoney().equals("0.0") | mTdBean.getMoney().equals("")) {
                            dialog1("确认进入考场");
                        } else {
                            dialog1("是否扣费并进入考场");
                        }
                    }
                    break;
                case 2:
                    ToastUtil.showToast(getApplicationContext(), "");
                    break;
                case 3:
                    ToastUtil.showToast(getApplicationContext(), "");
                    break;
                // dialog0's OK opens PayActivity because status is 4 at that point.
                case 4:
                    //缴费
                    dialog0(msg);
                    break;
                // After loading, status 5 asks the user to type the ticket number. On a tap it
                // offers entry, and dialog1 then calls pastCheck, which sends the zKz text, unless
                // the price is exactly "0.0".
                case 5:
                    //准考证
                    if (!isint) {
                        dialog0("请输入准考证号");
                    } else {
                        dialog1("验证准考证并进入考场");
                    }
                    break;
            }
        } else {
            switch (status) {
                case 0:
                    ToastUtil.showToast(getApplicationContext(), msg);

                    break;
                case 1:
                    //进入考场或者开始考试
                    if (isint) {
                        //判断是否是收费还是免费
                        if (mTdBean.getMoney().equals("0.0")) {
                            dialog1("确认进入考场");
                        } else {
                            dialog1("是否扣费并进入考场");
                        }
                    }
                    break;
                case 2:
                    ToastUtil.showToast(getApplicationContext(), msg);
                    break;
                case 3:
                    ToastUtil.showToast(getApplicationContext(), msg);
                    break;
                case 4:
                    //缴费
                    dialog0(msg);
                    break;
                case 5:
                    //准考证
                    if (!isint) {
                        dialog0("请输入准考证号");
                    } else {
                        dialog1("验证准考证并进入考场");
                    }
                    break;
            }
        }

    }

    /**
     * Sends the paysj request with the typed ticket text, which may be empty. A status of "1"
     * opens the exam with an empty scoreid; any other status shows the server's message.
     */
    private void pastCheck() {
        String url = TestApi.getTestPermissions(
                "paysj", SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "sjid", "").toString(),
                zKz.getText().toString() + ""
        );

        Http.getOkhttp().get().url(url).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {

                Log.e("扣费通知", response.toString());
                BeanPermission us = JsonUtils.toBean(response.toString(), BeanPermission.class);
                if (us.getStatus().equals("1")) {
                    Intent intent = new Intent(getApplicationContext(), TestIngActivity.class);
                    intent.putExtra("testtype", "考试");
                    intent.putExtra("scoreid", "");
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(getApplicationContext(), us.getMsg());
                }


            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });

    }

    /**
     * Informational dialog that cannot be dismissed without a button. OK does something only when
     * status is 4, and then it opens PayActivity.
     */
    private void dialog0(String msg) {
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (status == 4) {
                            startActivity(new Intent(getApplicationContext(), PayActivity.class));
                        }

                    }
                })

                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Confirmation dialog. OK checks the price against exactly "0.0": a free paper starts
     * TestIngActivity directly, and anything else, including an empty price, goes through
     * pastCheck.
     */
    private void dialog1(String msg) {
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mTdBean.getMoney().equals("0.0")) {
                            Intent intent = new Intent(getApplicationContext(), TestIngActivity.class);
                            intent.putExtra("testtype", "考试");
                            intent.putExtra("scoreid", "");
                            startActivity(intent);

                        } else {
                            // 扣费，扣费成功即进入考场
                            pastCheck();

                        }
                    }
                })

                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Runs on the main thread because setData updates views; it needs mTdBean to be loaded
     * already.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MoneyBus event) {
        setData(event.getMoney());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests are sent on every resume and finish independently of each other.
        initData();
        getDoCollect(1);

    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, which pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
