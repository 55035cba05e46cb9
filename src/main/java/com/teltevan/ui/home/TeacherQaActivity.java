/*
 * Shows a paged list of questions asked of the teacher named by the "tcid" intent extra, and lets
 * a logged-in user post a question from a popup at the bottom of the screen. intData posts the
 * current page number to the shared API URL. A page-1 response rebuilds the adapter from a freshly
 * parsed mData, while later pages are appended to mData's list and the adapter is notified. A
 * failed request steps the page back. Each row can show an answer preview and opens one of two
 * answer screens, keyed by the row's topicid. Pull-to-refresh, onResume and a successful post all
 * restart from page 1.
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
import com.teltevan.bean.home.BeanQaList;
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

public class TeacherQaActivity extends BaseActivity {


    @BindView(R.id.plv_teacherqa_list)
    RecyclerView plvTeacherqaList;
    @BindView(R.id.et_teacherqa)
    TextView etTeacherqa;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_teamgroup_title)
    TextView tvTeamgroupTitle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Page number of the request most recently made, starting at 1. Listeners change it, and the
     * asynchronous response handler reads it when the reply arrives.
     */
    private int page = 1;
    /**
     * Replaced on every page-1 response. The append branch notifies it after adding rows to
     * mData's list.
     */
    private QaAdapter qaAdapter;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    /**
     * The open question popup, or null after it is dismissed. sendReply checks it before
     * dismissing.
     */
    private CommonPopupWindow asPop;
    /**
     * Holds the first page's response. Later pages are added into its data list, and its page
     * count decides whether load-more sends a request.
     */
    BeanQaList mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacherqa);
        ButterKnife.bind(this);
        MaterialHeader water = new MaterialHeader(getApplicationContext());
        refreshLayout.setRefreshHeader(water);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getApplicationContext()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout
                .setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarting at page 1 makes the response replace the whole list instead of
                // appending to it.
                page = 1;
                intData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Until a page has loaded there is no page count, so load-more does nothing and
                // the footer is finished without loading.
                if (mData != null && mData.getPagecount()!=null) {
                    // Example: with a page count of "4", page 3 becomes 4 and loads. At page 4 the
                    // end-of-list toast is shown instead, and no request is sent.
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
        // Runs every time the screen comes back, including after returning from the answer screens
        // opened from a row, and reloads from the first page.
        page = 1;
        intData();
    }

    MyOkHttp qaHttp = Http.getOkhttp();
    private void intData() {
        Map<String, String> params = HomeApi.getTeacherqaList(
                getIntent().getStringExtra("tcid"),
                page+"");
        qaHttp.post().url(BaseApi.url).params(params).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("提问记录", response.toString());
                // Used only when appending. The page-1 branch parses the response again into
                // mData.
                BeanQaList qaList = JsonUtils.toBean(response.toString(), BeanQaList.class);
                if(page==1){
                    refreshLayout.finishRefresh(true);
                    mData = JsonUtils.toBean(response.toString(), BeanQaList.class);
                    // The layout manager and adapter are set anew on each first-page load, backed
                    // by the list in the new mData.
                    plvTeacherqaList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    qaAdapter = new QaAdapter(R.layout.item_teacherqa_list,mData.getData(), getApplicationContext());
                    plvTeacherqaList.setAdapter(qaAdapter);
                }else{
                    refreshLayout.finishLoadMore(true);
                    // Rows from the new page are added after the existing ones, in server order.
                    for(int i=0;i<qaList.getData().size();i++){
                        mData.getData().add(qaList.getData().get(i));
                    }
                    qaAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // Finishes both the header and the footer, since either gesture may have started
                // the request.
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishRefresh(false);
                // Undoes the load-more increment so the failed page is requested again next time.
                // Page 1 is left unchanged.
                if (page > 1) {
                    page = page - 1;
                }
                ToastUtil.showToast(getApplicationContext(),R.string.result_error);
            }
        });
    }

    /**
     * Both the send button and the input field open the question popup. Text is typed only inside
     * the popup.
     */
    @OnClick({R.id.iv_back, R.id.tv_send, R.id.et_teacherqa})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_send:
            case R.id.et_teacherqa:
                loginoutPop();
                break;
        }
    }


    /**
     * Inflates the same pop_ask_response layout as the message screen, with the photo and picture
     * options hidden, so a question is text only.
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
                // The question is sent only when the text is non-empty and isLogin() returns true.
                // Otherwise the tap is ignored and the popup stays open.
                if(!TextUtils.isEmpty(myReply.getText().toString())&isLogin()){
                    sendReply(myReply.getText().toString());//发送提问
                }
            }
        });
        // 设置宽高
        CommonUtil.measureWidthAndHeight(upView);
        // Spans the full width, uses the measured content height and dims the background to half.
        asPop = new CommonPopupWindow.Builder(this).setView(upView)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight()).setBackGroundLevel(0.5f)// 设置背景透明度
                .setAnimationStyle(R.style.AnimSlow).create();

        asPop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        asPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Shown at the bottom of the root layout. The input method manager is then asked to bring
        // up the keyboard.
        asPop.showAtLocation(llParent, Gravity.BOTTOM, 0, 0);
        // 设置显示软键盘
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Clearing asPop on dismiss lets sendReply tell whether the popup is still showing.
        asPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                asPop = null;
            }
        });
    }

    MyOkHttp replyHttp = Http.getOkhttp();
    /**
     * Posts the question with the stored user name, id and token, each read from SharedPreferences
     * with an empty-string default.
     */
    private void sendReply(String content) {
        Map<String, String> params = HomeApi.sendteacherqa(
                getIntent().getStringExtra("tcid"),
                content,
                SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString());
        replyHttp.post().url(BaseApi.url).params(params).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("提问返回", response.toString());
                BeanQaList data = JsonUtils.toBean(response.toString(), BeanQaList.class);
                // Success is decided by the parsed msg field equalling the exact success text. Any
                // other message leaves the popup open with no toast.
                if(data.getMsg().equals("问答提交成功")){
                    page=1;
                    intData();
                    // Hides the keyboard using the activity window's token before the popup is
                    // closed.
                    InputMethodManager imm= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if(imm!=null){
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
                    }
                    if(asPop!=null){
                        asPop.dismiss();
                    }
                    page=1;
                    intData();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToast(getApplicationContext(),R.string.result_error);
            }
        });
    }



    /**
     * Binds each question row: the asker's avatar, name, date and question text, an optional
     * answer preview, and two click targets that open answer screens.
     */
    private class QaAdapter extends BaseQuickAdapter<BeanQaList.Data,BaseViewHolder> {

        private Context context;
        public QaAdapter(@LayoutRes int layoutResId, @Nullable List<BeanQaList.Data> data, Context context) {
            super(layoutResId, data);
            this.context=context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final BeanQaList.Data item) {
            // If the avatar fails to load, the bundled default userface image is used.
            Glide.with(TeacherQaActivity.this).load(item.getUserimage())
                    .error(R.mipmap.userface)
                    .centerCrop()
                    .into((ImageView) viewHolder.getView(R.id.sd_teacherqa_pic));
            viewHolder.setText(R.id.tv_teacherqa_name,item.getUsername());
            viewHolder.setText(R.id.tv_teacherqa_day,item.getAdddate());
            viewHolder.setText(R.id.tv_teacherqa_content,item.getContent());
            // Rows are recycled, so both branches set the answer block's visibility explicitly. A
            // reused row would otherwise keep the previous item's state. A null answerer name is
            // taken to mean no answer yet.
            if(item.getAskusername()==null){
                viewHolder.setVisible(R.id.ll_teacherqa_answer,false);
            }else{
                viewHolder.setVisible(R.id.ll_teacherqa_answer,true);
                viewHolder.setText(R.id.tv_teacherqa_answername,item.getAskusername());
                viewHolder.setText(R.id.tv_teacherqa_answercontent,item.getAskcontent());
                // Example: a post count of 5 gives "共5条回复>".
                viewHolder.setText(R.id.tv_teacherqa_answersum,"共"+item.getPostnum()+"条回复>");
            }
            // A new listener is set on every bind, replacing the one left by the item that
            // previously used this view. A click therefore always refers to the current item.
            ImageView mBtn= viewHolder.getView(R.id.iv_btn);
            mBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the topic id with the question's author and text, so the answer
                    // screen can show the question it belongs to.
                    Intent intent=new Intent(getApplicationContext(),TeacheraActivity.class);
                    intent.putExtra("topicid",item.getTopicid());
                    intent.putExtra("username",item.getUsername());
                    intent.putExtra("content",item.getContent());
                    startActivity(intent);
                }
            });
            // The reply-count text opens the list of answers, and only the topic id is passed
            // along.
            TextView qqSum= viewHolder.getView(R.id.tv_teacherqa_answersum);
            qqSum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(getApplicationContext(),TeacheraListActivity.class);
                    intent.putExtra("topicid",item.getTopicid());
                    startActivity(intent);
                }
            });

        }
    }
}
