/*
 * Shows the user's course orders in a list filtered by one of three status tabs, and lets unpaid
 * orders be deleted or paid. onCreate binds the views and calls loadOrder, which posts the stored
 * token, user id and user name with the current page and status. On page 1 the reply builds a
 * fresh OrderAdapter over mData; on any other page it is appended to mData. Each order row holds a
 * nested RecyclerView driven by CourseAdapter, whose rows open a class or course detail screen.
 * Tab clicks reset page to 1, set status and reload, while deleteOrder and the pay button post
 * their own requests and act only when the reply's success field is "true".
 */
package com.teltevan.ui.mine;

import android.content.Context;
import android.content.Intent;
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
import com.teltevan.bean.home.BeanCourseApply;
import com.teltevan.bean.home.BeanMyOrder;
import com.teltevan.netschool.R;
import com.teltevan.ui.course.CourseAc;
import com.teltevan.ui.course.CoursePayActivity;
import com.teltevan.ui.home.ClsDetailAct;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 课程订单
 **/
public class CourseOrder extends BaseActivity {


    @BindView(R.id.zx_fanhui)
    ImageView zxFanhui;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    /**
     * Each tab has a label TextView, an underline View and a clickable container; tabs 1 and 2
     * follow the same pattern, and setTabBack recolours the labels and toggles the underlines.
     */
    @BindView(R.id.tv_order_0)
    TextView tvOrder0;
    @BindView(R.id.v_order_0)
    View vOrder0;
    @BindView(R.id.rl_order_0)
    RelativeLayout rlOrder0;
    @BindView(R.id.tv_order_1)
    TextView tvOrder1;
    @BindView(R.id.v_order_1)
    View vOrder1;
    @BindView(R.id.rl_order_1)
    RelativeLayout rlOrder1;
    @BindView(R.id.tv_order_2)
    TextView tvOrder2;
    @BindView(R.id.v_order_2)
    View vOrder2;
    @BindView(R.id.rl_order_2)
    RelativeLayout rlOrder2;
    /**
     * The outer order list. Its layout manager and adapter are set only when a page-1 reply
     * succeeds.
     */
    @BindView(R.id.plv_order_list)
    RecyclerView rcvList;
    /**
     * Parsed page-1 reply, whose data list is handed to OrderAdapter. Later pages append to this
     * list and deleteOrder removes from it, so it must be non-null before either runs.
     */
    BeanMyOrder mData;


