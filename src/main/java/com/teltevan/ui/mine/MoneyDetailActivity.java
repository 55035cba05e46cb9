/*
 * Shows a list of detail records for one of three record types passed in the intent extra "type".
 * onCreate picks the title from that type and starts loadMoney. loadMoney posts the stored user id
 * and name and, on success, parses the reply into mData and builds a MoneyAdapter over its list.
 * The adapter reads the same type field again for every row to choose which amount and balance
 * fields to show, so type must be set before loadMoney and stay unchanged afterwards. An empty
 * list reveals the llEmpty placeholder.
 */
package com.teltevan.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltevan.api.BaseApi;
import com.teltevan.api.MineApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.home.BeanMoneyDetail;
import com.teltevan.netschool.R;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MoneyDetailActivity extends BaseActivity{

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_moneydl_tittle)
    TextView mTitle;
    @BindView(R.id.relayout)
    RelativeLayout relayout;
    @BindView(R.id.pl_moneydetail_listview)
    RecyclerView rcvList;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    /**
     * Parsed reply of the latest successful load; its data list is handed to the adapter directly.
     */
    private BeanMoneyDetail mData;
    private String type;
    private MoneyAdapter moneyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moneydetail);
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");
        // The three checks are separate ifs rather than else-ifs; at most one can match, and any
        // other type leaves the layout's own title text.
        if (type.equals("6895")){
            mTitle.setText("资金明细");
        }if (type.equals("6892")){
            mTitle.setText("金币明细");
        }if (type.equals("6896")){
            mTitle.setText("积分明细");
        }
        loadMoney();
    }

    private void loadMoney() {
        Log.e("资金type",type);
        // MineApi builds the form parameters from the type and the stored user id and name, with
        // "" as the fallback passed to getParam.
        Map<String, String> params = MineApi.getMoneyDetail(
                type,
                SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString()
        );
        // The post is only queued here; the layout manager and adapter are set once a reply
        // arrives, so the list stays empty until then.
        Http.getOkhttp().post()
                .url(BaseApi.Uri)
                .params(params)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("资金详情",response.toString());
                            mData = (BeanMoneyDetail)
                                    JsonUtils.toBean(response.toString(), BeanMoneyDetail.class);
                        // A new layout manager and adapter are created on each successful load,
                        // replacing any earlier list rather than appending to it.
                        rcvList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        moneyAdapter = new MoneyAdapter(
                                R.layout.item_moneydetail_list,
                                mData.getData(),
                                getApplicationContext()
                        );
                        rcvList.setAdapter(moneyAdapter);
                        // The placeholder is toggled both ways, so a later non-empty reply hides
                        // it again.
                        if (mData.getData().size() == 0) {
                            llEmpty.setVisibility(View.VISIBLE);
                        } else {
                            llEmpty.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A failure whose message is exactly this text, with nothing after body=,
                        // gets no toast; any other failure shows the generic error.
                        if (!error_msg.equals("fail parse jsonobject, body="))
                        ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                    }
                });
    }

    @OnClick(R.id.rl_back)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * Row binder that fills each item layout from one BeanMoneyDetail.Data; the outer type field
     * selects which of its fields are used.
     */
    public class MoneyAdapter extends BaseQuickAdapter<BeanMoneyDetail.Data, BaseViewHolder> {
        private Context context;

        public MoneyAdapter(@LayoutRes int layoutResId, @Nullable List<BeanMoneyDetail.Data> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanMoneyDetail.Data item) {
            // Every row shows the same picture, the stored user face, falling back to icon_nopic
            // when it fails to load.
            Glide.with(MoneyDetailActivity.this)
                    .load(SharedPreferencesUtils.getParam(getApplicationContext(), "userface", ""))
                    .error(R.mipmap.icon_nopic)
                    .into((ImageView) helper.getView(R.id.iv_moneydetail_sign));
            // Rows under type 6895 use realmoney and currmoney, under 6892 point and nowpoint, and
            // under any other type score and nowscore; remark and paytime are shown in all three.
            if (type.equals("6895")){
            // Item type "2" gets a minus sign and any other value a plus: realmoney "50" shows as
            // -50 for type "2" and +50 otherwise.
            if (item.getType().equals("2")) {
                helper.setText(R.id.tv_moneydetail_pay, "-" + item.getRealmoney());
            } else {
                helper.setText(R.id.tv_moneydetail_pay, "+" + item.getRealmoney());
            }
            helper.setText(R.id.tv_moneydetail_sun, "当前余额" + item.getCurrmoney());
            helper.setText(R.id.tv_moneydetail_msg, item.getRemark());
            helper.setText(R.id.tv_moneydetail_day, item.getPaytime());
            }else if (type.equals("6892")){
                if (item.getType().equals("2")) {
                    helper.setText(R.id.tv_moneydetail_pay, "-" + item.getPoint());
                } else {
                    helper.setText(R.id.tv_moneydetail_pay, "+" + item.getPoint());
                }
                helper.setText(R.id.tv_moneydetail_sun, "当前金币" + item.getNowpoint());
                helper.setText(R.id.tv_moneydetail_msg, item.getRemark());
                helper.setText(R.id.tv_moneydetail_day, item.getPaytime());
            }else {
                if (item.getType().equals("2")) {
                    helper.setText(R.id.tv_moneydetail_pay, "-" + item.getScore());
                } else {
                    helper.setText(R.id.tv_moneydetail_pay, "+" + item.getScore());
                }
                helper.setText(R.id.tv_moneydetail_sun, "当前积分" + item.getNowscore());
                helper.setText(R.id.tv_moneydetail_msg, item.getRemark());
                helper.setText(R.id.tv_moneydetail_day, item.getPaytime());
            }
        }
    }
}
