/*
 * Shows a paged list of production items inside a pull-to-refresh layout. onCreate loads page 1,
 * and the refresh and load-more listeners change the shared page counter before they call
 * loadData. A page-1 response builds a new adapter over mData's list, and each later page is
 * appended to that list. A failed load-more steps the counter back so the next attempt asks for
 * the same page again. Tapping a row opens ProductionDetailActivity with that item encoded as
 * JSON.
 */
package com.teltevan.ui.home;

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
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.teltevan.api.HomeApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.home.BeanProduction;
import com.teltevan.netschool.R;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

import org.json.JSONObject;

public class ProductionActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.textView1)
    TextView textView1;
    @BindView(R.id.biaotilan)
    RelativeLayout biaotilan;
    @BindView(R.id.pllv_production_pull)
    RecyclerView pllvProductionPull;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Page number of the most recent request, starting at 1: refresh sets it to 1, load-more adds
     * one, and a failed load past page 1 takes one away.
     */
    private int page = 1;

    /**
     * Parsed page-1 response. Its pagecount limits load-more, and later pages append their rows to
     * its data list.
     */
    BeanProduction mData;
    ProAdapter proAdapter;

    /**
     * Every request from this screen is tagged "pro", so loadData can cancel the one still running
     * before it starts another.
     */
    MyOkHttp proHttp = Http.getOkhttp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_production);
        ButterKnife.bind(this);
        // page is still 1 at this point, so the first response takes the branch that builds the
        // adapter.
        loadData();
        MaterialHeader water = new MaterialHeader(getApplicationContext());
        refreshLayout.setRefreshHeader(water);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getApplicationContext()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setEnableHeaderTranslationContent(false);

        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to page 1 makes the response replace the list instead of appending to
                // it.
                page = 1;
                loadData();
            }
        });
        //加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Until a page-1 response has arrived there is no pagecount, so load-more just
                // ends as unsuccessful.
                if (mData != null && mData.getPagecount() != null) {
                    // pagecount arrives as a string. With pagecount "3", page 2 moves on to 3,
                    // while page 3 ends the load and shows the end-of-list toast.
                    if (Integer.parseInt(mData.getPagecount()) > page) {
                        page++;
                        loadData();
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

    private void loadData() {
        // Dropping the earlier request keeps a slow response for an old page from being handled
        // after a newer one.
        proHttp.cancel("pro");
        // The request's own page number is kept so onFailure rolls back only if no other load has
        // changed page since this request started.
        final int reqPage = page;
        // The page is sent as a string; the other three arguments are fixed.
        proHttp.get().url(HomeApi.getProductionList("searchdata", "7", page + "", "-1")).tag("pro").

                enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(final int statusCode, final JSONObject response) {
                        Log.e("作品列表", response.toString());
                        // This copy is read only in the append branch below.
                        BeanProduction data = JsonUtils.toBean(response.toString(), BeanProduction.class);
                        // A page-1 response installs a new layout manager and adapter over a
                        // freshly parsed mData, which drops every row loaded before it.
                        if (page == 1) {
                            refreshLayout.finishRefresh(true);
                            mData = JsonUtils.toBean(response.toString(), BeanProduction.class);
                            pllvProductionPull.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            proAdapter = new ProAdapter(R.layout.item_production, mData.getData(), getApplicationContext());
                            pllvProductionPull.setAdapter(proAdapter);
                        } else {
                            refreshLayout.finishLoadMore(true);
                            // Each row of the new page is added, in order, to the end of mData's
                            // list.
                            for (int i = 0; i < data.getData().size(); i++) {
                                mData.getData().add(data.getData().get(i));
                            }
                            // The rows went straight into the list, so the adapter is told that
                            // the whole data set changed.
                            proAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A failure can follow either a refresh or a load-more, so both indicators
                        // are finished.
                        refreshLayout.finishLoadMore(false);
                        refreshLayout.finishRefresh(false);
                        // Example: a page-2 request fails while page is still 2, so page drops to
                        // 1 and the next load-more asks for page 2 again. Page 1 is never rolled
                        // back.
                        if (reqPage == page && page > 1) {
                            page--;
                        }
                        ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                    }
                });

    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * Binds each Production row: avatar, cover picture, title, count, author, an optional intro
     * and a click handler on the row container.
     */
    private class ProAdapter extends BaseQuickAdapter<BeanProduction.Production, BaseViewHolder> {
        private Context context;

        public ProAdapter(@LayoutRes int layoutResId, @Nullable List<BeanProduction.Production> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(final BaseViewHolder viewHolder, final BeanProduction.Production item) {
            // thumbnail(0.1f) shows a 10%-size version first, then the full image replaces it.
            Glide.with(ProductionActivity.this).load(item.getUserface()).thumbnail(0.1f).into((ImageView) viewHolder.getView(R.id.sd_item_production_user));
            Glide.with(ProductionActivity.this).load(item.getDefaultpic()).thumbnail(0.1f).into((ImageView) viewHolder.getView(R.id.sd_item_production_pic));
            viewHolder.setText(R.id.tv_item_production_tittle, item.getTitle());
            viewHolder.setText(R.id.tv_item_production_num, item.getTotalnum());
            viewHolder.setText(R.id.tv_item_production_username, item.getAuthor());
            // The intro view is shown and filled only when the intro is not the empty string;
            // otherwise it is hidden.
            if (!item.getIntro().equals("")) {
                viewHolder.setVisible(R.id.tv_item_production_intro, true);
                viewHolder.setText(R.id.tv_item_production_intro, item.getIntro());
            } else {
                viewHolder.setVisible(R.id.tv_item_production_intro, false);
            }
            LinearLayout llParent = viewHolder.getView(R.id.ll_parent);
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), ProductionDetailActivity.class);
                    // The item travels as JSON under "mdata", which ProductionDetailActivity
                    // parses back. The position is read when the row is clicked and sent as a
                    // string.
                    intent.putExtra("mdata", JsonUtils.toJson(item));
                    intent.putExtra("position", viewHolder.getAdapterPosition() + "");
                    startActivity(intent);
                }
            });

        }
    }
}