    /**
     * Null until the first successful page-1 load, which is why the failure branch in loadOrder
     * checks it before clearing rows.
     */
    private OrderAdapter orderAdapter;
    /**
     * Reset to 1 on every tab click. A value of 1 makes loadOrder rebuild the adapter, and any
     * other value makes it append.
     */
    private int page = 1;
    /**
     * Status filter sent with each request, set to "0", "1" or "2" by the matching tab and
     * starting at "0".
     */
    private String status = "0";


    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_courseorder);
        // Views must be bound before loadOrder, because its reply callback writes to rcvList.
        ButterKnife.bind(this);

        loadOrder();
    }

    /**
     * Client for the order-list request; the delete and pay requests each get their own client
     * from Http.getOkhttp.
     */
    MyOkHttp orderHttp = Http.getOkhttp();

    /**
     * Posts one page of orders for the current status. The token, user id and user name are read
     * from SharedPreferences with "" as the default value.
     */
    private void loadOrder() {
        Map<String, String> params = MineApi.getcourseOrder(
                SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(),
                page + "",
                status,
                SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString());
        // Captures the status at send time. If the user switches tab before the reply arrives,
        // onSuccess drops the late reply so it cannot overwrite the newer tab's list. Example: the
        // user taps tab 1 and then quickly taps tab 2; the reply for "1" sees status "2" and
        // returns.
        final String requestStatus = status;

        orderHttp.post().url(BaseApi.url).params(params).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("订单", response.toString());
                if (!requestStatus.equals(status)) {
                    return;
                }
                // Parsed here for the success check and for appending; on page 1 the reply is
                // parsed again into mData.
                BeanMyOrder data = JsonUtils.toBean(response.toString(), BeanMyOrder.class);
                // Only the exact string "true" counts as success. Any other value shows a toast
                // and, on page 1, clears the rows of the previous tab.
                if (data.getSuccess().equals("true")) {
                    if (page == 1) {
                        mData = JsonUtils.toBean(response.toString(), BeanMyOrder.class);
                        // A new layout manager and adapter are installed on each page-1 success,
                        // so switching tabs replaces the whole list.
                        rcvList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        orderAdapter = new OrderAdapter(R.layout.item_courseorder, mData.getData(), getApplicationContext());
                        rcvList.setAdapter(orderAdapter);
                    } else {
                        // Later pages copy their orders onto the end of mData in reply order.
                        for (int i = 0; i < data.getData().size(); i++) {
                            mData.getData().add(data.getData().get(i));
                        }
                    }
                } else {
                    if (page == 1 && orderAdapter != null) {
                        mData.getData().clear();
                        orderAdapter.notifyDataSetChanged();
                    }
                    ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A network or HTTP failure only shows the toast and leaves the current list as it
                // is.
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });

    }

    /**
     * Binds one order: its course list, id, total price, time and course count, plus status text
     * and action buttons chosen by the ispay flag.
     */
    public class OrderAdapter extends BaseQuickAdapter<BeanMyOrder.Data, BaseViewHolder> {
        private Context context;

        public OrderAdapter(@LayoutRes int layoutResId, @Nullable List<BeanMyOrder.Data> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(final BaseViewHolder viewHolder, final BeanMyOrder.Data item) {

            // A fresh CourseAdapter is built each time a row is bound, because a recycled holder
            // still holds the previous order's courses. Nested scrolling is turned off so the
            // inner list does not scroll on its own.
            RecyclerView rcvCourse = viewHolder.getView(R.id.nlv_item_order);
            rcvCourse.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            CourseAdapter courseAdapter = new CourseAdapter(R.layout.item_courseorder_list, item.getOrderdata(), getApplicationContext());
            rcvCourse.setNestedScrollingEnabled(false);
            rcvCourse.setAdapter(courseAdapter);

            viewHolder.setText(R.id.tv_orderid, item.getOrderid());
            viewHolder.setText(R.id.tv_orderprice, "￥" + item.getTotalprice());
            viewHolder.setText(R.id.tv_ordertime, item.getTime());
            // The count is the size of the order's course list; for example, 3 courses gives
            // "共3门课程".
            viewHolder.setText(R.id.tv_ordersum, "共" + item.getOrderdata().size() + "门课程");
            // Only an ispay value of exactly "YES" counts as paid, and it hides both buttons; any
            // other value shows delete and pay. Visibility is set in both branches because holders
            // are recycled between paid and unpaid orders.
            if (item.getIspay().equals("YES")) {
                viewHolder.setText(R.id.tv_text, "订单已完成");
                viewHolder.setVisible(R.id.tv_deleteorder, false);
                viewHolder.setVisible(R.id.tv_evaluate_pay, false);
            } else {
                viewHolder.setText(R.id.tv_text, "未付款");
                viewHolder.setVisible(R.id.tv_deleteorder, true);
                TextView orderDelete = viewHolder.getView(R.id.tv_deleteorder);
                orderDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read when the button is clicked, not when the row is
                        // bound, so it reflects rows removed after binding.
                        deleteOrder(viewHolder.getAdapterPosition());
                    }
                });
                viewHolder.setVisible(R.id.tv_evaluate_pay, true);
                viewHolder.setText(R.id.tv_evaluate_pay, "付款");
                TextView pay = viewHolder.getView(R.id.tv_evaluate_pay);
                pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fetches payment data for this order. CoursePayActivity opens with it
                        // under "beancourseapply" only when the response reports success.
                        Map<String, String> params = MineApi.getOrderInmine(
                                item.getOrderid(),
                                "1",
                                SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(),
                                SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                                SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString());
                        Http.getOkhttp().post().url(BaseApi.url).params(params)
                                .enqueue(new JsonResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, JSONObject response) {
                                        if (!"true".equals(response.optString("success"))) {
                                            ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                                            return;
                                        }
                                        // The whole reply is mapped into BeanCourseApply and
                                        // passed on as a Serializable extra.
                                        BeanCourseApply data = JsonUtils.toBean(response.toString(), BeanCourseApply.class);

                                        Intent intent = new Intent(getApplicationContext(), CoursePayActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("beancourseapply", data);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String error_msg) {
                                        ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                                    }
                                });

                    }
                });
            }
        }
    }

    /**
     * Binds one course inside an order: its picture, name, member price and a type label taken
     * from jsonid. A tap on the row opens a detail screen.
     */
    public class CourseAdapter extends BaseQuickAdapter<BeanMyOrder.Orderdata, BaseViewHolder> {
        private Context context;

        public CourseAdapter(@LayoutRes int layoutResId, @Nullable List<BeanMyOrder.Orderdata> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final BeanMyOrder.Orderdata item) {
            // Glide is tied to the activity, so loads follow the activity's lifecycle; a failed
            // load shows icon_nopic.
            Glide.with(CourseOrder.this)
                    .load(item.getPhotourl())
                    .error(R.mipmap.icon_nopic)
                    .crossFade()
                    .into((ImageView) viewHolder.getView(R.id.sd_orderlist_pic));
            viewHolder.setText(R.id.tv_orderlist_title, item.getName());
            viewHolder.setText(R.id.tv_courselist_price, "￥" + item.getPrice_member());
            // Three fixed jsonid strings each map to their own label. Any other value, including
            // "6", gets the label "班级".
            switch (item.getJsonid()) {
                case "5384": {
                    viewHolder.setText(R.id.tv_courselist_type, "网授课程");
                    break;
                }
                case "5385": {
                    viewHolder.setText(R.id.tv_courselist_type, "直播课程");
                    break;
                }
                case "5386": {
                    viewHolder.setText(R.id.tv_courselist_type, "面授课程");
                    break;
                }
                default: {
                    viewHolder.setText(R.id.tv_courselist_type, "班级");
                    break;
                }
            }
            LinearLayout llParent = viewHolder.getView(R.id.ll_parent);
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a jsonid of "6" opens ClsDetailAct, with the id, course count and
                    // price. Every other value opens CourseAc, with the id, jsonid, name and
                    // picture URL.
                    if (item.getJsonid().equals("6")) {//班级
                        Intent intent = new Intent(getApplicationContext(), ClsDetailAct.class);
                        intent.putExtra("id", item.getCourseid());
                        intent.putExtra("coursenum", item.getCoursecount());
                        intent.putExtra("price", item.getPrice_member());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), CourseAc.class);
                        intent.putExtra("id", item.getCourseid());
                        intent.putExtra("jsonid", item.getJsonid());
                        intent.putExtra("title", item.getName());
                        intent.putExtra("pic", item.getPhotourl());
                        startActivity(intent);
                    }
                }
            });
        }
    }


    /**
     * Deletes the order at the given position in mData. The order object is captured before the
     * request and removed later with List.remove(Object), not by index, so the right row goes even
     * if the list shifted while the request was pending.
     */
    private void deleteOrder(final int position) {
        final BeanMyOrder.Data order = mData.getData().get(position);
        Map<String, String> params = MineApi.deleteOrder(SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(),
                order.getOrderid(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString());
        Http.getOkhttp().post().url(BaseApi.url)
                .params(params)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("删除", response.toString());
                        // Removes the order captured at click time, only when the response reports
                        // success and the order is still in the current list.
                        if (!"true".equals(response.optString("success"))) {
                            ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                        } else if (mData.getData().remove(order)) {
                            orderAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                    }
                });
    }


    /**
     * Back calls onBackPressed. Each tab highlights itself, resets page to 1, sets status to its
     * own index as a string and reloads. setTabBack runs first, so the highlight changes before
     * the reply arrives.
     */
    @OnClick({R.id.rl_back, R.id.rl_order_0, R.id.rl_order_1, R.id.rl_order_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.rl_order_0:
                setTabBack(0);
                page = 1;
                status = "0";
                loadOrder();
                break;
            case R.id.rl_order_1:
                setTabBack(1);
                page = 1;
                status = "1";
                loadOrder();
                break;
            case R.id.rl_order_2:
                setTabBack(2);
                page = 1;
                status = "2";
                loadOrder();
                break;
        }
    }

    /**
     * Greys all three labels and hides all three underlines, then colours and shows only the one
     * for index i. An index outside 0 to 2 leaves every tab unhighlighted.
     */
    private void setTabBack(int i) {
        tvOrder0.setTextColor(getResources().getColor(R.color.gray));
        tvOrder1.setTextColor(getResources().getColor(R.color.gray));
        tvOrder2.setTextColor(getResources().getColor(R.color.gray));
        vOrder0.setVisibility(View.INVISIBLE);
        vOrder1.setVisibility(View.INVISIBLE);
        vOrder2.setVisibility(View.INVISIBLE);

        switch (i) {
            case 0:
                tvOrder0.setTextColor(getResources().getColor(R.color.blue1_bg));
                vOrder0.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvOrder1.setTextColor(getResources().getColor(R.color.blue1_bg));
                vOrder1.setVisibility(View.VISIBLE);

                break;
            case 2:
                tvOrder2.setTextColor(getResources().getColor(R.color.blue1_bg));
                vOrder2.setVisibility(View.VISIBLE);

                break;
        }
    }
}
