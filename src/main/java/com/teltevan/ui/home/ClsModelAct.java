/*
 * Shows a paged list of classes fetched from the server and lets the user re-sort it with three
 * tabs. The list is loaded through loadCls, which builds the request from type, page, search and
 * userid. Page 1 replaces mData and the adapter, while later pages are appended to the list the
 * adapter already holds. The refresh, load-more and tab handlers, and onResume, all set page
 * before calling loadCls, because the response callback reads page again to choose between
 * replacing and appending. Tapping a row's join view opens the class detail screen.
 */
package com.teltevan.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.teltevan.api.HomeApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.home.Beanclass;
import com.teltevan.netschool.R;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

import org.json.JSONObject;

/**
 * 班级模式
 */

public class ClsModelAct extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.textView1)
    TextView textView1;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_tab0)
    TextView tvTab0;
    @BindView(R.id.v_tab0)
    ImageView vTab0;
    @BindView(R.id.ll_tab0)
    LinearLayout llTab0;
    @BindView(R.id.tv_tab1)
    TextView tvTab1;
    @BindView(R.id.v_tab1)
    ImageView vTab1;
    @BindView(R.id.ll_tab1)
    LinearLayout llTab1;
    @BindView(R.id.tv_tab2)
    TextView tvTab2;
    @BindView(R.id.v_tab2)
    ImageView vTab2;
    @BindView(R.id.ll_tab2)
    LinearLayout llTab2;
    @BindView(R.id.relayout)
    RelativeLayout relayout;
    @BindView(R.id.plv_cls_list)
    RecyclerView plvClsList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    /**
     * A new instance is built on every page-1 response; later pages add to mData.getData(), the
     * list passed to it, and then notify it.
     */
    private ClsAdapter clsAdapter;
    /**
     * Values 1, 2 and 3 select tab 0, 1 and 2; tapping the already selected tab negates the value,
     * so type 2 becomes -2, and tapping again restores 2. It is sent as a string in the request.
     */
    private int type = 1;
    /**
     * One-based; reset to 1 before any full reload, incremented by load-more, and decremented
     * again if that request fails.
     */
    private int page=1;
    /**
     * Never changed in this class; it is passed unchanged into every request.
     */
    private String search = "";
    /**
     * Read from the launching intent; a missing extra becomes an empty string, so the URL builder
     * never receives null.
     */
    private String userid="";

    MyOkHttp clsHttp = Http.getOkhttp();
    /**
     * Holds the latest page-1 result with later pages appended; its pagecount decides whether
     * load-more may fetch another page.
     */
    private Beanclass mData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_clamodel);
        ButterKnife.bind(this);
        userid = getIntent().getStringExtra("userid");
        if (userid==null){
            userid="";
        }

        MaterialHeader water = new MaterialHeader(getApplicationContext());
        refreshLayout.setRefreshHeader(water);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getApplicationContext()).setSpinnerStyle(SpinnerStyle.Scale));
        // Keeps the list in place while the refresh header is pulled, so the header is drawn over
        // the content.
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-to-refresh always starts over from page 1, so the response replaces the
                // list rather than appending to it.
                page=1;
                loadCls();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more needs a first page with a pagecount. With pagecount "3", page 2
                // advances to 3 and loads, but at page 3 the test 3 > 3 fails, so the footer stops
                // and a toast is shown.
                if (mData != null && mData.getPagecount() != null) {
                    if (Integer.parseInt(mData.getPagecount()) > page) {
                        page++;
                        loadCls();
                    } else {
                        refreshlayout.finishLoadMore(false);
                        ToastUtil.showToast(getApplicationContext(), "我们也是有底线的！");
                    }
                } else {
                    // Nothing has loaded yet, so the footer spinner is just stopped.
                    refreshlayout.finishLoadMore(false);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again on every return to this screen, using the current type
        // from page 1.
        page=1;
        loadCls();
    }

    /**
     * Which branch runs in the callback depends on page at the moment the response arrives, not on
     * the value when the request was sent.
     */
    private void loadCls() {
        Log.e("班级url",HomeApi.getclass(type + "", page + "", search,userid));
        clsHttp.get().url(HomeApi.getclass(type + "", page + "", search,userid))
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("班级列表", response.toString());
                        // This copy is used only by the append branch; the page-1 branch parses
                        // the response again into mData.
                        Beanclass data = JsonUtils.toBean(response.toString(), Beanclass.class);

                        // First page: end the refresh animation and install a fresh layout manager
                        // and adapter over the new list, dropping any rows already shown.
                        if (page == 1) {
                            refreshLayout.finishRefresh(true);
                            mData = JsonUtils.toBean(response.toString(), Beanclass.class);
                            plvClsList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            clsAdapter = new ClsAdapter(R.layout.item_cls,mData.getData(),getApplicationContext());
                            plvClsList.setAdapter(clsAdapter);

                        } else {
                            // Later page: end the load-more animation, copy every new item onto
                            // the existing list one by one, then redraw the whole set.
                            refreshLayout.finishLoadMore(true);
                            for (int i = 0; i < data.getData().size(); i++) {
                                mData.getData().add(data.getData().get(i));
                            }
                            clsAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Both animations are ended because this handler cannot tell whether a
                        // refresh or a load-more started the request.
                        refreshLayout.finishLoadMore(false);
                        refreshLayout.finishRefresh(false);
                        // Undoes the load-more increment, so the next load-more asks for the same
                        // page again; for example, a failed page 2 returns page to 1. Page 1 is
                        // left as it is.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                    }
                });
    }


    /**
     * Each tab either flips the sign of type and turns its arrow 180 degrees, or selects itself:
     * it shows its own arrow, hides the others, highlights its label and resets the rotation. For
     * example, with type 1, tapping tab 1 gives type 2 and highlights that tab. Every tab tap
     * reloads from page 1.
     */
    @OnClick({R.id.iv_back, R.id.ll_tab0, R.id.ll_tab1, R.id.ll_tab2, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_tab0:
                if (type == 1) {
                    type = -1;
                    vTab0.setRotation(180);
                } else {
                    type = 1;
                    vTab0.setVisibility(View.VISIBLE);
                    vTab1.setVisibility(View.INVISIBLE);
                    vTab2.setVisibility(View.INVISIBLE);
                    tvTab0.setTextColor(getResources().getColor(R.color.blue1_textcolor));
                    tvTab1.setTextColor(Color.parseColor("#4A4A4A"));
                    tvTab2.setTextColor(Color.parseColor("#4A4A4A"));
                    vTab0.setRotation(0);
                }
                page=1;
                loadCls();
                break;
            case R.id.ll_tab1:
                if (type == 2) {
                    type = -2;
                    vTab1.setRotation(180);
                } else {
                    type = 2;
                    vTab0.setVisibility(View.INVISIBLE);
                    vTab1.setVisibility(View.VISIBLE);
                    vTab2.setVisibility(View.INVISIBLE);
                    tvTab0.setTextColor(Color.parseColor("#4A4A4A"));
                    tvTab1.setTextColor(getResources().getColor(R.color.blue1_textcolor));
                    tvTab2.setTextColor(Color.parseColor("#4A4A4A"));
                    vTab1.setRotation(0);
                }
                page=1;
                loadCls();
                break;
            case R.id.ll_tab2:
                if (type == 3) {
                    type = -3;
                    vTab2.setRotation(180);
                } else {
                    type = 3;
                    vTab0.setVisibility(View.INVISIBLE);
                    vTab1.setVisibility(View.INVISIBLE);
                    vTab2.setVisibility(View.VISIBLE);
                    tvTab0.setTextColor(Color.parseColor("#4A4A4A"));
                    tvTab1.setTextColor(Color.parseColor("#4A4A4A"));
                    tvTab2.setTextColor(getResources().getColor(R.color.blue1_textcolor));
                    vTab2.setRotation(0);
                }
                page=1;
                loadCls();
                break;
            case R.id.iv_search:
                break;
        }
    }

    /**
     * Binds one class entry per row from the list it was built with.
     */
    public class ClsAdapter extends BaseQuickAdapter<Beanclass.Classs, BaseViewHolder>{

        private Context context;
        public ClsAdapter(@LayoutRes int layoutResId, @Nullable List<Beanclass.Classs> data,Context context) {
            super(layoutResId, data);
            this.context=context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final Beanclass.Classs item) {
            // Loading with the activity ties the image request to the activity's lifecycle.
            Glide.with(ClsModelAct.this).load(item.getDefaultpic()).centerCrop().into((ImageView) viewHolder.getView(R.id.iv_pic));
            viewHolder.setText(R.id.tv_course_num,"课程");
            viewHolder.setText(R.id.tv_title,item.getTitle());
            viewHolder.setText(R.id.tv_tea, "班主任：" + item.getTeacher());
            viewHolder.setText(R.id.tv_st_num, item.getStudentcount() + "人最近报名");
            viewHolder.setText(R.id.tv_course_num, item.getCoursecount() + "课程");
            // A null or empty price is shown as a free label in one colour; otherwise the price
            // gets a currency prefix and a second colour, so "99" becomes "￥99".
            if (TextUtils.isEmpty(item.getPrice())) {
                viewHolder.setText(R.id.tv_price,"免费");
                viewHolder.setTextColor(R.id.tv_price, Color.parseColor("#12C2DB"));
            } else {
                viewHolder.setText(R.id.tv_price,"￥"+ item.getPrice());
                viewHolder.setTextColor(R.id.tv_price, Color.parseColor("#FF4200"));
            }
            TextView mJoin = viewHolder.getView(R.id.tv_join);
            // The listener is reassigned on every bind, so a recycled row always opens the item it
            // currently shows.
            mJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen gets the room id under the key "id", together with the
                    // course count and the price.
                    Intent intent = new Intent(getApplicationContext(), ClsDetailAct.class);
                    intent.putExtra("id", item.getRoomid());
                    intent.putExtra("coursenum", item.getCoursecount());
                    intent.putExtra("price", item.getPrice());
                    startActivity(intent);
                }
            });
        }
    }

}
