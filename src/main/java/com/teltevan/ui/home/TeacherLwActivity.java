/*
 * Shows a paged list of messages left for the teacher named by the "tcid" intent extra, and lets a
 * logged-in user post a new one from a popup at the bottom of the screen. intData posts the
 * current page number to the shared API URL. A page-1 response replaces mData and the adapter,
 * while later pages are appended to mData's list and the adapter is notified. Pull-to-refresh,
 * onResume and a successful post all reset page to 1 before reloading, and load-more moves forward
 * only while the server's page count is larger. The field page is shared by the listeners and the
 * asynchronous callbacks, so a response is handled according to the value page holds when it
 * arrives.
 */
package com.teltevan.ui.home;

import android.content.Context;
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
import com.teltevan.bean.home.BeanTeacherLw;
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

public class TeacherLwActivity extends BaseActivity {


    @BindView(R.id.plv_teacherlw_list)
    RecyclerView plvTeacherlwList;
    @BindView(R.id.et_teacherlw)
    TextView etTeacherlw;
    @BindView(R.id.tv_teacherlw_send)
    TextView tvTeacherlwSend;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_teamgroup_title)
    TextView tvTeamgroupTitle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Page number of the request most recently made, starting at 1. The response handler reads it
     * to choose between replacing the list and appending to it.
     */
    private int page = 1;
    /**
     * Built again on every page-1 response. Load-more can only reach page 2 after mData is set,
     * and mData is set together with this adapter, so the append branch always finds it.
     */
    private LwAdapter lwAdapter;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    /**
     * The open input popup, or null once it has been dismissed. The dismiss listener clears it,
     * and sendReply checks it before calling dismiss.
     */
    private CommonPopupWindow asPop;

    /**
     * Holds the first page's response, and its page count gates load-more. Later pages are added
     * into its data list and the adapter is then notified, which is how appended rows reach the
     * screen.
     */
    BeanTeacherLw mData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacherlw);
        ButterKnife.bind(this);
        MaterialHeader water = new MaterialHeader(getApplicationContext());
        refreshLayout.setRefreshHeader(water);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getApplicationContext()).setSpinnerStyle(SpinnerStyle.Scale));
        // With translation disabled, the list stays in place while the refresh header is pulled
        // down.
        refreshLayout
                .setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Setting page to 1 makes the success handler rebuild the list instead of
                // appending to it.
                page = 1;
                intData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Until a page has loaded there is no page count, so load-more only finishes the
                // footer.
                if (mData != null && mData.getPagecount()!=null) {
                    // Example: with a page count of "3", page 2 becomes 3 and loads. When page is
                    // already 3, 3 > 3 is false, so no request is sent and the end-of-list toast
                    // is shown.
                    if (Integer.parseInt(mData.getPagecount()) > page) {
                        page = page + 1;
                        intData();
                    } else {
                        refreshlayout.finishLoadMore(false);
                        ToastUtil.showToast(getApplicationContext(),"我们也是有底线的！");
                    }
                } else {
                    refreshlayout.finishLoadMore(false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this call is the screen's first load as well
        // as its reload on return.
        page = 1;
        intData();
    }

    MyOkHttp lwHttp = Http.getOkhttp();
    private void intData() {
        Map<String, String> params = HomeApi.getTeacherLwlist(
                getIntent().getStringExtra("tcid"),
                page+"");
        lwHttp.post().url(BaseApi.url).params(params).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("留言", response.toString());
                // Used only by the append branch. The page-1 branch parses the same text again
                // into mData.
                BeanTeacherLw data = JsonUtils.toBean(response.toString(), BeanTeacherLw.class);
                if(page==1){
                    refreshLayout.finishRefresh(true);
                    mData = JsonUtils.toBean(response.toString(), BeanTeacherLw.class);
                    // The layout manager and adapter are set anew each time the first page loads.
                    plvTeacherlwList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    lwAdapter = new LwAdapter(R.layout.item_teamtalk_speaks,mData.getData(), getApplicationContext());
                    plvTeacherlwList.setAdapter(lwAdapter);
                }else{
                    refreshLayout.finishLoadMore(true);
                    // New rows are appended in the order the server returned them, after the rows
                    // already shown.
                    for(int i=0;i<data.getData().size();i++){
                        mData.getData().add(data.getData().get(i));
                    }
                    lwAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // Both the footer and the header are finished, because the handler does not record
                // which gesture started the request.
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishRefresh(false);
                // Rolls back the increment made by load-more. Example: a failed request for page 3
                // returns page to 2, so the next load-more asks for page 3 again. Page 1 is never
                // decremented.
                if (page > 1) {
                    page = page - 1;
                }
                ToastUtil.showToast(getApplicationContext(),R.string.result_error);
            }
        });
    }

    /**
     * Tapping the on-screen input field does not take text there; like the send button, it opens
     * the input popup.
     */
    @OnClick({R.id.iv_back, R.id.et_teacherlw, R.id.tv_teacherlw_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.et_teacherlw:
            case R.id.tv_teacherlw_send:
                loginoutPop();
                break;
        }
    }

    /**
     * Builds the input popup from pop_ask_response with the photo and picture options hidden, so
     * only text can be sent.
     */
    private void loginoutPop() {
        View upView = LayoutInflater.from(this).inflate(R.layout.pop_ask_response, null);
        final EditText myReply= upView.findViewById(R.id.et_popresponse_content);
        LinearLayout pho = upView.findViewById(R.id.ll_popresponse_pho);
        LinearLayout pic = upView.findViewById(R.id.ll_popresponse_pic);
        TextView send = upView.findViewById(R.id.tv_popresponse_send);
        pho.setVisibility(View.GONE);
        pic.setVisibility(View.GONE);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends only when the text is non-empty and isLogin() is true. Otherwise the tap
                // does nothing and the popup stays open.
                if(!TextUtils.isEmpty(myReply.getText().toString())&isLogin()){
                    sendReply(myReply.getText().toString());//发送留言
                }
            }
        });
        // 设置宽高
        CommonUtil.measureWidthAndHeight(upView);
        // The height comes from the measurement just above, so the popup spans the full width and
        // is as tall as its content.
        asPop = new CommonPopupWindow.Builder(this).setView(upView)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight()).setBackGroundLevel(0.5f)// 设置背景透明度
                .setAnimationStyle(R.style.AnimSlow).create();

        asPop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        asPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Anchored to the bottom of the root layout, with the background dimmed to half.
        asPop.showAtLocation(llParent, Gravity.BOTTOM, 0, 0);
        // 设置显示软键盘
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Clearing the field on dismiss stops sendReply from dismissing a popup that is already
        // closed.
        asPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                asPop = null;
            }
        });
    }


   MyOkHttp sendHttp = Http.getOkhttp();
    /**
     * Sends the new message with the stored user name, id and token. Each value falls back to an
     * empty string when it has not been saved.
     */
    private void sendReply(String content) {
        Map<String, String> params = HomeApi.sendTeacherlw(
                getIntent().getStringExtra("tcid"),
                content,
                SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString());
        sendHttp.post().url(BaseApi.url).params(params).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("发送留言", response.toString());
                // Success is detected by finding the server's success text anywhere in the raw
                // JSON. Any other reply leaves the popup open and shows nothing.
                if(response.toString().contains("留言提交成功")){
                    // Reloads the first page so the new message can appear.
                    page = 1;
                    intData();
                    if (asPop != null) {
                        asPop.dismiss();
                    }
                    ToastUtil.showToast(getApplicationContext(),"留言提交成功");
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToast(getApplicationContext(),R.string.result_error);
            }
        });
    }



    /**
     * Binds each message row: the avatar, the poster's name, the date and the message text.
     */
    private class LwAdapter extends BaseQuickAdapter<BeanTeacherLw.Data,BaseViewHolder> {

        private Context context;
        public LwAdapter(@LayoutRes int layoutResId, @Nullable List<BeanTeacherLw.Data> data, Context context) {
            super(layoutResId, data);
            this.context=context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, BeanTeacherLw.Data item) {
            // If the avatar fails to load, the bundled default userface image is shown. The image
            // is center-cropped into the row's picture view.
            Glide.with(TeacherLwActivity.this).load(item.getUserface())
                    .error(R.mipmap.userface)
                    .centerCrop()
                    .into((ImageView) viewHolder.getView(R.id.sd_item_teamtalk_pic));
            viewHolder.setText(R.id.tv_item_teamtalk_name,item.getUsername());
            viewHolder.setText(R.id.tv_item_teamtalk_time,item.getAdddate());
            viewHolder.setText(R.id.tv_item_teamtalk_content,item.getContent());
        }
    }

}
