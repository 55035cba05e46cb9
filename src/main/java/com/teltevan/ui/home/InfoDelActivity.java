/*
 * Shows one information item's detail page by fetching paged comment data for the intent's "id"
 * and "channelid" extras, loading the item's web page into a WebView, and listing the comments in
 * a RecyclerView inside a pull-to-refresh layout. The page field drives both gestures.
 * Pull-to-refresh resets it to 1, which rebuilds mData and the adapter. Load-more raises it while
 * it is below the server's page count, and those later pages are appended to the existing comment
 * list. The favourite icon is queried with flag 1 on every resume and toggled with flag 0 on tap;
 * comments are posted from a bottom popup, and a successful post reloads page 1.
 */
package com.teltevan.ui.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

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
import com.teltevan.bean.home.BeanInfoChat;
import com.teltevan.netschool.R;
import com.teltevan.ui.mine.LoginActivity;
import com.teltevan.utils.CommonPopupWindow;
import com.teltevan.utils.CommonUtil;
import com.teltevan.utils.Http;
import com.teltevan.utils.IWebView;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class InfoDelActivity extends BaseActivity {


    @BindView(R.id.iv_shoucang)
    ImageView ivShoucang;
    @BindView(R.id.rl_shoucang)
    RelativeLayout rlShoucang;
    @BindView(R.id.rl_zhuanzai)
    RelativeLayout rlZhuanzai;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_info_title)
    TextView tvInfoTitle;
    @BindView(R.id.tv_info_type)
    TextView tvInfoType;
    @BindView(R.id.tv_info_look)
    TextView tvInfoLook;
    @BindView(R.id.tv_info_day)
    TextView tvInfoDay;
    @BindView(R.id.plv_information)
    RecyclerView plvInformation;

    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    /**
     * Created by pop() and set back to null by its dismiss listener, so a non-null value means the
     * comment popup is currently showing.
     */
    private CommonPopupWindow editPop;
    /**
     * Input field of the most recently built popup; pop() replaces it each time it runs.
     */
    private EditText myReply;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.relayout)
    RelativeLayout relayout;
    @BindView(R.id.msv)
    ScrollView mSv;
    @BindView(R.id.web)
    IWebView web;
    @BindView(R.id.textView1)
    TextView textView1;
    @BindView(R.id.tv_sum)
    TextView tvSum;

    /**
     * Holds the page-1 response. Later pages are appended to its data list, which is the same list
     * handed to CommentAdapter, so a notifyDataSetChanged call is enough to show them.
     */
    private BeanInfoChat mData;
    /**
     * 1-based comment page last requested; laodDetail treats page 1 as a full rebuild and any
     * higher page as an append.
     */
    private int page = 1;
    /**
     * Requests here carry the "detail" tag and sendHttp's carry "send", so each cancel call drops
     * only a pending request of its own kind.
     */
    MyOkHttp detailHttp = Http.getOkhttp();
    MyOkHttp sendHttp = Http.getOkhttp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_detail);
        ButterKnife.bind(this);
        // page is still 1 here, so this first call takes the full-rebuild path once the response
        // arrives.
        laodDetail();
        MaterialHeader water = new MaterialHeader(getApplicationContext());
        refreshLayout.setRefreshHeader(water);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getApplicationContext()).setSpinnerStyle(SpinnerStyle.Scale));
        // Keeps the list in place while the refresh header shows, instead of pushing the content
        // down.
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 before reloading makes the response replace mData rather than
                // append to it.
                page = 1;
                laodDetail();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Without a parsed page count there is nothing to compare against, so the footer
                // spinner is just stopped.
                if (mData != null && mData.getPagecount() != null) {
                    // Example: with pagecount "3" and page 2, page becomes 3 and loads; on the
                    // next pull 3 > 3 fails, so the footer stops and the end-of-list toast shows.
                    if (Integer.parseInt(mData.getPagecount()) > page) {
                        page++;
                        laodDetail();
                    } else {
                        refreshlayout.finishLoadMore(false);
                        ToastUtil.showToast(getApplicationContext(), "我们也是有底线的！");
                    }
                } else {
                    refreshlayout.finishLoadMore(false);
                }
            }
        });
        // One finger lets the ScrollView intercept touches so the page scrolls; two or more
        // fingers block interception so pinch-zoom reaches the WebView.
        web.setITouch(new IWebView.ITouch() {
            @Override
            public void onTouchPointerSingle() {
                mSv.requestDisallowInterceptTouchEvent(false);
            }

            @Override
            public void onTouchPointerMult() {
                mSv.requestDisallowInterceptTouchEvent(true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after LoginActivity, so the favourite
        // icon reflects the current stored login and server state.
        getDoCollect(1);
    }

    private void laodDetail() {
        // Dropping the pending request keeps an older page's response from arriving after the new
        // one and mixing into the list.
        detailHttp.cancel("detail");
        // Captures the page this request was sent for; onFailure compares it with the live field
        // before rolling page back.
        final int requestedPage = page;
        detailHttp.get().url(HomeApi.getInfoChat(getIntent().getStringExtra("id"),
                getIntent().getStringExtra("channelid"),
                page + "")).tag("detail").enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("资讯详情", response.toString());
                Log.e("weburl", HomeApi.getInfoDetail(getIntent().getStringExtra("id")));
                BeanInfoChat data = JsonUtils.toBean(response.toString(), BeanInfoChat.class);
                // Only a success value of "true" updates anything. Other values only end the
                // refresh and load-more spinners.
                if (data.getSuccess().equals("true")) {
                    // The branch reads the live page field, which refresh and load-more both set
                    // before calling this method.
                    if (page == 1) {
                        refreshLayout.finishRefresh(true);
                        // mData is parsed again from the raw text, so it is a separate object from
                        // data.
                        mData = JsonUtils.toBean(response.toString(), BeanInfoChat.class);
                        // The web page is reloaded on every page-1 success, including
                        // pull-to-refresh and the reload after posting a comment.
                        web.loadUrl(HomeApi.getInfoDetail(getIntent().getStringExtra("id")));
                        web.setDownloadListener(new MyWebViewDownLoadListener());
                        WebSettings webSettings = web.getSettings();
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        webSettings.setSupportZoom(true);
                        webSettings.setBuiltInZoomControls(true);
                        webSettings.setLoadWithOverviewMode(true);
                        webSettings.setUseWideViewPort(true);
                        tvInfoTitle.setText(mData.getTitle());
                        tvInfoType.setText(mData.getClassname());
                        tvInfoLook.setText(mData.getCommentnum()+"人评论");
                        tvSum.setText(mData.getCommentnum());
                        tvInfoDay.setText(mData.getAdddate());
                        // Layout manager and adapter are both replaced on each page-1 load, so the
                        // comment list starts over from the new data.
                        plvInformation.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        commentAdapter = new CommentAdapter(R.layout.item_info_chat, mData.getData(), getApplicationContext());
                        // Disabling nested scrolling lets the comments scroll together with the
                        // outer ScrollView instead of inside their own area.
                        plvInformation.setNestedScrollingEnabled(false);
                        plvInformation.setAdapter(commentAdapter);
                    } else {
                        refreshLayout.finishLoadMore(true);
                        // Example: if page 2 returns 10 comments, the shared list grows by 10 and
                        // the adapter is told to redraw all rows.
                        for (int i = 0; i < data.getData().size(); i++) {
                            mData.getData().add(data.getData().get(i));
                        }

                        commentAdapter.notifyDataSetChanged();
                    }
                } else {
                    refreshLayout.finishRefresh(false);
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                // Load-more raised page before sending, so a failed page 2 sets page back to 1 and
                // the next pull retries page 2. A page-1 failure, or one whose page has since
                // changed, leaves page as it is.
                if (page == requestedPage && page > 1) {
                    page--;
                }
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
            }
        });
    }
    /**
     * Download requests from the WebView are handed to an ACTION_VIEW intent for their URL, so
     * another app opens the file.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Flag 1 queries the favourite state and flag 0 toggles it, as the onResume and icon-click
     * calls pass them. A request is sent only when a stored userid exists.
     */
    private void getDoCollect(final int flag) {
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString())) {
            Map<String, String> params = HomeApi.referFav("20", SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString()
                    , SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                    SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString(), flag + "",
                    getIntent().getStringExtra("id"));
            Http.getOkhttp().post().url(BaseApi.url).params(params).enqueue(new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    Log.e("收藏", response.toString());
                    // For a query, only a response containing the not-favourited text shows the
                    // empty icon; any other response, including an error body, shows the
                    // favourited icon.
                    if (flag == 1) {
                        if (response.toString().contains("未收藏")) {
                            ivShoucang.setImageDrawable(getResources().getDrawable(R.mipmap.wshoucang));
                        } else {
                            ivShoucang.setImageDrawable(getResources().getDrawable(R.mipmap.icon_faved));
                        }
                    } else {
                        // For a toggle, only a response containing the cancel-success text shows
                        // the empty icon; any other response shows the favourited icon.
                        if (response.toString().contains("取消收藏成功")) {
                            ivShoucang.setImageDrawable(getResources().getDrawable(R.mipmap.wshoucang));
                        } else {
                            ivShoucang.setImageDrawable(getResources().getDrawable(R.mipmap.icon_faved));
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                }
            });
        } else {
            // Without a login a status query does nothing, while a tap on the icon opens
            // LoginActivity.
            if (flag == 0)
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        }
    }

    private void showShare() {
        // Sharing needs the loaded title, so it does nothing until a page-1 load has succeeded.
        if (mData == null) {
            return;
        }
        // The shared link is built as BaseApi.infourl, then the item id, then ".aspx".
        String url = BaseApi.infourl + getIntent().getStringExtra("id") + ".aspx";
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Both WeChat targets get the webpage share type; other platforms keep their
                // default handling.
                if (platform.getName().equals(Wechat.NAME) || platform.getName().equals(WechatMoments.NAME)) {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                }
            }
        });
        oks.setTitle(getString(R.string.app_name));
        oks.setTitleUrl(url);
        oks.setText(mData.getTitle());

        oks.setImageUrl(getIntent().getStringExtra("pic"));
        oks.setUrl(url);
        oks.show(this);
    }

    @OnClick({R.id.rl_back, R.id.rl_zhuanzai, R.id.iv_shoucang, R.id.ll_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.rl_zhuanzai:
                showShare();
                break;
            case R.id.iv_shoucang:
                getDoCollect(0);
                break;
            case R.id.ll_edit:
                pop();
                break;
        }
    }

    /**
     * A new popup view is inflated on every tap. The phone and picture rows are hidden, so only
     * text can be entered.
     */
    private void pop() {
        View upView = LayoutInflater.from(this).inflate(R.layout.pop_ask_response, null);
        myReply = upView.findViewById(R.id.et_popresponse_content);
        LinearLayout pho = upView.findViewById(R.id.ll_popresponse_pho);
        LinearLayout pic = upView.findViewById(R.id.ll_popresponse_pic);
        pho.setVisibility(View.GONE);
        pic.setVisibility(View.GONE);
        TextView send = upView.findViewById(R.id.tv_popresponse_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: empty text, more than 120 characters (for example a
                // 121-character reply only shows the length toast), no stored userid (opens
                // LoginActivity), and only then send.
                if (TextUtils.isEmpty(myReply.getText().toString())) {
                    ToastUtil.showToast(getApplicationContext(), "请输入内容");
                } else if (myReply.getText().toString().length() > 120) {
                    ToastUtil.showToast(getApplicationContext(), "不能超过120字");
                } else if (SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString().equals("")) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } else {
                    send(myReply.getText().toString());
                }
            }
        });
        // The view is measured first so its measured height can size the popup.
        CommonUtil.measureWidthAndHeight(upView);
        editPop = new CommonPopupWindow.Builder(this)
                .setView(upView)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.AnimSlow)
                .create();
        // setSoftInputMode stores a single mode, so the value in effect is adjust-resize from the
        // following call.
        editPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        editPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Anchored to llParent at the bottom edge, with no offset.
        editPop.showAtLocation(llParent, Gravity.BOTTOM, 0, 0);
        editPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Cleared once dismissed. send's success handler dismisses it only if it is
                // still open.
                editPop = null;
            }
        });
    }

    private void send(String content) {
        // Drops a pending post before sending the new one.
        sendHttp.cancel("send");
        Map<String, String> params = HomeApi.sendInfoChat(getIntent().getStringExtra("id"), getIntent().getStringExtra("channelid"),
                SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString(), content);
        sendHttp.post().url(BaseApi.url).tag("send").params(params).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("发送", response.toString());
                // Success is judged only by the response text containing the comment-success
                // marker. Other responses leave the popup open and show no message.
                if (response.toString().contains("评论成功")) {
                    if (editPop != null) {
                        editPop.dismiss();
                    }
                    // Reloading from page 1 rebuilds the list and header, so the new comment and
                    // the updated count appear.
                    page = 1;
                    laodDetail();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });
    }

    /**
     * Created on each page-1 load; appended pages only notify it.
     */
    private CommentAdapter commentAdapter;

    public class CommentAdapter extends BaseQuickAdapter<BeanInfoChat.Data, BaseViewHolder> {

        private Context context;

        public CommentAdapter(@LayoutRes int layoutResId, @Nullable List<BeanInfoChat.Data> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(final BaseViewHolder viewHolder, final BeanInfoChat.Data item) {
            // Glide is tied to the activity's lifecycle, and the userface drawable is shown when
            // an avatar fails to load.
            Glide.with(InfoDelActivity.this).load(item.getUserface()).error(R.mipmap.userface).into((ImageView) viewHolder.getView(R.id.sd_info_chatpic));
            viewHolder.setText(R.id.tv_info_chatname, item.getUsername());
            viewHolder.setText(R.id.tv_info_chatday, item.getAdddate());
            viewHolder.setText(R.id.tv_info_chatcontent, item.getContent());
        }
    }
}
