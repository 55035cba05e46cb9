/*
 * Searches team-group topics by keyword and keeps a history of past keywords. A keyword is sent as
 * a POST to BaseApi.url, together with the "id" and "d" intent extras and the current page. The
 * JSON reply is parsed into BeanTeamgroup and shown through MyAdapter in the RecyclerView. Past
 * keywords are stored as one '#'-joined string under the "recordgroup" preference: setRecordData
 * moves the current keyword to the front, and setRecord turns each entry into a clickable tag in
 * the FlowViewGroup, which is visible only while the search box is empty.
 */
package com.teltevan.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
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
import com.teltevan.api.BaseApi;
import com.teltevan.api.HomeApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.home.BeanTeamgroup;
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

public class TeamTalkSearchActivity extends BaseActivity {

    @BindView(R.id.et_searchcourse)
    EditText etSearchcourse;
    @BindView(R.id.fg_searchcourse)
    FlowViewGroup fgSearchcourse;
    @BindView(R.id.sd_courselist)
    RecyclerView mListView;
    private MyAdapter myAdapter;
    /**
     * A value of 1 makes a reply replace the list; any other value makes the reply append to
     * mData.
     */
    private int page = 1;
    /**
     * Requests are tagged "data" on this client so that each new search can cancel the one still
     * pending.
     */
    MyOkHttp dataHttp = Http.getOkhttp();

