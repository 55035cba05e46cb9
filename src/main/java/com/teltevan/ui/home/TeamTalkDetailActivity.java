/*
 * Shows one discussion topic (its text, its images and a paged list of comments) and lets the user
 * post a reply to it. onCreate sets up a pull-to-refresh layout: a refresh resets page to 1, and a
 * load-more moves page forward while the server's page count allows. Both then call intData, which
 * posts the topic id and page to BaseApi.url. A page-1 response replaces mData and rebuilds both
 * lists, and a later page appends its comments to mData. A reply goes to send, either straight
 * from the typed text or through the bottom popup editor opened by pop, and a success message
 * reloads the comments from page 1.
 */
package com.teltevan.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.teltevan.bean.home.BeanTeamTalk;
import com.teltevan.netschool.R;
import com.teltevan.utils.CommonPopupWindow;
import com.teltevan.utils.CommonUtil;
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
 * 群侃详情
 */

public class TeamTalkDetailActivity extends BaseActivity {

    @BindView(R.id.tv_teamtalk_title)
    TextView tvTeamTitle;
    @BindView(R.id.tv_teamtalk_type)
    TextView tvTeamkType;
    @BindView(R.id.tv_teamtalk_look)
    TextView tvTeamLook;
    @BindView(R.id.tv_teamtalk_time)
    TextView tvTeamTime;
    @BindView(R.id.tv_teamtalk_content)
    TextView tvTeamContent;
    @BindView(R.id.ngv_teamtalk_pic)
    RecyclerView mGridview;
    @BindView(R.id.tv_teamtalk_speaks)
    TextView tvTeamSpeaks;
    @BindView(R.id.slv_teamtalk_list)
    RecyclerView mListview;
    @BindView(R.id.tv_teamtalk_mycontent)
    TextView tvTeamMycontent;
    @BindView(R.id.tv_teamtalk_send)
    TextView tvTeamSend;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Set from the page-1 response and kept as the source of the header fields; responses for
     * later pages add only their comment items to its list.
     */
    private BeanTeamTalk mData;
    private MyAdapter myAdapter;
    private EditText myReply;
    private CommonPopupWindow mPopupWindow;

    /**
     * The 1-based comment page being shown or requested. It is changed by refresh, load-more and a
     * successful send, and moved back after a failed load-more.
     */
    private int page = 1;

