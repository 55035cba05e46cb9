/*
 * Searches institutions by name and keeps a history of past search terms. Typing hides the history
 * chips, and clearing the box rebuilds them. The keyboard's search or Enter action, or a tap on a
 * chip, resets page to 1 and calls getData. getData posts the box text with the page number and
 * either replaces or extends the result list. The history lives in the "recordins" preference as
 * one "#"-separated string, which setRecordData rewrites with the newest term first and setRecord
 * turns into chips; pull-to-refresh and load-more reuse the current box text.
 */
package com.teltevan.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.teltevan.bean.home.BeanSchoolList;
import com.teltevan.netschool.R;
import com.teltevan.utils.FlowViewGroup;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class InstitutionSearchActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.fg_searchcourse)
    FlowViewGroup fgSearchcourse;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.et_searchcourse)
    EditText etSearchcourse;
    @BindView(R.id.sd_courselist)
    RecyclerView sdCourselist;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * 1-based index of the page last requested for the current term.
     */
    private int page = 1;
    private ModelAdapter modelAdapter;
    /**
     * Bean of the latest page-1 result. The adapter shows its list and load-more appends into it,
     * while its page count limits load-more.
     */
    BeanSchoolList mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchcourse);
        ButterKnife.bind(this);
        MaterialHeader water = new MaterialHeader(getApplicationContext());
        refreshLayout.setRefreshHeader(water);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getApplicationContext()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Before any successful search mData is null, so load-more only closes the footer.
                if (mData != null && mData.getPagecount() != null) {
                    // With a page count of 2 and page already at 2, the footer is closed as failed
                    // and the end-of-list toast shows.
                    if (Integer.parseInt(mData.getPagecount()) > page) {
                        page++;
                        getData();
                    } else {
                        refreshLayout.finishLoadMore(false);
                        ToastUtil.showToast(getApplicationContext(), "我们也是有底线的！");
                    }
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });

        tvCancel.setText("取消");
        // History chips are built once on creation; afterTextChanged rebuilds them whenever the
        // box becomes empty.
        setRecord();
        etSearchcourse.setHint("快速搜索机构");
        etSearchcourse.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The search runs for IME_NULL, which is what an Enter key press reports, or the
                // keyboard's search key. Returning false leaves the event to default handling.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    getData();
                    // The term is saved to history after the request is queued, and setRecordData
                    // skips an empty box, so an empty submit only shows getData's prompt.
                    setRecordData();
                }
                return false;
            }
        });
        etSearchcourse.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text hides the history. Emptying the box shows it again, with the old chips
                // removed first so setRecord adds no duplicates and any term saved since creation
                // appears.
                if (!editable.toString().equals("")) {
                    fgSearchcourse.setVisibility(View.GONE);
                } else {
                    fgSearchcourse.setVisibility(View.VISIBLE);
                    fgSearchcourse.removeAllViews();
                    setRecord();
                }
            }
        });
    }

    /*获取机构列表*/
    MyOkHttp instHttp = Http.getOkhttp();

    private void getData() {
        // An empty box sends no request; the refresh header and the footer are both closed so that
        // neither spinner keeps running.
        if (TextUtils.isEmpty(etSearchcourse.getText().toString())) {
            ToastUtil.showToast(getApplicationContext(), "请先输入机构名称");
            refreshLayout.finishRefresh(false).finishLoadMore(false);
        } else {
            // Captures the page this request was made for, so the callbacks can tell whether page
            // has moved since it was sent.
            final int reqPage = page;
            Map<String, String> params = HomeApi.getSchoollist(etSearchcourse.getText().toString(), page + "");
            instHttp.post()
                    .url(BaseApi.url)
                    .params(params)
                    .enqueue(new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            Log.e("机构列表", response.toString());
                            // A response whose page no longer matches is dropped. For example, a
                            // load-more for page 2 may still be in flight when a new search resets
                            // page to 1; the late page-2 rows are then not appended to the new
                            // results.
                            if (reqPage != page) {
                                refreshLayout.finishLoadMore(false);
                                return;
                            }
                            BeanSchoolList data = JsonUtils.toBean(response.toString(), BeanSchoolList.class);
                            /*根据page判断是刷新还是加载*/
                            if (page == 1) {
                                refreshLayout.finishRefresh(true);
                                // On page 1 a new adapter replaces the old one, so a new term's
                                // results never mix with the previous term's rows.
                                mData = JsonUtils.toBean(response.toString(), BeanSchoolList.class);
                                sdCourselist.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                modelAdapter = new ModelAdapter(R.layout.item_institudion_list, mData.getData(), getApplicationContext());
                                sdCourselist.setAdapter(modelAdapter);
                            } else {
                                refreshLayout.finishLoadMore(true);
                                // Appending into mData's list works because the adapter holds that
                                // same list.
                                for (int i = 0; i < data.getData().size(); i++) {
                                    mData.getData().add(data.getData().get(i));
                                }
                                modelAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                            // Page is stepped back only when this request is still the current
                            // one, so a late failure cannot undo a newer page change; a failed
                            // page 3 leaves page at 2 for the next load-more.
                            if (reqPage == page && page > 1) {
                                page--;
                            }
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                            ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                        }
                    });
        }
    }

    /*设置记录*/
    private void setRecord() {
        // Each "#"-separated entry of the stored history becomes a clickable chip in the flow
        // group; an empty preference adds nothing.
        String record = SharedPreferencesUtils.getParam(getApplicationContext(), "recordins", "").toString();
        if (!record.equals("")) {
            String[] records = record.split("#");
            for (int i = 0; i < records.length; i++) {
                final TextView text = new TextView(this);
                text.setText(records[i]);
                text.setTextColor(getResources().getColor(R.color.gray7_textcolor));
                text.setBackgroundResource(R.drawable.shape_white_border_blue);
                text.setPadding(10, 10, 10, 10);
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A chip fills the box with its term and searches from page 1. This path
                        // does not call setRecordData, so the history order stays unchanged.
                        etSearchcourse.setText(text.getText().toString());
                        page = 1;
                        getData();
                    }
                });
                fgSearchcourse.addView(text);
                // Margins are set after addView because the chip only has layout params once it is
                // added; the cast needs FlowViewGroup to assign MarginLayoutParams.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) text.getLayoutParams();
                lp.bottomMargin = 10;
                lp.topMargin = 10;
                lp.rightMargin = 10;
                lp.leftMargin = 10;
                text.setLayoutParams(lp);
            }
        }
    }

    /**
     * Moves the current term to the front of the stored history. With "a#b#c" stored and "b"
     * searched, lists becomes [a, c], which is joined to "a#c" and saved as "b#a#c". A first
     * search simply stores the term, and when the only stored entry equals the term, the result is
     * that term alone.
     */
    private void setRecordData() {
        if (!etSearchcourse.getText().toString().toString().equals("")) {
            if (SharedPreferencesUtils.getParam(getApplicationContext(), "recordins", "").toString().equals("")) {
                SharedPreferencesUtils.setParam(getApplicationContext(), "recordins", etSearchcourse.getText().toString());
            } else {
                String[] records = SharedPreferencesUtils.getParam(getApplicationContext(), "recordins", "").toString().split("#");
                // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before
                // entries are removed.
                List<String> list = Arrays.asList(records);
                List<String> lists = new ArrayList<>(list);
                Log.e("list.size", list.size() + "");
                for (int i = 0; i < lists.size(); i++) {
                    if (lists.get(i).equals(etSearchcourse.getText().toString())) {
                        Log.e("position", i + "");
                        lists.remove(i);
                    }
                }
                String data = "";
                if (lists.size() == 0) {
                    data = etSearchcourse.getText().toString();
                } else {
                    for (int i = 0; i < lists.size(); i++) {
                        if (i == 0) {
                            data = lists.get(i).toString();
                        } else {

                            data = data + "#" + lists.get(i).toString();
                        }
                    }
                    data = etSearchcourse.getText().toString() + "#" + data;
                }
                SharedPreferencesUtils.setParam(getApplicationContext(), "recordins", data);
            }

        }
    }

    @OnClick({R.id.iv_back, R.id.tv_delete, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.tv_delete:
                // Clearing the preference and removing the chips together keeps the stored history
                // and the screen in step.
                SharedPreferencesUtils.setParam(getApplicationContext(), "recordins", "");
                fgSearchcourse.removeAllViews();
                break;
        }
    }

    /**
     * Same row binding as InstitutionListActivity's adapter, but without a row click handler.
     */
    private class ModelAdapter extends BaseQuickAdapter<BeanSchoolList.Data, BaseViewHolder> {

        private Context context;

        public ModelAdapter(@LayoutRes int layoutResId, @Nullable List<BeanSchoolList.Data> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, BeanSchoolList.Data item) {

            // Badges are set both ways because recycled rows keep the previous item's visibility;
            // only the exact string "YES" shows one.
            if (item.getZg().equals("YES")) {
                viewHolder.setVisible(R.id.v_inslist_sign0, true);
            } else {
                viewHolder.setVisible(R.id.v_inslist_sign0, false);
            }
            if (item.getRz().equals("YES")) {
                viewHolder.setVisible(R.id.v_inslist_sign1, true);
            } else {
                viewHolder.setVisible(R.id.v_inslist_sign1, false);
            }
            Glide.with(InstitutionSearchActivity.this).load(item.getLogo()).centerCrop().error(R.mipmap.icon_nopic).into((ImageView) viewHolder.getView(R.id.sd_inslist_pic));
            viewHolder.setText(R.id.tv_inslist_name, item.getCompanyname());
            viewHolder.setText(R.id.tv_inslist_content, item.getIntroduce());
            viewHolder.setText(R.id.tv_inslist_tc, "老师 ：" + item.getTeachertotal());
            viewHolder.setText(R.id.tv_inslist_st, "学生 ：" + item.getStudentstotal());
            viewHolder.setText(R.id.tv_inslist_zan, "点赞：" + item.getZannum());
        }
    }

}
