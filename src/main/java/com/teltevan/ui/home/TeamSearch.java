/*
 * Runs a team search screen: the query comes from typing or from a tapped history chip, is posted
 * to the server with a page number and a stored "bbsclass" value, and the returned teams are
 * listed in a RecyclerView. Past queries are kept in preferences under "recordteam" and shown as
 * clickable chips in a flow group, which is visible only while the search box is empty. The fields
 * page, mData and myAdapter are shared between the request callback and the list: a page-1
 * response builds a new adapter, and any other page appends into mData's list.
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
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltevan.api.BaseApi;
import com.teltevan.api.HomeApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.home.BeanTeam;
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

public class TeamSearch extends BaseActivity {
    @BindView(R.id.et_searchcourse)
    EditText etSearchcourse;
    @BindView(R.id.fg_searchcourse)
    FlowViewGroup fgSearchcourse;
    @BindView(R.id.sd_courselist)
    RecyclerView mListView;
    /**
     * The first page's parsed result; its data list backs the adapter, so later pages can only
     * append once a page-1 response has set it.
     */
    private BeanTeam mData;
    private HAdapter myAdapter;
    /**
     * Page number sent with each request; the value 1 makes the response replace the whole list
     * instead of appending.
     */
    private int page = 1;
    /**
     * Requests are tagged "load" on this client so each new search can cancel the one still
     * pending.
     */
    MyOkHttp loadHttp = Http.getOkhttp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchcourse);
        ButterKnife.bind(this);
        etSearchcourse.setHint("快速搜索小组");
        // Fills the history chips when the screen opens, since the box starts empty.
        setRecord();

        etSearchcourse.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Action id 0 (Enter) or the keyboard's search key runs a search and records the
                // query. Returning false leaves the event to default handling.
                if (i == 0 || i == EditorInfo.IME_ACTION_SEARCH) {
                    getData();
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
                // Non-empty text hides the history; empty text shows it again and rebuilds the
                // chips from storage, with removeAllViews first so the chips are not added twice.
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

    // Search history is stored as a '#'-separated list, newest first.
    private void setRecordData() {
        // Only a non-empty query is saved.
        if (!etSearchcourse.getText().toString().toString().equals("")) {
            // With no stored history, the query is stored alone with no separator.
            if (SharedPreferencesUtils.getParam(getApplicationContext(), "recordteam", "").toString().equals("")) {
                SharedPreferencesUtils.setParam(getApplicationContext(), "recordteam", etSearchcourse.getText().toString());
            } else {
                // The split array is copied into an ArrayList because the list from Arrays.asList
                // is fixed-size and its remove would throw UnsupportedOperationException.
                String[] mList = SharedPreferencesUtils.getParam(getApplicationContext(), "recordteam", "").toString().split("#");
                List<String> list = Arrays.asList(mList);
                List<String> lists = new ArrayList<>(list);
                String result = "";
                for (int i = 0; i < lists.size(); i++) {
                    // An earlier copy of the current query is dropped here so that it moves to the
                    // front.
                    if (lists.get(i).equals(etSearchcourse.getText().toString())) {
                        Log.e("position", i + "");
                        lists.remove(i);

                    }
                }
                // If the query was the only entry, it is stored alone.
                if (lists.size() == 0) {
                    result = etSearchcourse.getText().toString();
                } else {
                    // The rest is rejoined with '#' and the query is prepended; for example,
                    // stored "b#a" and query "a" leave [b], giving "b" and then "a#b".
                    for (int i = 0; i < lists.size(); i++) {
                        if (i == 0) {
                            result = lists.get(i).toString();
                        } else {
                            result += "#" + lists.get(i).toString();
                        }
                    }
                    result = etSearchcourse.getText().toString() + "#" + result;
                }
                SharedPreferencesUtils.setParam(getApplicationContext(), "recordteam", result);
            }
        }
    }

    /**
     * Builds one TextView chip per stored entry, in stored order, so the newest query appears
     * first.
     */
    private void setRecord() {
        String mString = SharedPreferencesUtils.getParam(getApplicationContext(), "recordteam", "").toString();
        if (!mString.equals("")) {
            String[] mData = mString.split("#");
            for (int i = 0; i < mData.length; i++) {
                TextView text = new TextView(TeamSearch.this);
                text.setText(mData[i]);
                text.setTextColor(getResources().getColor(R.color.gray7_textcolor));
                text.setBackgroundResource(R.drawable.shape_white_border_blue);
                text.setPadding(10, 10, 10, 10);
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Setting the text fires the watcher above, which hides the history
                        // because the text is now non-empty; the search then uses this text.
                        etSearchcourse.setText(text.getText().toString());
                        getData();
                        page = 1;

                    }
                });
                fgSearchcourse.addView(text);
                // addView must run first so the text gets layout params from the group; the cast
                // needs those params to be MarginLayoutParams.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) text.getLayoutParams();
                lp.bottomMargin = 10;
                lp.topMargin = 10;
                lp.rightMargin = 10;
                lp.leftMargin = 10;
                text.setLayoutParams(lp);
            }
        }
    }

    private void getData() {
        // An empty query shows a toast and sends no request.
        if (TextUtils.isEmpty(etSearchcourse.getText().toString())) {
            ToastUtil.showToast(getApplicationContext(), "请先输入小组名称");
        } else {
            // The request carries the page, the stored "bbsclass" value (empty if unset) and the
            // query text.
            Map<String, String> params = HomeApi.getSearchTeam(page + "", SharedPreferencesUtils.getParam(getApplicationContext(), "bbsclass", "").toString(), etSearchcourse.getText().toString());
            // Cancelling the pending tagged request keeps a slower earlier response from landing
            // after the new one.
            loadHttp
                    .cancel("load");
            loadHttp
                    .post()
                    .url(BaseApi.url)
                    .tag("load")
                    .params(params)
                    .enqueue(new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            Log.e("load", response.toString());
                            // Page 1 parses the response into mData and attaches a fresh adapter
                            // and layout manager, replacing any earlier results.
                            if (page == 1) {
                                mData = JsonUtils.toBean(response.toString(), BeanTeam.class);
                                myAdapter = new HAdapter(R.layout.item_team_listh, mData.getData
                                        (), getApplicationContext());
                                mListView.setLayoutManager(new LinearLayoutManager
                                        (getApplicationContext()));
                                mListView.setAdapter(myAdapter);
                            } else {
                                BeanTeam datas = JsonUtils.toBean(response.toString(), BeanTeam
                                        .class);
                                // Each item of a later page is appended to mData's list, which the
                                // adapter displays, and the adapter is then notified.
                                for (int i = 0; i < datas.getData().size(); i++) {
                                    mData.getData().add(datas.getData().get(i));
                                }
                                myAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                            // On failure only a toast is shown and the current list stays as it
                            // was.
                            ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                        }
                    });
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_delete, R.id.tv_cancel})
    public void onViewClicked(View view) {
        // Back and cancel both leave the screen; delete clears the stored history and removes the
        // chips on screen.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.tv_delete:
                SharedPreferencesUtils.setParam(getApplicationContext(), "recordteam", "");
                fgSearchcourse.removeAllViews();
                break;
        }
    }

    /**
     * Binds each BeanTeam.Data into an item_team_listh row with a photo, a name and a member
     * count; the stored context is not used when binding.
     */
    private class HAdapter extends BaseQuickAdapter<BeanTeam.Data, BaseViewHolder> {
        private Context context;

        public HAdapter(@LayoutRes int layoutResId, @Nullable List<BeanTeam.Data> data, Context c) {
            super(layoutResId, data);
            context = c;

        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, BeanTeam.Data item) {

            // Glide loads the team photo into the row's image view using the application context.
            Glide.with(getApplicationContext()).load(item.getPhoto())
                    .into((ImageView) baseViewHolder.getView(R.id.sd_item_teamgroup_pic));

            // The view with id v is made visible on every row.
            baseViewHolder.setVisible(R.id.v, true);
            baseViewHolder.setText(R.id.tv_item_teamgroup_name, item.getTitle());
            // The member count is shown with a fixed suffix appended to the number.
            baseViewHolder.setText(R.id.tv_item_teamgroup_sum, item.getStudentnum() + "位成员");
        }
    }
}