    /**
     * Loads and sends are kept on separate fields, and each one cancels only its own tag ("load"
     * or "send") before it queues a new request.
     */
    MyOkHttp loadHttp = Http.getOkhttp();
    MyOkHttp sendHttp = Http.getOkhttp();

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_teamtalk_detail);
        ButterKnife.bind(this);

        MaterialHeader water = new MaterialHeader(getApplicationContext());
        refreshLayout.setRefreshHeader(water);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getApplicationContext()).setSpinnerStyle(SpinnerStyle.Scale));
        // Keeps the content still while the header is pulled down, so only the header indicator
        // moves.
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Page 1 makes onSuccess take the branch that replaces mData and the adapters
                // instead of appending.
                page = 1;
                intData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Until a response with a page count has arrived, load-more only ends its animation.
                if (mData != null && mData.getPagecount() != null) {
                    // Example: with pagecount "3" and page 2, page becomes 3 and is loaded. On the
                    // next load-more 3 > 3 is false, so the footer ends with no more data and the
                    // end-of-list toast is shown.
                    if (Integer.parseInt(mData.getPagecount()) > page) {
                        page = page + 1;
                        intData();
                    } else {
                        refreshLayout.finishLoadMore(false);
                        ToastUtil.showToast(getApplicationContext(), "我们也是有底线的！");
                    }
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });

        intData();

    }

    /**
     * Requests the current page for the topic id passed in the intent extra "topicid". The
     * response either replaces or extends mData, and the header views are then refreshed from it.
     */
    private void intData() {
        Map<String, String> params = HomeApi.getTalkDetail(getIntent().getStringExtra("topicid"), page + "");
        // Captures the page at request time so the failure handler can tell whether page has
        // changed since this request was made.
        final int requestPage = page;
        // Cancels any pending load so a refresh and a load-more don't both deliver into the same
        // list.
        loadHttp.cancel("load");
        loadHttp.post()
                .url(BaseApi.url)
                .params(params)
                .tag("load")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("详情", response.toString());
                        // Branches on the current page field and not on requestPage. A refresh
                        // that has reset page to 1 therefore turns a late response into a full
                        // replace.
                        if (page == 1) {
                            refreshLayout.finishRefresh(true);
                            mData = JsonUtils.toBean(response.toString(), BeanTeamTalk.class);
                            // The comment adapter is rebuilt on every page-1 response, so later
                            // pages can only run after one has set both mData and myAdapter.
                            myAdapter = new MyAdapter(R.layout.item_teamtalk_speaks, mData.getData(), getApplicationContext());
                            mListview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            mListview.setAdapter(myAdapter);
                            // A topic with no image ids hides the picture grid completely instead
                            // of showing an empty one.
                            if (mData.getImgids().size() == 0) {
                                mGridview.setVisibility(View.GONE);
                            } else {
                                mGridview.setVisibility(View.VISIBLE);
                                MygAdapter mygAdapter = new MygAdapter(R.layout.item_gv_pic, mData.getImgids(), getApplicationContext());
                                // Pictures are laid out three per row.
                                mGridview.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
                                mGridview.setAdapter(mygAdapter);
                            }
                        } else {
                            refreshLayout.finishLoadMore(true);
                            BeanTeamTalk adddata = JsonUtils.toBean(response.toString(), BeanTeamTalk.class);
                            // Appends the new page's comments one by one to the list that mData
                            // already holds.
                            for (int i = 0; i < adddata.getData().size(); i++) {
                                mData.getData().add(adddata.getData().get(i));
                            }
                        }

                        // Runs after both branches. On later pages the title, type, hits, date and
                        // content still come from the page-1 mData, because only comments were
                        // merged.
                        myAdapter.notifyDataSetChanged();
                        tvTeamTitle.setText(mData.getTitle());
                        tvTeamkType.setText(mData.getClassname());
                        // Example: hits of 12 displays as "12人浏览".
                        tvTeamLook.setText(mData.getHits() + "人浏览");
                        tvTeamTime.setText(mData.getAdddate());
                        tvTeamContent.setText(mData.getContent());
                        tvTeamSpeaks.setText("评论（" + mData.getPostnum() + ")");
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                        // After a failed load-more of page 3 that is still current, page goes back
                        // to 2 so the next load-more asks for 3 again. If a refresh has already
                        // reset page, or the failed request was for page 1, page is left
                        // unchanged.
                        if (requestPage > 1 && page == requestPage) {
                            page = requestPage - 1;
                        }
                        // Both animations are ended because the handler does not know whether a
                        // refresh or a load-more started the request.
                        refreshLayout.finishLoadMore(false);
                        refreshLayout.finishRefresh(false);
                    }
                });

    }

    /**
     * Back finishes through onBackPressed. Tapping the reply text opens the editor. The send
     * button opens the editor when that text is empty, and otherwise sends the text as it stands.
     */
    @OnClick({R.id.iv_back, R.id.tv_teamtalk_mycontent, R.id.tv_teamtalk_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_teamtalk_mycontent:
                pop();
                break;
            case R.id.tv_teamtalk_send:
                if (TextUtils.isEmpty(tvTeamMycontent.getText().toString())) {
                    pop();
                } else {
                    send(tvTeamMycontent.getText().toString());
                }
                break;
        }
    }

    /**
     * Builds a new bottom popup on each call: its photo and picture rows are hidden, and its
     * editor is prefilled from tvTeamMycontent with the cursor at the end. The popup's own send
     * button passes the editor text to send.
     */
    private void pop() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // 得到InputMethodManager的实例
        if (imm.isActive()) {
            // 如果开启
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                    InputMethodManager.HIDE_NOT_ALWAYS);
            // 关闭软键盘，开启方法相同，这个方法是切换开启与关闭状态的
        }

        // Inflated with no parent, so the layout's root parameters are not applied. Its height is
        // taken from the explicit measure further down.
        View upView = LayoutInflater.from(this).inflate(R.layout.pop_ask_response, null);
        myReply = upView.findViewById(R.id.et_popresponse_content);
        LinearLayout pho = upView.findViewById(R.id.ll_popresponse_pho);
        LinearLayout pic = upView.findViewById(R.id.ll_popresponse_pic);
        TextView send = upView.findViewById(R.id.tv_popresponse_send);
        pho.setVisibility(View.GONE);
        pic.setVisibility(View.GONE);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(myReply.getText().toString());
            }
        });
        if (!TextUtils.isEmpty(tvTeamMycontent.getText().toString())) {
            myReply.setText(tvTeamMycontent.getText().toString());
            myReply.setSelection(tvTeamMycontent.getText().toString().length());
        }
        // Measures the detached view so getMeasuredHeight returns a real height for the popup
        // below instead of 0.
        CommonUtil.measureWidthAndHeight(upView);
        mPopupWindow = new CommonPopupWindow.Builder(this)
                .setView(upView)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.AnimSlow)   //设置动画
                .create();
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Anchored at the bottom of llParent's window with no offset.
        mPopupWindow.showAtLocation(llParent, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Cleared on dismiss so that a later successful send does not dismiss a popup that
                // is already closed.
                mPopupWindow = null;
            }
        });
    }

    /**
     * Does nothing unless isLogin() returns true. The request carries the topic id, the content,
     * and apptoken, userid and username read from shared preferences, each defaulting to an empty
     * string.
     */
    private void send(String content) {
        if (isLogin()) {
            Map<String, String> params = HomeApi.sendTalk(getIntent().getStringExtra("topicid"), content, SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(), SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(), SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString());
            // Cancels any reply still in flight so that only the latest one gets a response.
            sendHttp.cancel("send");
            sendHttp.post()
                    .url(BaseApi.url)
                    .params(params)
                    .tag("send")
                    .enqueue(new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            Log.e("send", response.toString());
                            BeanTeamTalk data = JsonUtils.toBean(response.toString(), BeanTeamTalk.class);
                            // Success is recognised only by this phrase appearing in the returned
                            // msg. Any other message leaves the editor, list and popup as they
                            // are, with no toast.
                            if (data.getMsg().indexOf("恭喜，回复成功！") != -1) {
                                myReply.setText("");
                                // Reloads the comments from page 1.
                                page = 1;
                                intData();
                                if (mPopupWindow != null) {
                                    mPopupWindow.dismiss();
                                }
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                            ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                        }
                    });
        }
    }

    /**
     * Binds each comment row: the avatar, the commenter's name, the item's title as the comment
     * text, and its date.
     */
    private class MyAdapter extends BaseQuickAdapter<BeanTeamTalk.Data, BaseViewHolder> {
        private Context context;

        public MyAdapter(@LayoutRes int layoutResId, @Nullable List<BeanTeamTalk.Data> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, BeanTeamTalk.Data item) {
            // Glide ties the load to this activity's lifecycle and shows the userface mipmap when
            // the avatar URL fails.
            Glide.with(TeamTalkDetailActivity.this)
                    .load(item.getUserface())
                    .error(R.mipmap.userface)
                    .into((ImageView) viewHolder.getView(R.id.sd_item_teamtalk_pic));
            viewHolder.setText(R.id.tv_item_teamtalk_name, item.getUsername());
            viewHolder.setText(R.id.tv_item_teamtalk_content, item.getTitle());
            viewHolder.setText(R.id.tv_item_teamtalk_time, item.getAdddate());
        }
    }

    /**
     * Each grid cell loads one of the topic's images.
     */
    private class MygAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private Context context;

        public MygAdapter(@LayoutRes int layoutResId, @Nullable List<String> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, String item) {
            // Each cell loads its image URL with no error image, unlike the comment avatars.
            Glide.with(TeamTalkDetailActivity.this)
                    .load(item)
                    .into((ImageView) viewHolder.getView(R.id.sd_gv_pic));
        }
    }
}
