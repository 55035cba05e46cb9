/*
 * Ties the top-up screen to the server through asynchronous calls that share one balance state.
 * onCreate builds the views and shows the balance cached under "money". It then requests the live
 * balance and the card list. The two top-up buttons send anything only after isLogin() passes.
 * recharge and useCard check their input and post to BaseApi.url; on a credited reply they hand
 * the new balance to credited, which compares it with mMoney, updates the screen and the cache
 * together, and posts the difference. setBalance is the one place mMoney changes, so the field and
 * the label stay in step.
 */
package com.teltevan.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltevan.api.BaseApi;
import com.teltevan.api.MineApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.mine.BeanCard;
import com.teltevan.bean.mine.BeanUser;
import com.teltevan.evenbus.MoneyBus;
import com.teltevan.netschool.R;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 充值: tops up the account balance. An amount in whole yuan goes through recharge
 * (MineApi.getPaymoney without an order, ordertype "0") by Alipay (platid "1") or WeChat ("2");
 * a study card goes through learncards with its number and password. Both replies are read like
 * BeanUser: success "true" means the balance was credited, msg is shown, money is the balance
 * afterwards. A credited top-up posts MoneyBus with the amount added, which TestPaperDetailActivity
 * adds to the balance it shows. Below, the user's study cards (cardlist).
 */
public class PayActivity extends BaseActivity {
    private static final String PLAT_ALIPAY = "1";
    private static final String PLAT_WECHAT = "2";

