/*
 * Shows a course's message board and posts to it, page by page. onCreateView wires pull-down to
 * reload page 1 and pull-up to ask for the next page while pagecount allows, then loads page 1. On
 * success, loadChat either installs a new adapter or appends to the list. sendChat posts the
 * trimmed text and, on success, reloads from page 1. All of these share the page counter, so each
 * list reply first checks that its page is still current, and onDestroyView cancels every request
 * tagged "chat".
 */
package com.teltevan.ui.course;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.teltevan.api.BaseApi;
import com.teltevan.api.HomeApi;
import com.teltevan.base.BaseFragment;
import com.teltevan.bean.home.BeanInfoChat;
import com.teltevan.bean.mine.BeanUser;
import com.teltevan.netschool.R;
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
 * 互动的Fragment: the messages of a live course (jsonid 5385), read page by page through
 * coursechat and posted through addchat. Both go without a teacher id and with chattype
 * {@link #CHATTYPE}. coursechat answers like an article's comments (BeanInfoChat: success "true",
 * pagecount, data of userface, username, adddate, content); addchat answers success "true" or not,
 * with msg.
 */
public class FgcourseTab3 extends BaseFragment {

    /**
     * The board of a course's own interaction, as opposed to a single teacher's questions.
     */
    private static final String CHATTYPE = "1";

    /**
     * Kept across onCreateView calls: once inflated, the same view is bound and wired again rather
     * than inflated anew.
     */
    private View mView;
    Unbinder unbinder;
    /**
     * Only flParent is bound by ButterKnife; its window token is used to hide the keyboard after a
     * send.
     */
    @BindView(R.id.fl_parent)
    FrameLayout flParent;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rcvChat;
    private LinearLayout llEmpty;
    private EditText etContent;
    private TextView tvSend;
    private ChatAdapter chatAdapter;
    /**
     * Null until the first page-1 success. From then on the adapter's list is mData's list, so
     * appending to it changes what the adapter shows.
     */
    private BeanInfoChat mData;
    /**
     * The page last asked for, counted from 1. Pull-down, a send and the first load reset it to 1;
     * pull-up raises it; a failed later page lowers it again.
     */
    private int page = 1;
    /**
     * Requests are tagged "chat" so that onDestroyView can drop the ones still running.
     */
    MyOkHttp chatHttp = Http.getOkhttp();

    /**
     * Kept public and empty so the system can recreate the fragment; the arguments come from
     * newInstance.
     */
    public FgcourseTab3() {
    }

