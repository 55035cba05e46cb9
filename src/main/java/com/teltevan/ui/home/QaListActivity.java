/*
 * Shows a paged list of questions filtered by a category tab. onCreate takes the starting category
 * from the "type" intent extra and fetches the tabs; only a successful tab reply starts the first
 * list request. Pull-down resets page to 1, and pull-up asks for the next page until the server's
 * page count is reached. The shared fields type and page drive every list request, and each reply
 * checks the page it was sent with against the current page so that stale replies are dropped. A
 * page-1 reply replaces the list adapter, and later pages are appended to the rows it already
 * shows.
 */
package com.teltevan.ui.home;

import android.content.Context;
import android.content.Intent;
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
import com.teltevan.api.BaseApi;
import com.teltevan.api.HomeApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.home.BeanAskListTab;
import com.teltevan.bean.home.BeanQaList;
import com.teltevan.netschool.R;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class QaListActivity extends BaseActivity {

    @BindView(R.id.tv_qadetail_title)
    TextView mTitle;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.iv_courses_seach)
    ImageView ivCoursesSeach;
    @BindView(R.id.hlv_qalist_list)
    RecyclerView hlv;
    @BindView(R.id.plv_qalist_list)
    RecyclerView mListView;
    @BindView(R.id.iv_qalist_ask)
    ImageView ivQalistAsk;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Filled when the tab request succeeds; its typedata list backs the tab adapter.
     */
    private BeanAskListTab mTab;
    /**
     * Holds every row loaded since the last page-1 reply, plus the server's page count that
     * pull-up reads.
     */
    private BeanQaList mDatas;
    private RechargeListAd tabAdapter;
    private ListAdapter listAdapter;
    /**
     * Category id as a string; tab items whose classid equals it are drawn as selected.
     */
    private String type;
    /**
     * One-based number of the page most recently requested.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_qalist);
        ButterKnife.bind(this);

        type = getIntent().getStringExtra("type");
        loadTab();

        MaterialHeader water = new MaterialHeader(getApplicationContext());

        refreshLayout.setRefreshHeader(water);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getApplicationContext()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setEnableHeaderTranslationContent(false);

        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                intData(type);
            }
        });
        //上拉加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // No page-1 reply has arrived yet while mDatas is null, so pull-up just ends
                // without a request. Example: with a page count of "3" and page 3, no request is
                // sent and the end-of-list toast shows.
                if (mDatas != null && mDatas.getPagecount() != null) {
                    if (Integer.parseInt(mDatas.getPagecount()) > page) {
                        // Page is raised before the request is sent, so the failure handler has to
                        // roll it back.
                        page = page + 1;
                        intData(type);
                    } else {
                        refreshlayout.finishLoadMore(false);
                        ToastUtil.showToast(getApplicationContext(), "我们也是有底线的！");
                    }
                } else {
                    refreshlayout.finishLoadMore(false);
                }
            }
        });
    }

    /**
     * 问题Tab
     */
    private void loadTab() {
        // The list request is chained inside the success callback, so a failed tab fetch leaves
        // the list empty apart from the error toast.
        Http.getOkhttp().get().
                url(HomeApi.getAskTab())
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("问题tab", response.toString());
                        mTab = JsonUtils.toBean(response.toString(), BeanAskListTab.class);

                        // A new layout manager and tab adapter are built on each successful tab
                        // reply.
                        LinearLayoutManager hlg = new LinearLayoutManager(getApplicationContext());
                        hlg.setOrientation(LinearLayoutManager.HORIZONTAL);
                        hlv.setLayoutManager(hlg);
                        tabAdapter = new RechargeListAd(R.layout.item_asklist, mTab.getTypedata(), getApplicationContext());
                        hlv.setAdapter(tabAdapter);

                        intData(type);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                    }
                });
    }

    /**
     * 获取问题列表
     */
    private void intData(String type) {
        String classid;
        // A missing or empty "askclassid" preference is sent as class id "0".
        if (SharedPreferencesUtils.getParam(getApplicationContext(), "askclassid", "").toString().equals("")) {
            classid = "0";
        } else {
            classid = SharedPreferencesUtils.getParam(getApplicationContext(), "askclassid", "").toString();
        }

        Map<String, String> params = HomeApi.getAskList("asklist", "" + type, "" + page, classid,
                SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString());
        // Captures the page this request was sent for, since page may change before the reply
        // arrives.
        final int reqPage = page;

        Http.getOkhttp().post().
                url(BaseApi.url)
                .params(params)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("列表", response.toString());
                        // Example: page 2 is requested, and the user pulls to refresh (page
                        // becomes 1) before the reply. The page-2 reply then arrives with reqPage
                        // 2 and is discarded, so old rows are not appended to the new list.
                        if (reqPage != page) {
                            refreshLayout.finishLoadMore(false);
                            return;
                        }
                        // Used only by the append branch; the page-1 branch parses the reply again
                        // into mDatas.
                        BeanQaList data = JsonUtils.toBean(response.toString(), BeanQaList.class);

                        if (page == 1) {
                            refreshLayout.finishRefresh(true);
                            mDatas = JsonUtils.toBean(response.toString(), BeanQaList.class);
                            // A page-1 reply replaces the adapter outright, which also resets the
                            // list to its top.
                            mListView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            listAdapter = new ListAdapter(R.layout.item_aqlist_list, mDatas.getData(), getApplicationContext());
                            mListView.setAdapter(listAdapter);
                        }else {
                            refreshLayout.finishLoadMore(true);
                            // The adapter was built on mDatas.getData(), so rows appended to that
                            // list show up after the notify below.
                            for (int i = 0; i < data.getData().size(); i++) {
                                mDatas.getData().add(data.getData().get(i));
                            }
                            listAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        refreshLayout.finishLoadMore(false);
                        refreshLayout.finishRefresh(false);
                        // Rolls back only the request that is still current and past page 1.
                        // Example: page goes from 2 to 3, the request fails, and page returns to
                        // 2, so the next pull-up asks for page 3 again.
                        if (reqPage == page && page > 1) {
                            page = page - 1;
                        }
                        ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                    }
                });
    }

    /**
     * ButterKnife calls this for taps on the three listed ids; any other id falls through the
     * switch unhandled.
     */
    @OnClick({R.id.rl_back, R.id.iv_courses_seach, R.id.iv_qalist_ask})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                this.onBackPressed();
                break;
            case R.id.iv_courses_seach:
                startActivity(new Intent(getApplicationContext(), QaSearch.class));
                break;
            case R.id.iv_qalist_ask:
                startActivity(new Intent(getApplicationContext(), QaAskActivity.class));
                break;
        }
    }

    /**
     * Adapter for the horizontal tab strip; it reads and writes the activity's type and page
     * fields.
     */
    public class RechargeListAd extends BaseQuickAdapter<BeanAskListTab.Typedata, BaseViewHolder> {

        private Context context;

        public RechargeListAd(@LayoutRes int layoutResId, @Nullable List<BeanAskListTab.Typedata> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, BeanAskListTab.Typedata item) {
            viewHolder.setText(R.id.tv_qalist_title, item.getClassname());
            // Highlights the tab whose classid matches the current type; all other tabs are reset,
            // because view holders are reused.
            if (item.getClassid().equals(type)) {
                viewHolder.setTextColor(R.id.tv_qalist_title, getResources().getColor(R.color.xz));
                viewHolder.setVisible(R.id.v_qalist_view, true);
            } else {
                viewHolder.setTextColor(R.id.tv_qalist_title, getResources().getColor(R.color.gray6_textcolor));
                viewHolder.setVisible(R.id.v_qalist_view, false);
            }

            LinearLayout ll_parent = viewHolder.getView(R.id.ll_parent);
            ll_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing a tab starts again from page 1 for the new category. The tab list
                    // is then redrawn so the highlight moves to the tapped tab.
                    page = 1;
                    type = item.getClassid();
                    intData(type);
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Adapter for the question rows; it shows data from mDatas and opens the detail screen on tap.
     */
    public class ListAdapter extends BaseQuickAdapter<BeanQaList.Data, BaseViewHolder> {

        private Context context;

        public ListAdapter(@LayoutRes int layoutResId, @Nullable List<BeanQaList.Data> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, BeanQaList.Data item) {

            // The picture view is hidden when there is no default picture, and the image is loaded
            // only when a URL is present.
            if (TextUtils.isEmpty(item.getDefaultpic())) {
                viewHolder.setVisible(R.id.sd_itemlist_pic, false);
            } else {
                viewHolder.setVisible(R.id.sd_itemlist_pic, true);
                Glide.with(QaListActivity.this).load(item.getDefaultpic())
                        .centerCrop().into((ImageView) viewHolder.getView(R.id.sd_itemlist_pic));
            }

            // The content line is shown only when the text is non-empty.
            if (TextUtils.isEmpty(item.getContent())){
                viewHolder.setVisible(R.id.tv_itemlist_context,false);
            }else {
                viewHolder.setVisible(R.id.tv_itemlist_context,true);
                viewHolder.setText(R.id.tv_itemlist_context, item.getContent());
            }
            //(item.getReward()  积分数
            if (!TextUtils.isEmpty(item.getReward())){
                viewHolder.setText(R.id.tv_itemlist_reward, item.getReward()+ "分");
            }

            viewHolder.setText(R.id.tv_itemlist_title, item.getTitle());
            viewHolder.setText(R.id.tv_itemlist_username, item.getUsername());
            viewHolder.setText(R.id.tv_itemlist_sum, item.getPostnum());

            LinearLayout ll_parent = viewHolder.getView(R.id.ll_parent);
            ll_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's topicid is passed as the "topicid" extra to QaDelActivity.
                    startActivity(new Intent(getApplicationContext(), QaDelActivity.class)
                            .putExtra("topicid", item.getTopicid()));
                }
            });
        }
    }
}
