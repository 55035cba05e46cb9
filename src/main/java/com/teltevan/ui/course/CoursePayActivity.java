/*
 * Builds the pay screen in order. onCreate reads the order; initView fills the list, sums the
 * lines into totalMoney and shows the cached balance; loadBalance then replaces that balance with
 * the server's. A tap on commit runs pay only when isLogin holds. pay maps the checked radio
 * button to a platform id and posts the same totalMoney text that was shown, so the paid amount
 * and the displayed total are one value. Both request callbacks can update the cached "money"
 * preference.
 */
package com.teltevan.ui.course;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltevan.api.BaseApi;
import com.teltevan.api.MineApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.home.BeanCourseApply;
import com.teltevan.bean.mine.BeanUser;
import com.teltevan.evenbus.PayBus;
import com.teltevan.netschool.R;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 支付订单: pays the order in the "beancourseapply" extra (a BeanCourseApply from shoppingcart or
 * addorder): its lines, their member-price total and the user's balance are shown, and the order is
 * paid through payorder (MineApi.getPaymoney with the order id, the total and ordertype "1") from
 * the balance (platid "0"), by Alipay ("1") or by WeChat ("2"). The reply is read like BeanUser:
 * success "true" means paid, msg is shown, money is the balance afterwards. A paid order posts
 * PayBus, which closes the cart, and closes this screen.
 */
public class CoursePayActivity extends BaseActivity {
    /**
     * These are the platform ids sent as platid. Balance is also the fallback when no known radio
     * button is checked.
     */
    private static final String PLAT_BALANCE = "0";
    private static final String PLAT_ALIPAY = "1";
    private static final String PLAT_WECHAT = "2";

    private RelativeLayout back;
    private RecyclerView mListView;
    private TextView total, balance, commit;
    private RadioGroup platGroup;
    /**
     * Set once in onCreate from the intent. Its lines back both the adapter and the total.
     */
    private BeanCourseApply mData;
    /**
     * Sum of the lines' member prices, e.g. "30.00" and "45.5" give 75.50.
     */
    private BigDecimal totalMoney = BigDecimal.ZERO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_pay);
        // initView reads mData's lines straight away, so this extra must be present.
        mData = (BeanCourseApply) getIntent().getSerializableExtra("beancourseapply");
        initView();
        // loadBalance runs after initView because its callback writes into the balance view that
        // initView looks up.
        loadBalance();
    }

    private void initView() {
        back = findViewById(R.id.rl_back);
        mListView = findViewById(R.id.rcv_pay_list);
        total = findViewById(R.id.tv_pay_total);
        balance = findViewById(R.id.tv_pay_balance);
        platGroup = findViewById(R.id.rg_pay_plat);
        commit = findViewById(R.id.tv_pay_commit);

        mListView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mListView.setAdapter(new PayListAd(R.layout.item_course_pay, mData.getData(), getApplicationContext()));
        for (int i = 0; i < mData.getData().size(); i++) {
            String price = mData.getData().get(i).getPrice_member();
            // Empty prices are skipped, so a line without a member price adds nothing; a
            // non-numeric price makes the BigDecimal constructor throw NumberFormatException.
            if (!TextUtils.isEmpty(price)) {
                totalMoney = totalMoney.add(new BigDecimal(price));
            }
        }
        // Rounds to two places, half up: for example, 19.995 becomes 20.00, and an order with no
        // priced lines shows 0.00.
        totalMoney = totalMoney.setScale(2, RoundingMode.HALF_UP);
        // toPlainString keeps the amount out of exponent notation, and pay later sends this same
        // text as the amount.
        total.setText("合计：￥" + totalMoney.toPlainString());
        // The cached balance shows until the server's answer arrives.
        balance.setText("账户余额：￥" + SharedPreferencesUtils.getParam(getApplicationContext(), "money", "").toString());
        back.setOnClickListener(this);
        commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.tv_pay_commit:
                if (isLogin()) {
                    pay();
                }
                break;
        }
    }

    /**
     * 账户余额
     */
    private void loadBalance() {
        // The request uses the cached apptoken and username and is sent even when nothing is
        // cached.
        String url = MineApi.getUserInfo(SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString());
        Http.getOkhttp().get().url(url).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                BeanUser user = JsonUtils.toBean(response.toString(), BeanUser.class);
                // Only a success of exactly "True" updates the cached and shown balance. Any other
                // reply leaves the cached value on screen without a toast.
                if (user.getSuccess().equals("True")) {
                    SharedPreferencesUtils.setParam(getApplicationContext(), "money", user.getMoney());
                    balance.setText("账户余额：￥" + user.getMoney());
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A network failure leaves the cached balance on screen and only shows the generic
                // error.
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });
    }

    private void pay() {
        String platid;
        // getCheckedRadioButtonId returns -1 when nothing is checked, which falls to default and
        // pays from the balance. A checked Alipay button sends "1".
        switch (platGroup.getCheckedRadioButtonId()) {
            case R.id.rb_pay_alipay:
                platid = PLAT_ALIPAY;
                break;
            case R.id.rb_pay_wechat:
                platid = PLAT_WECHAT;
                break;
            default:
                platid = PLAT_BALANCE;
                break;
        }
        Map<String, String> params = MineApi.getPaymoney("payorder",
                SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(),
                platid, totalMoney.toPlainString(), mData.getOrderid(), "1",
                SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString());
        Http.getOkhttp().post().url(BaseApi.url).params(params).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("支付订单", response.toString());
                BeanUser reply = JsonUtils.toBean(response.toString(), BeanUser.class);
                // msg is shown whether or not the payment went through, so a refusal still reaches
                // the user.
                if (!TextUtils.isEmpty(reply.getMsg())) {
                    ToastUtil.showToast(getApplicationContext(), reply.getMsg());
                }
                if (reply.getSuccess().equals("true")) {
                    // The cached balance changes only when the reply carries one, so an empty
                    // money keeps the old value.
                    if (!TextUtils.isEmpty(reply.getMoney())) {
                        SharedPreferencesUtils.setParam(getApplicationContext(), "money", reply.getMoney());
                    }
                    // A new PayBus reports a completed payment: the cart closes on it.
                    EventBus.getDefault().post(new PayBus());
                    // Only a paid order closes the screen; any other success value leaves it open
                    // to try again.
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A network failure only shows a toast: the cached balance and the screen stay as
                // they were.
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });
    }

    /**
     * 订单课程的Adapter
     */
    public class PayListAd extends BaseQuickAdapter<BeanCourseApply.Data, BaseViewHolder> {
        /**
         * Holds the application context that initView passes in, used for the Glide loads.
         */
        private Context context;

        public PayListAd(@LayoutRes int layoutResId, @Nullable List<BeanCourseApply.Data> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, BeanCourseApply.Data item) {
            // A missing or failing picture shows icon_nopic, and centerCrop fills the image view.
            Glide.with(context).load(item.getPhotourl()).error(R.mipmap.icon_nopic).centerCrop()
                    .into((ImageView) viewHolder.getView(R.id.iv_pay_pic));
            viewHolder.setText(R.id.tv_pay_name, item.getName());
            // Shows the raw member price text, so a line can read "30" here while the total shows
            // "30.00".
            viewHolder.setText(R.id.tv_pay_price, "￥" + item.getPrice_member());
        }
    }
}