    /**
     * The "id" argument names the course for both coursechat and addchat.
     */
    public static FgcourseTab3 newInstance(String id, String jsonid) {
        FgcourseTab3 fg = new FgcourseTab3();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("jsonid", jsonid);
        fg.setArguments(bundle);
        return fg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fg_course_chat, null);
        }
        // Binding runs on every call because onDestroyView unbinds each time.
        unbinder = ButterKnife.bind(this, mView);
        refreshLayout = mView.findViewById(R.id.refreshLayout);
        rcvChat = mView.findViewById(R.id.rcv_chat);
        llEmpty = mView.findViewById(R.id.ll_empty);
        etContent = mView.findViewById(R.id.et_chat_content);
        tvSend = mView.findViewById(R.id.tv_chat_send);
        rcvChat.setLayoutManager(new LinearLayoutManager(getActivity()));
        tvSend.setOnClickListener(this);

        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reset before loading so the reply is treated as page 1 and replaces the list.
                page = 1;
                loadChat();
            }
        });
        //上拉加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // mData is set by a page-1 success; before that there is nothing to add to.
                if (mData != null && !TextUtils.isEmpty(mData.getPagecount())
                        && Integer.parseInt(mData.getPagecount()) > page) {
                    page = page + 1;
                    loadChat();
                } else {
                    refreshlayout.finishLoadMore(false);
                    ToastUtil.showToast(getActivity(), "我们也是有底线的！");
                }
            }
        });
        // Every onCreateView starts its first load from page 1.
        page = 1;
        loadChat();
        return mView;
    }

    private void loadChat() {
        Map<String, String> params = HomeApi.getConsultList("", CHATTYPE, getArguments().getString("id"), page + "",
                SharedPreferencesUtils.getParam(getActivity(), "apptoken", "").toString(),
                SharedPreferencesUtils.getParam(getActivity(), "userid", "").toString(),
                SharedPreferencesUtils.getParam(getActivity(), "username", "").toString());
        // Captures the page this request was sent for, so it can be compared with page when the
        // reply arrives.
        final int requestPage = page;
        chatHttp.post().url(BaseApi.url).tag("chat").params(params).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("互动列表", response.toString());
                BeanInfoChat data = JsonUtils.toBean(response.toString(), BeanInfoChat.class);
                // Suppose page 2 is loading when a pull-down sets page to 1. The late page-2 reply
                // sees 2 != 1, only ends the load-more animation and is dropped, so it cannot
                // append to the fresh list.
                if (requestPage != page) {
                    if (requestPage > 1) {
                        refreshLayout.finishLoadMore(false);
                    }
                    return;
                }
                if (!data.getSuccess().equals("true")) {
                    refreshLayout.finishRefresh(false);
                    refreshLayout.finishLoadMore(false);
                    // Rolls page back so the next pull-up asks for the same page again: a rejected
                    // page 3 leaves page at 2.
                    if (page > 1) {
                        page = page - 1;
                    }
                    return;
                }
                // Page 1 installs a new adapter on mData's list; later pages add to that list.
                if (page == 1) {
                    // Replacing mData drops any pages loaded earlier.
                    refreshLayout.finishRefresh(true);
                    mData = data;
                    chatAdapter = new ChatAdapter(R.layout.item_info_chat, mData.getData(), getActivity());
                    rcvChat.setAdapter(chatAdapter);
                } else {
                    refreshLayout.finishLoadMore(true);
                    // Appends to the list the adapter already holds; notifyDataSetChanged then
                    // redraws it.
                    mData.getData().addAll(data.getData());
                    chatAdapter.notifyDataSetChanged();
                }
                // The empty view shows only when no message is held after the update.
                llEmpty.setVisibility(mData.getData().size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                // Only a failure for the current page rolls the counter back; a stale request's
                // failure leaves it alone. Both animations are ended either way.
                if (requestPage == page && page > 1) {
                    page = page - 1;
                }
                // A request dropped in onDestroyView ends here with this text: no toast for it.
                if (!error_msg.equals("java.io.IOException: Canceled")) {
                    ToastUtil.showToast(getActivity(), R.string.result_error);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_chat_send:
                if (isLogin()) {
                    sendChat();
                }
                break;
        }
    }

    private void sendChat() {
        String content = etContent.getText().toString().trim();
        // Text that is empty after trimming, such as only spaces, is refused before any request is
        // made.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(getActivity(), "请输入内容");
            return;
        }
        Map<String, String> params = HomeApi.addchat("", CHATTYPE, getArguments().getString("id"), content, "",
                SharedPreferencesUtils.getParam(getActivity(), "apptoken", "").toString(),
                SharedPreferencesUtils.getParam(getActivity(), "userid", "").toString(),
                SharedPreferencesUtils.getParam(getActivity(), "username", "").toString());
        chatHttp.post().url(BaseApi.url).tag("chat").params(params).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("发表互动", response.toString());
                BeanUser reply = JsonUtils.toBean(response.toString(), BeanUser.class);
                // msg is shown whatever the outcome, so a refusal still reaches the user.
                if (!TextUtils.isEmpty(reply.getMsg())) {
                    ToastUtil.showToast(getActivity(), reply.getMsg());
                }
                // The list is read again from page 1, so the new message shows with the others.
                if (reply.getSuccess().equals("true")) {
                    etContent.setText("");
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden through the window token of flParent, the bound root
                    // view.
                    imm.hideSoftInputFromWindow(flParent.getWindowToken(), 0);
                    page = 1;
                    loadChat();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A failure leaves the typed text in place so it can be sent again.
                if (!error_msg.equals("java.io.IOException: Canceled")) {
                    ToastUtil.showToast(getActivity(), R.string.result_error);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Running requests tagged "chat" are cancelled along with the view; their failure
        // callbacks skip the toast for the cancel message.
        chatHttp.cancel("chat");
        unbinder.unbind();
    }

    /**
     * 互动消息的Adapter
     */
    public class ChatAdapter extends BaseQuickAdapter<BeanInfoChat.Data, BaseViewHolder> {
        private Context context;

        public ChatAdapter(@LayoutRes int layoutResId, @Nullable List<BeanInfoChat.Data> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, BeanInfoChat.Data item) {
            // A missing or failing face shows the default userface image.
            Glide.with(context).load(item.getUserface()).error(R.mipmap.userface).into((ImageView) viewHolder.getView(R.id.sd_info_chatpic));
            viewHolder.setText(R.id.tv_info_chatname, item.getUsername());
            viewHolder.setText(R.id.tv_info_chatday, item.getAdddate());
            viewHolder.setText(R.id.tv_info_chatcontent, item.getContent());
        }
    }
}