    /**
     * Holds the page-one result, and MyAdapter is given its list directly, so later pages added
     * here show up after notifyDataSetChanged.
     */
    private BeanTeamgroup mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchcourse);
        ButterKnife.bind(this);
        etSearchcourse.setHint("快速搜索话题");
        // Fills the tag panel from stored history before anything is typed.
        setRecord();
        etSearchcourse .setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL (Enter) or the keyboard's search key triggers a search. Returning false
                // lets the editor's default handling still run.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getData();
                    // Runs after the request is queued; setRecordData itself does nothing when the
                    // box is empty.
                    setRecordData();
                }
                return false;
            }
        });


        etSearchcourse.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text hides the history tags, and clearing the box shows them again.
                if (!s.toString().equals("")) {
                    fgSearchcourse.setVisibility(View.GONE);

                } else {
                    fgSearchcourse.setVisibility(View.VISIBLE);
                    // setRecord only appends tags, so the old ones are removed first to avoid
                    // duplicates.
                    fgSearchcourse.removeAllViews();
                    setRecord();
                }
            }
        });
    }

    /**
     * Moves the current keyword to the front of the '#'-separated history. Example: with "b#a#c"
     * stored and keyword "a", the list [b,a,c] loses "a", is rejoined as "b#c", and is saved as
     * "a#b#c". With nothing stored, the keyword is saved alone.
     */
    private void setRecordData() {
        if (!etSearchcourse.getText().toString().toString().equals("")) {
            if (SharedPreferencesUtils.getParam(getApplicationContext(), "recordgroup", "").toString().equals("")) {
                SharedPreferencesUtils.setParam(getApplicationContext(), "recordgroup", etSearchcourse.getText().toString());
            } else {
                String data = "";
                String[] records = SharedPreferencesUtils.getParam(getApplicationContext(), "recordgroup", "").toString().split("#");
                List title = Arrays.asList(records);
                List<String> lists = new ArrayList<>(title);
                for (int i = 0; i < lists.size(); i++) {

                    if (lists.get(i).equals(etSearchcourse.getText().toString())) {
                        Log.e("position", i + "");
                        lists.remove(i);
                    }
                }
                // If the keyword was the only entry, the list is now empty and the keyword alone
                // is saved, so no trailing '#' is written.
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

                SharedPreferencesUtils.setParam(getApplicationContext(), "recordgroup", data);

            }
        }
    }

    /**
     * Adds one tag per stored entry in stored order, so the most recent keyword comes first.
     * Clicking a tag copies its text into the box and runs a search.
     */
    private void setRecord() {
        final String record = SharedPreferencesUtils.getParam(getApplicationContext(), "recordgroup", "").toString();
        if (!record.equals(""))
            for (final String text : record.split("#")) {//遍历添加搜索记录标签
                final TextView textView = new TextView(this);
                textView.setText(text);
                textView.setTextColor(getResources().getColor(R.color.gray7_textcolor)); //设置字体颜色
                textView.setBackgroundResource(R.drawable.shape_white_border_blue); //设置标签背景
                textView.setPadding(10, 10, 10, 10);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting non-empty text also fires afterTextChanged, which hides the tag
                        // panel.
                        etSearchcourse.setText(textView.getText().toString());
                        getData();
                        page = 1;
                    }
                });
                //添加到FlowViewGroup
                fgSearchcourse.addView(textView);
                // The margins are set after addView, because a new TextView has layout params only
                // once its parent assigns them. The cast relies on FlowViewGroup supplying
                // MarginLayoutParams.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)textView.getLayoutParams();
                lp.bottomMargin = 10;
                lp.topMargin = 10;
                lp.rightMargin = 10;
                lp.leftMargin = 10;
                textView.setLayoutParams(lp);
            }
    }

    /**
     * An empty keyword only shows a toast and sends nothing. Otherwise the request params come
     * from HomeApi.getTeamGroup, built from the "id" extra, the page, the "d" extra and the
     * keyword.
     */
    private void getData() {
        if(TextUtils.isEmpty(etSearchcourse.getText().toString())){
            ToastUtil.showToast(getApplicationContext(),"请先输入话题名称");
        }else {
            Log.e("话题搜索", getIntent().getStringExtra("id")+"||"+getIntent().getStringExtra("d"));
            final Map<String, String> params = HomeApi.getTeamGroup(getIntent().getStringExtra("id"), page + "", getIntent().getStringExtra("d"), etSearchcourse.getText().toString());
            // Cancels any pending "data" request so that an earlier, slower reply cannot overwrite
            // the newer results.
            dataHttp.cancel("data");
            dataHttp.post()
                    .url(BaseApi.url)
                    .params(params)
                    .tag("data")
                    .enqueue(new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            Log.e("结果", response.toString());
                            // On page 1 the result gets a fresh adapter; on any other page its
                            // items are appended to mData and the existing adapter is refreshed.
                            if (page == 1) {
                                mData = JsonUtils.toBean(response.toString(), BeanTeamgroup.class);
                                myAdapter = new MyAdapter(R.layout.item_team_list, mData.getData(), getApplicationContext());
                                mListView.setAdapter(myAdapter);
                            } else {
                                BeanTeamgroup data = JsonUtils.toBean(response.toString(), BeanTeamgroup.class);
                                for (int i = 0; i < data.getData().size(); i++) {
                                    mData.getData().add(data.getData().get(i));
                                }
                                myAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String error_msg) {//请求失败
                            // On failure the current list is left as it is and only a toast is
                            // shown.
                            ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                        }
                    });
        }
    }
    /**
     * Binds each BeanTeamgroup.Data item to an item_team_list row.
     */
    public class MyAdapter extends BaseQuickAdapter<BeanTeamgroup.Data, BaseViewHolder> {
        private Context context;

        public MyAdapter(@LayoutRes int layoutResId, @Nullable List<BeanTeamgroup.Data> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }


        @Override
        protected void convert(BaseViewHolder helper, BeanTeamgroup.Data item) {
            // Glide is tied to the activity's lifecycle and falls back to R.mipmap.userface if the
            // image fails to load.
            Glide.with(TeamTalkSearchActivity.this).load(item.getUserface()).error(R.mipmap.userface).into((ImageView) helper.getView(R.id.sd_item_team_pic));
            // An istop value of "1" marks a pinned topic: the flag and sign views are shown and
            // the name turns red. Both branches set all three views because rows are recycled and
            // would otherwise keep the previous item's state.
            if(item.getIstop().equals("1")){
                helper.setVisible(R.id.iv_redqi,true);
                helper.setVisible(R.id.tv_item_teamgroup_sign,true);
                helper.setTextColor(R.id.tv_item_team_name, getResources().getColor(R.color.red0_background));
            }else {
                helper.setVisible(R.id.iv_redqi,false);
                helper.setVisible(R.id.tv_item_teamgroup_sign,false);
                helper.setTextColor(R.id.tv_item_team_name, getResources().getColor(R.color.blue1_bg));
            }

            helper.setText(R.id.tv_item_team_name, item.getUsername());
            helper.setText(R.id.tv_item_team_content, item.getContent());
            helper.setText(R.id.tv_item_team_zan, item.getDigg());
            helper.setText(R.id.tv_item_team_look, item.getHits());
            helper.setText(R.id.tv_item_evaluate, item.getPostnum());
            helper.setText(R.id.tv_item_time, item.getAdddate());

        }
    }


    /**
     * Back and cancel both leave through onBackPressed, while delete wipes the search history.
     */
    @OnClick({R.id.iv_back, R.id.tv_cancel,R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.tv_delete:
                // An empty string is what setRecord and setRecordData treat as having no history,
                // so later searches start a new list.
                SharedPreferencesUtils.setParam(getApplicationContext(), "recordgroup", "");
                fgSearchcourse.removeAllViews();
                break;
        }
    }
}
