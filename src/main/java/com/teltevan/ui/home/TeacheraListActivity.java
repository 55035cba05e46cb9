/*
 * Shows the paged answers of one question topic, chosen by the intent's "topicid". loadQa posts
 * HomeApi.askcontent with that id and the current page. Page 1 builds a new adapter on mData's
 * list, and load-more pages are appended to the same list. onResume reloads page 1 every time the
 * screen shows, so after a reply is posted in TeacheraActivity the list is fresh on return. The
 * reply button passes the topic id, username and content from the loaded mData to that screen.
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
import com.teltevan.bean.home.BeanaList;
import com.teltevan.netschool.R;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*教师问答详情*/
public class TeacheraListActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.plv_list)
    RecyclerView mListview;
    @BindView(R.id.ll_btn)
    LinearLayout llBtn;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    MyOkHttp qaHttp = Http.getOkhttp();
    private QaAdapter qaAdapter;
    /**
     * Result of the latest first page. Its data list backs the adapter and grows with each page,
     * its pagecount limits load more, and its topic fields feed the reply button.
     */
    private BeanaList mData;
    private int page = 1;// 页数


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacheralist);
        ButterKnife.bind(this);
        MaterialHeader water = new MaterialHeader(getApplicationContext());
        refreshLayout.setRefreshHeader(water);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getApplicationContext()).setSpinnerStyle(SpinnerStyle.Scale));

        refreshLayout.setEnableHeaderTranslationContent(false);
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                page = 1;
                loadQa();
            }
        });

        //加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                // Until a first page has set mData the footer just closes. pagecount is parsed
                // from a string. With pagecount "2" and page 2, the footer closes with no more data.
                if (mData != null && mData.getPagecount() != null) {
                    if (Integer.parseInt(mData.getPagecount()) > page) {
                        page += 1;
                        loadQa();
                    } else {
                        refreshLayout.finishLoadMore(false);
                        ToastUtil.showToast(getApplicationContext(), "我们也是有底线的！");
                    }
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is the first load as well; it resets
        // paging to page 1 and replaces the adapter on each return.
        page = 1;
        loadQa();
    }

    private void loadQa() {
        // The topic id is read from the intent on every request, and the page number goes as a
        // string, e.g. "3".
        Map<String, String> params = HomeApi.askcontent(getIntent().getStringExtra("topicid"), page + "");

        qaHttp.post()
                .url(BaseApi.url)
                .params(params)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("问题详情", response.toString());
                        BeanaList data = JsonUtils.toBean(response.toString(), BeanaList.class);
                        // page is read when the response arrives, so a later refresh or load more
                        // changes which branch handles a reply that is still pending.
                        if (page == 1) {
                            refreshLayout.finishRefresh(true);
                            mData = JsonUtils.toBean(response.toString(), BeanaList.class);
                            mListview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            qaAdapter = new QaAdapter(R.layout.item_teacherqa_list, mData.getData(), getApplicationContext());
                            mListview.setAdapter(qaAdapter);
                        } else {
                            refreshLayout.finishLoadMore(true);
                            // Each new row is added to mData's list, the list the adapter was
                            // built on, so notifyDataSetChanged shows them below the earlier ones.
                            for (int i = 0; i < data.getData().size(); i++) {
                                mData.getData().add(data.getData().get(i));
                            }
                            qaAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // The page is rolled back so that the next load more retries it: if page 2
                        // fails, page returns to 1. Both indicators are closed since either one
                        // may be open.
                        if (page > 1) {
                            page -= 1;
                        }
                        refreshLayout.finishLoadMore(false);
                        refreshLayout.finishRefresh(false);
                        ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                    }

                });
    }

    @OnClick({R.id.iv_back, R.id.ll_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_btn:
                // Until a first page has loaded, the reply button does nothing.
                if (mData == null) {
                    break;
                }
                Intent intent = new Intent(getApplicationContext(), TeacheraActivity.class);
                // The topic id sent on comes from the loaded response, not from this screen's own
                // intent.
                intent.putExtra("topicid", mData.getTopicid());
                intent.putExtra("username", mData.getUsername());
                intent.putExtra("content", mData.getContent());
                startActivity(intent);
                break;
        }
    }

    /**
     * Binds one answer per row, showing the avatar, user name, date and text. Every row hides
     * v_left and iv_btn, and rows get no click handling.
     */
    private class QaAdapter extends BaseQuickAdapter<BeanaList.Data, BaseViewHolder> {
        private Context context;

        public QaAdapter(@LayoutRes int layoutResId, @Nullable List<BeanaList.Data> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, BeanaList.Data item) {
            viewHolder.setVisible(R.id.v_left, false);
            Glide.with(TeacheraListActivity.this).load(item.getUserimage()).centerCrop().into((ImageView) viewHolder.getView(R.id.sd_teacherqa_pic));

            viewHolder.setText(R.id.tv_teacherqa_name, item.getUsername());
            viewHolder.setText(R.id.tv_teacherqa_day, item.getAdddate());
            viewHolder.setText(R.id.tv_teacherqa_content, item.getContent());
            viewHolder.setVisible(R.id.iv_btn, false);

        }

    }
}
