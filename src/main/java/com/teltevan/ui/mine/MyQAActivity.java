/*
 * Shows the stored user's questions or answers in one list, with two tab rows to switch between
 * them. onCreate sets the layout, binds views through ButterKnife and loads page 1. The tab clicks
 * reset page and listType, restyle the tabs and reload. loadQa fetches a page over HTTP and either
 * builds a new QaAdapter or appends to the current list. QaAdapter reads the activity's listType
 * each time it binds a row, so one adapter class draws both modes.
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
import com.teltevan.api.MineApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.home.BeanQa;
import com.teltevan.netschool.R;
import com.teltevan.ui.home.TeacheraListActivity;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

import org.json.JSONObject;

public class MyQAActivity extends BaseActivity{
    @BindView(R.id.zx_fanhui)
    ImageView zxFanhui;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.textView1)
    TextView textView1;
    @BindView(R.id.relayout)
    RelativeLayout relayout;
    @BindView(R.id.tv_qa_subject)
    TextView mTq;
    @BindView(R.id.v_qa_subject)
    View mVq;
    @BindView(R.id.rl_qa_q)
    RelativeLayout rlQaQ;
    @BindView(R.id.tv_qa_article)
    TextView mTa;
    @BindView(R.id.v_qa_article)
    View mVa;
    @BindView(R.id.rl_qa_a)
    RelativeLayout rlQaA;
    @BindView(R.id.pl_qa_listview)
    RecyclerView rcvList;

    /**
     * When this is 1, loadQa builds a new adapter; any other value makes it append to mData
     * instead.
     */
    private int page = 1;
    /**
     * Either "myasklist" or "myanswerlist". It is sent to MineApi.getQa and also chooses the row
     * layout in QaAdapter.convert.
     */
    private String listType = "myasklist";
    MyOkHttp qaHttp = Http.getOkhttp();
    /**
     * Holds the list that the page-1 response gave the adapter; later pages are added into this
     * same list.
     */
    BeanQa mData;
    private QaAdapter qaAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myqa);
        // Binding must follow setContentView, because the bound views are looked up in the layout
        // set on the previous line.
        ButterKnife.bind(this);
        loadQa();
    }

    @OnClick({R.id.rl_back, R.id.rl_qa_q, R.id.rl_qa_a})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.rl_qa_q:
                // Resetting to 1 makes the response rebuild the adapter, rather than append
                // answers to rows that belong to questions (or the reverse).
                page = 1;
                listType = "myasklist";
                // The active tab is shown in blue with its indicator visible. The other tab is
                // black with its indicator INVISIBLE, so both tabs keep their width.
                mTq.setTextColor(getResources().getColor(R.color.blue1_bg));
                mTa.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));
                mVq.setVisibility(View.VISIBLE);
                mVa.setVisibility(View.INVISIBLE);
                loadQa();
                break;
            case R.id.rl_qa_a:
                page = 1;
                listType = "myanswerlist";
                mTq.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));
                mTa.setTextColor(getResources().getColor(R.color.blue1_bg));
                mVq.setVisibility(View.INVISIBLE);
                mVa.setVisibility(View.VISIBLE);
                loadQa();
                break;
        }
    }

    private void loadQa() {
        // Captured so the callback can compare the mode it asked for with the mode that is current
        // when the response arrives.
        final String requestType = listType;
        // Token, user id and user name come from SharedPreferences and default to "" if never
        // stored; page is sent as a decimal string.
        qaHttp.get().url(MineApi.getQa(listType, SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(), SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(), SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString(), page + "")).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("问答列表", response.toString());
                // Example: the user taps the answers tab while a "myasklist" request is pending.
                // The question response then arrives with requestType "myasklist" but listType
                // "myanswerlist", and it is dropped instead of filling the answer list.
                if (!requestType.equals(listType)) {
                    return;
                }
                BeanQa data = JsonUtils.toBean(response.toString(), BeanQa.class);
                if (data.getSuccess().equals("true")) {
                    // Page 1 sets a new LinearLayoutManager and adapter, which replaces whatever
                    // the other tab had shown.
                    if (page == 1) {
                        mData = JsonUtils.toBean(response.toString(), BeanQa.class);
                        rcvList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        qaAdapter = new QaAdapter(R.layout.item_qa, mData.getData(), getApplicationContext());
                        rcvList.setAdapter(qaAdapter);
                    } else {
                        // Rows are added to mData's list, which was handed to the adapter on page
                        // 1, and notifyDataSetChanged then redraws every row.
                        for (int i = 0; i < data.getData().size(); i++) {
                            mData.getData().add(data.getData().get(i));//添加数据
                        }
                        qaAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // Any failure only shows a toast; the list on screen stays as it was.
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });
    }

    /**
     * A non-static inner class, so convert can read the activity's listType and start activities
     * through it.
     */
    public class QaAdapter extends BaseQuickAdapter<BeanQa.Data, BaseViewHolder> {
        private Context context;

        public QaAdapter(@LayoutRes int layoutResId, @Nullable List<BeanQa.Data> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }


        //实现父类的convert方法，在这个方法中写自己的逻辑
        @Override
        protected void convert(BaseViewHolder helper, final BeanQa.Data item) {
            //设置文本
            if (listType.equals("myasklist")) {
                // Question mode shows the picture area and post count, and puts the content into
                // both the title and the body text.
                helper.setVisible(R.id.ll_qa_ispic,true);
                helper.setVisible(R.id.tv_qa_sum,true);
                helper.setText(R.id.tv_qa_title, item.getContent());
                helper.setText(R.id.tv_qa_context, item.getContent());
                helper.setText(R.id.tv_qa_username, item.getUsername());
                helper.setText(R.id.tv_qa_date, item.getAdddate());
                helper.setText(R.id.tv_qa_sum, item.getPostnum());
                Glide.with(MyQAActivity.this).load(item.getUserimage()).error(R.mipmap.userface).into((ImageView) helper.getView(R.id.sd_qa_headpic));
                // An empty defaultpic hides both the picture and its container. Otherwise the
                // picture is loaded, falling back to the userface image on error.
                if (item.getDefaultpic().equals("")){
                    helper.setVisible(R.id.sd_qa_pic, false);
                    helper.setVisible(R.id.ll_qa_ispic,false);
                }else {
                    helper.setVisible(R.id.sd_qa_pic, true);
                    helper.setVisible(R.id.ll_qa_ispic,true);
                    Glide.with(MyQAActivity.this).load(item.getDefaultpic()).error(R.mipmap.userface).into((ImageView) helper.getView(R.id.sd_qa_pic));
                }
            } else {
                // Answer mode hides the picture row, and the count slot shows the isbest value
                // instead of the post count.
                helper.setVisible(R.id.ll_qa_ispic,false);
                helper.setVisible(R.id.tv_qa_sum,true);
                helper.setText(R.id.tv_qa_title, item.getContent());
                helper.setText(R.id.tv_qa_username, item.getUsername());
                helper.setText(R.id.tv_qa_date, item.getAdddate());
                helper.setText(R.id.tv_qa_sum, item.getIsbest());
                Glide.with(MyQAActivity.this).load(item.getUserimage()).error(R.mipmap.userface).into((ImageView) helper.getView(R.id.sd_qa_headpic));
            }
            // ll_parent is the row's container. A click on it opens TeacheraListActivity with the
            // row's topicid.
            final LinearLayout llParent = helper.getView(R.id.ll_parent);
            //设置监听事件
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), TeacheraListActivity.class);
                    intent.putExtra("topicid", item.getTopicid());
                    startActivity(intent);
                }
            });
        }
    }
}
