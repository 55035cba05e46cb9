/*
 * Shows a shopping cart of courses passed in through the "beancourseapply" intent extra and lets
 * the user tick rows, select all, and either check out or delete. Three fields, tmprice, tprice
 * and size, are shared between the row click listeners, the select-all handler and setPrice, which
 * draws them into the footer. The mode is read from the text of compiletext: "编辑" means checkout
 * mode, and anything else means delete mode. Commit joins the selected cart ids into ids and then
 * either requests an order and opens CoursePayActivity, or deletes those items and rebuilds the
 * list from the reply. A PayBus event from EventBus closes the page.
 */
package com.teltevan.ui.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltevan.api.BaseApi;
import com.teltevan.api.HomeApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.home.BeanCourseApply;
import com.teltevan.evenbus.PayBus;
import com.teltevan.netschool.R;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 购物车
 */
public class CourseShoppingcar extends BaseActivity {
    private RelativeLayout back, compile;
    private TextView compiletext;
    private RecyclerView mListView;
    private LinearLayout allChoose;
    private ImageView chooseSign;
    private TextView choosetext;
    private TextView mprice, price, commit;
    private RechargeListAd myAdapter;
    private BeanCourseApply mData;
    /**
     * Sum of getPrice() over the selected rows, shown struck through in the footer.
     */
    private double tprice = 0;
    /**
     * Sum of getPrice_member() over the selected rows; checkout is allowed only while this is
     * nonzero.
     */
    private double tmprice = 0;
    /**
     * Count of selected rows, shown in parentheses on the commit button.
     */
    private int size;
    /**
     * Comma-separated cart ids of the selected rows, rebuilt on every commit tap.
     */
    private String ids = "";
    /**
     * Marks that no id has been appended yet, so the first id gets no leading comma.
     */
    private boolean isfirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopingcar);
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to the
        // finished activity.
        EventBus.getDefault().register(this);
        // intView calls mData.getData() right away, so a missing extra fails there.
        mData = (BeanCourseApply) getIntent().getSerializableExtra("beancourseapply");
        intView();
    }

    /**
     * 初始化界面
     */
    private void intView() {
        back = findViewById(R.id.rl_back);
        compile = findViewById(R.id.rl_shipping_compile);
        compiletext = findViewById(R.id.tv_shopping_compile);
        mListView = findViewById(R.id.lv_shopping_list);
        allChoose = findViewById(R.id.ll_allchoose);
        chooseSign = findViewById(R.id.iv_allchoose_sign);
        choosetext = findViewById(R.id.tv_allchoose_text);
        mprice = findViewById(R.id.tv_shopping_mprice);
        price = findViewById(R.id.tv_shopping_price);
        commit = findViewById(R.id.tv_shopping_commit);

        mListView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The adapter gets mData's own list, so setChoose calls made on mData items are what
        // convert reads on the next notifyDataSetChanged.
        myAdapter = new RechargeListAd(R.layout.item_shopping_list, mData.getData(), getApplicationContext());
        mListView.setAdapter(myAdapter);
        // The activity is the listener for all four views, and onClick tells them apart by view
        // id.
        back.setOnClickListener(this);
        allChoose.setOnClickListener(this);
        compile.setOnClickListener(this);
        commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.rl_shipping_compile://编辑
                // Switching mode in either direction clears every selection and all totals, so
                // each mode starts with nothing chosen.
                size = 0;
                tmprice = 0;
                tprice = 0;
                if (compiletext.getText().toString().equals("编辑")) {
                    compiletext.setText("完成");
                    commit.setText("删除订单");
                    mprice.setVisibility(View.INVISIBLE);
                    price.setVisibility(View.INVISIBLE);
                } else {
                    compiletext.setText("编辑");
                    commit.setText("去结算");
                    // The label already reads "编辑" here, so setPrice takes its checkout branch
                    // and, with zero totals, blanks both prices and shows "去结算". The other branch
                    // sets the button text directly instead.
                    setPrice();
                    mprice.setVisibility(View.VISIBLE);
                    price.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < mData.getData().size(); i++) {
                    mData.getData().get(i).setChoose(false);
                }
                choosetext.setText("全选");
                chooseSign.setImageDrawable(getResources().getDrawable(R.drawable.ssdk_oks_classic_check_default));
                myAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_allchoose://全选
                // Totals are cleared before summing, so select-all does not add on top of rows
                // already ticked one by one. Example: member prices "80" and "120" give tmprice
                // 200.0 and size 2. A price string that is not a number makes parseDouble throw
                // NumberFormatException.
                tmprice = 0;
                tprice = 0;
                size = 0;
                if (choosetext.getText().toString().equals("全选")) {
                    for (int i = 0; i < mData.getData().size(); i++) {
                        mData.getData().get(i).setChoose(true);
                        tmprice = tmprice + Double.parseDouble(mData.getData().get(i).getPrice_member());
                        tprice = tprice + Double.parseDouble(mData.getData().get(i).getPrice());
                        size = size + 1;
                    }
                    choosetext.setText("全不选");
                    chooseSign.setImageDrawable(getResources().getDrawable(R.drawable.ssdk_oks_classic_check_checked));
                    myAdapter.notifyDataSetChanged();
                    setPrice();
                } else {
                    // Deselecting leaves the totals at the zero set above, so setPrice blanks the
                    // prices.
                    for (int i = 0; i < mData.getData().size(); i++) {
                        mData.getData().get(i).setChoose(false);
                    }
                    choosetext.setText("全选");
                    chooseSign.setImageDrawable(getResources().getDrawable(R.drawable.ssdk_oks_classic_check_default));
                    myAdapter.notifyDataSetChanged();
                    setPrice();
                }
                break;
            case R.id.tv_shopping_commit:
                // Example: if rows with carids 5 and 9 are selected, ids becomes "5,9".
                ids = "";
                isfirst = true;
                for (int i = 0; i < mData.getData().size(); i++) {
                    if (mData.getData().get(i).isChoose()) {
                        if (isfirst) {
                            ids = ids + mData.getData().get(i).getCarid();
                            isfirst = false;
                        } else {
                            ids = ids + "," + mData.getData().get(i).getCarid();
                        }
                    }
                }
                // Checkout mode checks the member total, while delete mode checks the selected
                // count.
                if (compiletext.getText().toString().equals("编辑")) {
                    if (tmprice != 0) {
                        getOrdid();
                    } else {
                        ToastUtil.showToast(getApplicationContext(), "请先选购一个课程");
                    }
                } else {
                    if (size != 0) {
                        getdelete();
                    } else {
                        ToastUtil.showToast(getApplicationContext(), "请先选购一个课程");
                    }
                }
                break;
        }
    }

    /**
     * 对应的holder方法
     */
    static class ViewHolder {
        public ImageView pic;
        public TextView title;
        public TextView type;
        public TextView mprice;
        public TextView price;
        public ImageView sign;
        public LinearLayout lsign;
    }

    /**
     * Binds one cart row; tapping its sign area toggles the row and adjusts the shared totals in
     * the activity.
     */
    private class RechargeListAd extends BaseQuickAdapter<BeanCourseApply.Data, BaseViewHolder> {
        private Context context;

        private RechargeListAd(@LayoutRes int layoutResId, @Nullable List<BeanCourseApply.Data> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, final BeanCourseApply.Data item) {
            // The check icon is set on every bind because row views are recycled and may still
            // show another item's state.
            if (item.isChoose()) {
                baseViewHolder.setImageResource(R.id.iv_shopping_sign, R.drawable.ssdk_oks_classic_check_checked);
            } else {
                baseViewHolder.setImageResource(R.id.iv_shopping_sign, R.drawable.ssdk_oks_classic_check_default);
            }

            // If the photo fails to load, icon_nopic is shown.
            Glide.with(CourseShoppingcar.this)
                    .load(item.getPhotourl())
                    .error(R.mipmap.icon_nopic)
                    .into((ImageView) baseViewHolder.getView(R.id.sd_shopping_pic));

            baseViewHolder.setText(R.id.tv_shopping_title, item.getName());
            baseViewHolder.setText(R.id.tv_shopping_type, item.getCoursetype());
            baseViewHolder.setText(R.id.tv_shopping_mprice_list, item.getPrice_member());
            TextView price = baseViewHolder.getView(R.id.tv_shopping_price_list);
            price.setText("￥" + item.getPrice());
            // Strikes through the original price, so the member price reads as the price actually
            // charged.
            price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            LinearLayout lsign = baseViewHolder.getView(R.id.ll_shopping_sign);
            // A new listener is attached on each bind, so it always captures the item now shown in
            // this row.
            lsign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isChoose()) {
                        item.setChoose(false);
                        myAdapter.notifyDataSetChanged();
                        // Subtracts this row's prices from the running totals, then redraws the
                        // footer through setPrice.
                        tmprice = tmprice - Double.parseDouble(item.getPrice_member());
                        tprice = tprice - Double.parseDouble(item.getPrice());
                        size = size - 1;
                        // Forcing exact zero when nothing is selected removes floating-point
                        // leftovers. For example, 0.1 + 0.2 - 0.1 - 0.2 need not equal 0, and
                        // setPrice would then show a tiny amount instead of a blank.
                        if (size == 0) {
                            tmprice = 0;
                            tprice = 0;
                        }
                        setPrice();
                    } else {
                        item.setChoose(true);
                        myAdapter.notifyDataSetChanged();
                        tmprice = tmprice + Double.parseDouble(item.getPrice_member());
                        tprice = tprice + Double.parseDouble(item.getPrice());
                        size = size + 1;
                        setPrice();
                    }
                }
            });
        }
    }

    /**
     * 获取订单id网络请求
     */
    private void getOrdid() {
        // The request carries ids plus userid, username and apptoken read from shared preferences,
        // each defaulting to "" when absent.
        Map<String, String> getOrdid = HomeApi.getOrdid(ids,
                SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString());
        Http.getOkhttp().post().url(BaseApi.url).params(getOrdid).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, JSONObject jsonObject) {
                // The reply is parsed into the same bean type and passed on under the same extra
                // key this activity reads. finish() then removes the cart from the back stack.
                BeanCourseApply order = JsonUtils.toBean(jsonObject.toString(), BeanCourseApply.class);
                Intent pay = new Intent(getApplicationContext(), CoursePayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("beancourseapply", order);
                pay.putExtras(bundle);
                startActivity(pay);
                finish();
            }

            @Override
            public void onFailure(int i, String s) {
                // On failure only a toast is shown; the selection and totals stay as they were.
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });
    }

    /***
     * 删除购物车网络请求
     */
    private void getdelete() {
        Map<String, String> deleteShoppinng = HomeApi.deleteShoppinng(ids,
                SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString());
        Http.getOkhttp().post().url(BaseApi.url).params(deleteShoppinng).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("删除购物车订单", "" + response);
                // The reply replaces mData, and a fresh adapter is built on the new list, so the
                // removed rows disappear. size is reset so the button count goes back to none.
                mData = JsonUtils.toBean(response.toString(), BeanCourseApply.class);
                size = 0;
                isfirst = true;
                myAdapter = new RechargeListAd(R.layout.item_shopping_list, mData.getData(), getApplicationContext());
                mListView.setAdapter(myAdapter);
                // Still in delete mode here, so with size 0 the button reads "删除订单".
                setPrice();
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });
    }

    /**
     * 设置购买课程的价格
     */
    private void setPrice() {
        // In checkout mode, a zero total is shown as an empty field rather than "￥0.0". Example:
        // tmprice 200.0 and size 2 show "￥200.0" and "去结算（2）".
        if (compiletext.getText().toString().equals("编辑")) {

            if (tmprice == 0) {
                mprice.setText("");
            } else {
                mprice.setText("￥" + tmprice);
            }

            if (tprice == 0) {
                price.setText("");
            } else {
                price.setText("￥" + tprice);
                price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            }

            if (size == 0) {
                commit.setText("去结算");
            } else {
                commit.setText("去结算（" + size + "）");
            }
        } else {
            // In delete mode only the button text changes, since the price views are hidden.
            if (size == 0) {
                commit.setText("删除订单");
            } else {
                commit.setText("删除订单（" + size + "）");
            }
        }
    }

    // 支付完成后关闭页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(PayBus event) {
        // The page closes only when the payment is reported as done; MAIN delivery runs finish()
        // on the UI thread.
        if (event.ispay()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
