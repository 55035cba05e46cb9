/*
 * A search screen for Q&A topics: the query is sent when the keyboard's Go action is pressed, and
 * a pull-down refresh does the same, both resetting to page 1, while load-more asks for the next
 * page until the server's page count is reached. All three triggers go through loadSearc, which
 * cancels any request still tagged "search" and sends a GET for the current text and page. On
 * success, page 1 rebuilds the list with a new adapter, and later pages are appended to mData's
 * list. The shared page counter and mData tie these steps together, and MyAdapter draws each row
 * and opens QaDelActivity with the topic id on tap.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.teltevan.api.HomeApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.home.BeanQaList;
import com.teltevan.netschool.R;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

import org.json.JSONObject;

public class QaSearch extends BaseActivity {
    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.et_ifo_searchstr)
    EditText etIfoSearchstr;
    @BindView(R.id.pllv_information_pull)
    RecyclerView pllvInformationPull;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private MyAdapter myAdapter;
    private BeanQaList mData;
    /**
     * 1-based number of the last requested page: reset to 1 by a new search or refresh, raised by
     * load-more, and lowered again when a later page fails.
     */
    private int page = 1;
    /**
     * Every search request is tagged "search" on this client, so loadSearc can cancel the previous
     * one by that tag.
     */
    MyOkHttp searchHttp = Http.getOkhttp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qasearch);
        ButterKnife.bind(this);
        etIfoSearchstr.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Go action is consumed; returning false for any other action leaves it
                // to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // An empty query still closes the keyboard but sends nothing, so the list
                    // already shown stays.
                    if (!TextUtils.isEmpty(etIfoSearchstr.getText().toString())) {
                        page = 1;
                        loadSearc();
                    }
                    return true;
                }
                return false;
            }
        });
        MaterialHeader water = new MaterialHeader(getApplicationContext());
        refreshLayout.setRefreshHeader(water);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getApplicationContext()).setSpinnerStyle(SpinnerStyle.Scale));
        // The refresh header is drawn over the list instead of pushing its content down.
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                loadSearc();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // mData stays null until a first page arrives, so a load-more before that only
                // ends the gesture as failed.
                if (mData != null && mData.getPagecount() != null){
                    // pagecount arrives as a string and is parsed on each load-more; with "3" and
                    // page 2, page becomes 3 and is requested, and the next load-more (3 not above
                    // 3) ends the gesture and shows the end-of-list toast.
                    if (Integer.parseInt(mData.getPagecount()) > page) {
                        page++;
                        loadSearc();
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

    private void loadSearc() {
        searchHttp.cancel("search");
        // The page as it was when sent, kept so onFailure can tell whether page has moved on
        // since.
        final int reqPage = page;
        searchHttp.get().url(HomeApi.getQaSearch(etIfoSearchstr.getText().toString(), page+"")).tag("search").enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("搜索结果", response.toString());
                BeanQaList data = JsonUtils.toBean(response.toString(), BeanQaList.class);
                // The success flag is compared as the text "true".
                if (data.getSuccess().equals("true")) {
                    // A first page replaces everything: a new layout manager and a new adapter
                    // built over mData's own list, which later pages append into.
                    if (page == 1) {
                        refreshLayout.finishRefresh(true);
                        // mData is parsed from the response a second time, as an object apart from
                        // data.
                        mData = JsonUtils.toBean(response.toString(), BeanQaList.class);
                        pllvInformationPull.setVisibility(View.VISIBLE);
                        pllvInformationPull.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        myAdapter = new MyAdapter(R.layout.item_aqlist_list, mData.getData(), getApplicationContext());
                        pllvInformationPull.setAdapter(myAdapter);
                    }else{
                        refreshLayout.finishLoadMore(true);
                        // New rows are appended in order to mData's list, the list the adapter was
                        // built over, so notifyDataSetChanged is enough to show them.
                        for (int i = 0; i < data.getData().size(); i++) {
                            mData.getData().add(data.getData().get(i));
                        }
                        myAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A server-reported failure ends whichever gesture is running, hides the list
                    // and shows the server's message.
                    refreshLayout.finishLoadMore(false);
                    refreshLayout.finishRefresh(false);
                    pllvInformationPull.setVisibility(View.GONE);
                    ToastUtil.showToast(getApplicationContext(), data.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // On a network failure the list stays as it was, and only the gesture and a toast
                // are closed out. A failed later page is requested again on the next load-more.
                if (reqPage == page && page > 1) {
                    // With page 3 failing while page is still 3, page drops back to 2, so the next
                    // load-more asks for 3 again.
                    page--;
                }
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishRefresh(false);
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });

    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * Binds each BeanQaList.Data row into item_aqlist_list.
     */
    public class MyAdapter extends BaseQuickAdapter<BeanQaList.Data, BaseViewHolder> {
        private Context context;

        public MyAdapter(@LayoutRes int layoutResId, @Nullable List<BeanQaList.Data> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, final BeanQaList.Data item) {
            // Both branches set visibility, since recycled rows can carry the state of an earlier
            // item; the picture and the content text are hidden when empty.
            if (TextUtils.isEmpty(item.getDefaultpic())) {
                helper.setVisible(R.id.sd_itemlist_pic, false);
            } else {
                helper.setVisible(R.id.sd_itemlist_pic, true);
                Glide.with(QaSearch.this).load(item.getDefaultpic()).into((ImageView) helper.getView(R.id.sd_itemlist_pic));
            }
            if (TextUtils.isEmpty(item.getContent())) {
                helper.setVisible(R.id.tv_itemlist_context, false);
            } else {
                helper.setVisible(R.id.tv_itemlist_context, true);
                helper.setText(R.id.tv_itemlist_context, item.getContent());
            }
            helper.setText(R.id.tv_itemlist_title, item.getTitle());
            helper.setText(R.id.tv_itemlist_username, item.getUsername());
            helper.setText(R.id.tv_itemlist_sum, item.getPostnum());
            LinearLayout llParent = helper.getView(R.id.ll_parent);
            // The listener is set again on every bind so a recycled row opens the topic of the
            // item it now shows.
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), QaDelActivity.class);
                    intent.putExtra("topicid", item.getTopicid());
                    startActivity(intent);
                }
            });
        }
    }
}