    private RelativeLayout back;
    private TextView balance, recharge, cardCommit;
    private EditText money, cardNum, cardPwd;
    private RadioGroup platGroup;
    private RecyclerView cardList;
    /**
     * The balance on screen, as the server gives it (e.g. "20.00"); "" while unknown.
     */
    private String mMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        initView();
        loadBalance();
        // The two requests run side by side, and their callbacks may arrive in either order; each
        // touches different views.
        loadCards();
    }

    private void initView() {
        back = findViewById(R.id.rl_back);
        balance = findViewById(R.id.tv_pay_balance);
        money = findViewById(R.id.et_pay_money);
        platGroup = findViewById(R.id.rg_pay_plat);
        recharge = findViewById(R.id.tv_pay_recharge);
        cardNum = findViewById(R.id.et_card_num);
        cardPwd = findViewById(R.id.et_card_pwd);
        cardCommit = findViewById(R.id.tv_card_commit);
        cardList = findViewById(R.id.rcv_card_list);
        cardList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The list grows inside the page's ScrollView and scrolls with it.
        cardList.setNestedScrollingEnabled(false);
        // The cached balance shows until the server's answer arrives.
        setBalance(SharedPreferencesUtils.getParam(getApplicationContext(), "money", "").toString());
        // One listener, this activity, takes every click, and onClick below dispatches on the view
        // id.
        back.setOnClickListener(this);
        recharge.setOnClickListener(this);
        cardCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity handles the click first; ids not listed in the switch pass through
        // untouched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.tv_pay_recharge:
                // Only a logged-in user reaches the request; otherwise nothing is sent from here.
                if (isLogin()) {
                    recharge();
                }
                break;
            case R.id.tv_card_commit:
                if (isLogin()) {
                    useCard();
                }
                break;
        }
    }

    /**
     * The field and the label change together, so the difference credited computes is measured
     * against what the user sees.
     */
    private void setBalance(String newMoney) {
        mMoney = newMoney;
        balance.setText("账户余额：￥" + newMoney);
    }

    /**
     * 账户余额
     */
    private void loadBalance() {
        // Token and username come from the preferences; a missing value is sent as an empty
        // string.
        String url = MineApi.getUserInfo(SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString());
        Http.getOkhttp().get().url(url).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                BeanUser user = JsonUtils.toBean(response.toString(), BeanUser.class);
                // Only a successful reply replaces the cache and the label; otherwise the cached
                // value set in initView stays on screen.
                if (user.getSuccess().equals("True")) {
                    SharedPreferencesUtils.setParam(getApplicationContext(), "money", user.getMoney());
                    setBalance(user.getMoney());
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A network failure leaves the cached balance displayed and only shows a generic
                // error toast.
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });
    }

    /**
     * 我的学习卡
     */
    private void loadCards() {
        Map<String, String> params = MineApi.getcardlist(
                SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString(), "1");
        Http.getOkhttp().post().url(BaseApi.url).params(params).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("学习卡", response.toString());
                BeanCard cards = JsonUtils.toBean(response.toString(), BeanCard.class);
                if (cards.getSuccess().equals("true")) {
                    // Each successful load replaces the adapter, so reloading after a card top-up
                    // redraws the whole list; a failed reply leaves the previous list in place.
                    cardList.setAdapter(new CardAdapter(R.layout.item_pay_card, cards.getData(), getApplicationContext()));
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });
    }

    /**
     * 支付宝微信充值
     */
    private void recharge() {
        // Whole yuan only: "050" is sent as "50"; empty, zero or anything else is refused.
        String amount = money.getText().toString().trim();
        // The regex runs first, so the BigDecimal constructor only ever sees digits and cannot
        // throw NumberFormatException.
        if (!amount.matches("[0-9]+") || new BigDecimal(amount).signum() <= 0) {
            ToastUtil.showToast(getApplicationContext(), "请输入充值金额");
            return;
        }
        amount = new BigDecimal(amount).toPlainString();
        // Any checked id other than the WeChat button, including none at all (-1), falls back to
        // Alipay.
        String platid = platGroup.getCheckedRadioButtonId() == R.id.rb_pay_wechat ? PLAT_WECHAT : PLAT_ALIPAY;
        Map<String, String> params = MineApi.getPaymoney("recharge",
                SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(),
                platid, amount, "", "0",
                SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString());
        Http.getOkhttp().post().url(BaseApi.url).params(params).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("充值", response.toString());
                BeanUser reply = JsonUtils.toBean(response.toString(), BeanUser.class);
                // The server's message is shown whether or not the top-up succeeded, so refusals
                // reach the user too.
                if (!TextUtils.isEmpty(reply.getMsg())) {
                    ToastUtil.showToast(getApplicationContext(), reply.getMsg());
                }
                // Only a success clears the entry; after a refusal the amount stays for another
                // try.
                if (reply.getSuccess().equals("true")) {
                    money.setText("");
                    credited(reply.getMoney());
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });
    }

    /**
     * 学习卡充值
     */
    private void useCard() {
        String num = cardNum.getText().toString().trim();
        String pwd = cardPwd.getText().toString().trim();
        // Both fields must be non-empty after trimming, so spaces alone count as empty and nothing
        // is sent.
        if (TextUtils.isEmpty(num) || TextUtils.isEmpty(pwd)) {
            ToastUtil.showToast(getApplicationContext(), "请输入学习卡卡号和密码");
            return;
        }
        Map<String, String> params = MineApi.getlearncards(num, pwd,
                SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString());
        Http.getOkhttp().post().url(BaseApi.url).params(params).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("学习卡充值", response.toString());
                BeanUser reply = JsonUtils.toBean(response.toString(), BeanUser.class);
                if (!TextUtils.isEmpty(reply.getMsg())) {
                    ToastUtil.showToast(getApplicationContext(), reply.getMsg());
                }
                if (reply.getSuccess().equals("true")) {
                    cardNum.setText("");
                    cardPwd.setText("");
                    credited(reply.getMoney());
                    // The list is reloaded so it shows what the server now returns for this user
                    // after the card was used.
                    loadCards();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });
    }

    /**
     * Shows and caches the balance after a top-up, and posts what it added, without trailing
     * zeros: "20.00" before and "70.00" after post "50".
     */
    private void credited(String newMoney) {
        // A reply without the balance: ask the server for it.
        if (TextUtils.isEmpty(newMoney)) {
            loadBalance();
            return;
        }
        // toMoney treats an empty mMoney as zero, so with no known balance the whole new balance
        // counts as added: "" before and "70.00" after posts "70". A reply balance that is not a
        // number makes new BigDecimal throw NumberFormatException.
        BigDecimal added = toMoney(newMoney).subtract(toMoney(mMoney));
        // The cache is written before the label, so a later screen reading "money" gets the same
        // value.
        SharedPreferencesUtils.setParam(getApplicationContext(), "money", newMoney);
        setBalance(newMoney);
        // A balance that did not rise, such as a second identical reply after mMoney was already
        // updated, posts nothing.
        if (added.signum() > 0) {
            // stripTrailingZeros alone can give "5E+1" for 50; toPlainString turns it back into
            // "50".
            EventBus.getDefault().post(new MoneyBus(added.stripTrailingZeros().toPlainString()));
        }
    }

    private static BigDecimal toMoney(String value) {
        return TextUtils.isEmpty(value) ? BigDecimal.ZERO : new BigDecimal(value);
    }

    /**
     * 学习卡的Adapter
     */
    public class CardAdapter extends BaseQuickAdapter<BeanCard.Data, BaseViewHolder> {
        private Context context;

        public CardAdapter(@LayoutRes int layoutResId, @Nullable List<BeanCard.Data> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, BeanCard.Data item) {
            // Each row shows the card's number, its amount with a yuan sign, and its date as the
            // server sent them, unformatted.
            viewHolder.setText(R.id.tv_card_num, item.getCardnum());
            viewHolder.setText(R.id.tv_card_money, "￥" + item.getMoney());
            viewHolder.setText(R.id.tv_card_date, item.getAdddate());
        }
    }
}
