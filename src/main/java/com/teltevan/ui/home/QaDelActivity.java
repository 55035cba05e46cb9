/*
 * Shows one question thread: a header with the title, text, reward, date, asker and up to three
 * images, then a paged list of answers with actions to reply, accept, delete and report.
 * loadDetail posts the "askcontent" request for the "topicid" intent extra at the current page. A
 * page-1 result rebuilds mDatas and the adapter, while later pages append to mDatas' answer list.
 * The ⋯ button and answer rows open getQaPop, whose buttons call selBest, deleteQ or deleteA, and
 * the reply bar opens pop, whose send button calls send. A successful accept, answer delete or
 * reply reloads from page 1, and a successful question delete leaves the screen.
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
import android.widget.RelativeLayout;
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
import com.teltevan.bean.home.BeanQaDetail;
import com.teltevan.bean.home.BeanResponse;
import com.teltevan.bean.mine.BeanUser;
import com.teltevan.netschool.R;
import com.teltevan.utils.CommonPopupWindow;
import com.teltevan.utils.CommonUtil;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class QaDelActivity extends BaseActivity {
    @BindView(R.id.iv_qadetail_share)
    ImageView ivQadetailShare;
    @BindView(R.id.iv_qadetail_more)
    ImageView ivQadetailMore;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_qadetail_title)
    TextView tvQadetailTitle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.tv_itemhead_title)
    TextView title;
    @BindView(R.id.tv_itemhead_content)
    TextView content;
    @BindView(R.id.sd_itemhead_pic0)
    ImageView pic0;
    @BindView(R.id.sd_itemhead_pic1)
    ImageView pic1;
    @BindView(R.id.sd_itemhead_pic2)
    ImageView pic2;
    @BindView(R.id.tv_itemhead_score)
    TextView score;
    @BindView(R.id.tv_itemhead_time)
    TextView time;
    @BindView(R.id.tv_itemhead_username)
    TextView username;
    @BindView(R.id.sd_itemhead_userpic)
    ImageView userpic;
    @BindView(R.id.lv_qadetail_list)
    RecyclerView rcvList;
    @BindView(R.id.ll_qadetail_response)
    LinearLayout llQadetailResponse;
    /**
     * One-based page of answers last requested. It is raised before a load-more request and
     * lowered again if that request fails, and it is reset to 1 by refresh and after every
     * successful change.
     */
    private int page = 1;
    /**
     * Stays null until the first page-1 response arrives. After that it holds the header fields
     * and the answer list the adapter shares, so answers from later pages added to this same list
     * are seen by notifyDataSetChanged.
     */
    private BeanQaDetail mDatas;
    private RechargeListAd delAdapter;
    /**
     * rePop is the reply popup and listPop the action popup. Each is set back to null when
     * dismissed, so the request callbacks check for null before dismissing.
     */
    private CommonPopupWindow rePop, listPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qadetail);
        ButterKnife.bind(this);


        // Material header for pull-to-refresh and a scaling classic footer for load-more; turning
        // off header translation keeps the content in place while the header shows.
        MaterialHeader water = new MaterialHeader(getApplicationContext());
        refreshLayout.setRefreshHeader(water);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getApplicationContext()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarting at page 1 makes the success handler replace the data and adapter
                // instead of appending.
                page = 1;
                loadDetail();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more needs page-1 data that carries a page count. For example, with
                // pagecount "3" and page 2, page becomes 3 and loads; at page 3 the footer closes
                // with no more data and a toast is shown.
                if (mDatas != null && mDatas.getPagecount() != null) {
                    if (Integer.parseInt(mDatas.getPagecount()) > page) {
                        page++;
                        loadDetail();
                    } else {
                        refreshLayout.finishLoadMore(false);
                        ToastUtil.showToast(getApplicationContext(), "我们也是有底线的！");
                    }
                } else {
                    // Without header data there is no count to compare against, so the footer is
                    // simply closed.
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
        // First load of page 1; header views and the list are filled in by its success handler.
        loadDetail();
        // The ⋯ in the question's header opens the question's popup (isq 0), where its asker may
        // delete it while no loaded answer is accepted.
        ivQadetailMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps before the first page has loaded, since there is no question data
                // to show yet.
                if (mDatas == null)
                    return;
                String isbest = "0";
                for (int i = 0; i < mDatas.getData().size(); i++) {
                    if (mDatas.getData().get(i).getIsbest().equals("1"))
                        isbest = "1";
                }
                // Empty answer-user and post ids are passed because isq 0 marks the question
                // itself; the question title is shown as the popup text.
                getQaPop(mDatas.getUserid(), mDatas.getTopicid(), "", "", 0, mDatas.getTitle(), isbest);
            }
        });
    }


    private void loadDetail() {
        // Request parameters are the "askcontent" action, the topic id from the intent, the page
        // as a string, and the stored username, userid and apptoken, each falling back to "" when
        // not stored.
        Map<String, String> params = HomeApi.getAskDetail("askcontent", getIntent().getStringExtra("topicid"), page + "",
                SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString());

        Http.getOkhttp().post().url(BaseApi.url).params(params).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("问题详情", response.toString());
                // Parsed copy used only by the append branch; the page-1 branch parses the
                // response again into mDatas.
                BeanQaDetail data = JsonUtils.toBean(response.toString(), BeanQaDetail.class);
                // Branches on page as it is when the response arrives, so a refresh or reload in
                // between decides whether this result replaces or appends.
                if (page == 1) {
                    refreshLayout.finishRefresh(true);
                    mDatas = JsonUtils.toBean(response.toString(), BeanQaDetail.class);
                    rcvList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    // A new adapter is built on every page-1 load over mDatas' own list, and it
                    // also takes the total answer count shown on the first row.
                    delAdapter = new RechargeListAd(R.layout.item_qadetail_list, mDatas.getData(), getApplicationContext(),
                            mDatas.getRecordcount());
                    rcvList.setAdapter(delAdapter);
                    title.setText(mDatas.getTitle());
                    content.setText(mDatas.getContent());
                    score.setText(mDatas.getReward() + "分");
                    time.setText(mDatas.getAdddate());
                    username.setText(mDatas.getUsername());
                    Glide.with(getApplicationContext()).load(mDatas.getUserimage()).error(R.mipmap.userface).into(userpic);
                    // Makes one image view visible per image, for at most three; any index above 2
                    // matches no case and is skipped. These views are only ever made visible here,
                    // never hidden again.
                    for (int i = 0; i < mDatas.getImageids().size(); i++) {
                        switch (i) {
                            case 0:
                                pic0.setVisibility(View.VISIBLE);
                                Glide.with(getApplicationContext()).load(mDatas.getImageids().get(0)).error(R.mipmap.userface).into(pic0);
                                break;
                            case 1:
                                pic1.setVisibility(View.VISIBLE);
                                Glide.with(getApplicationContext()).load(mDatas.getImageids().get(1)).error(R.mipmap.userface).into(pic1);
                                break;
                            case 2:
                                pic2.setVisibility(View.VISIBLE);
                                Glide.with(getApplicationContext()).load(mDatas.getImageids().get(2)).error(R.mipmap.userface).into(pic2);
                                break;
                        }

                    }

                } else {
                    refreshLayout.finishLoadMore(true);
                    // New answers are added to the list the adapter already holds, then one notify
                    // redraws the whole list.
                    for (int i = 0; i < data.getData().size(); i++) {
                        mDatas.getData().add(data.getData().get(i));
                    }
                    delAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // Undoes the load-more increment: if loading page 3 from page 2 fails, page goes
                // back to 2, so the next load-more asks for page 3 again. Both finish calls run so
                // whichever indicator is active gets closed.
                if (page > 1)
                    page--;
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishRefresh(true);
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });
    }

    /**
     * ButterKnife routes the back button and the reply bar here; the reply bar opens the reply
     * popup.
     */
    @OnClick({R.id.rl_back, R.id.ll_qadetail_response})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.ll_qadetail_response:
                pop();
                break;
        }
    }

    /**
     * Binds each BeanResponse answer to item_qadetail_list. Recordcount is the total answer count
     * from the page-1 response, shown above the first row.
     */
    public class RechargeListAd extends BaseQuickAdapter<BeanResponse, BaseViewHolder> {
        private Context context;
        private String Recordcount;

        public RechargeListAd(@LayoutRes int layoutResId, @Nullable List<BeanResponse> data, Context context, String Recordcount) {
            super(layoutResId, data);
            this.context = context;
            this.Recordcount = Recordcount;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, BeanResponse item) {
            // Only the row at position 0 shows the count; for example, Recordcount "12" gives
            // "12人回答". All other rows hide it, since views are recycled.
            if (viewHolder.getAdapterPosition() == 0) {
                viewHolder.setVisible(R.id.tv_item_qadetail_num, true);
                viewHolder.setText(R.id.tv_item_qadetail_num, Recordcount + "人回答");
            } else
                viewHolder.setVisible(R.id.tv_item_qadetail_num, false);
            // The accepted badge is hidden only when isbest is exactly "0"; any other value shows
            // it.
            if (item.getIsbest().equals("0"))
                viewHolder.setVisible(R.id.tv_item_qadetail_isbest, false);
            else
                viewHolder.setVisible(R.id.tv_item_qadetail_isbest, true);
            // An empty defaultpic hides the answer picture. Otherwise Glide loads it and falls
            // back to icon_nopic on error.
            if (item.getDefaultpic().equals(""))
                viewHolder.setVisible(R.id.sd_item_qadetail_pic, false);
            else {
                viewHolder.setVisible(R.id.sd_item_qadetail_pic, true);
                Glide.with(QaDelActivity.this).load(item.getDefaultpic()).error(R.mipmap.icon_nopic).into((ImageView) viewHolder.getView(R.id.sd_item_qadetail_pic));
            }
            // The author's image falls back to the userface icon when it fails to load.
            Glide.with(QaDelActivity.this).load(item.getUserimage()).error(R.mipmap.userface).into((ImageView) viewHolder.getView(R.id.sd_item_qadetail_headpic));
            viewHolder.setText(R.id.tv_item_qadetail_username, item.getUsername());
            viewHolder.setText(R.id.tv_item_qadetail_content, item.getContent());
            // Reply and praise counts are set to the literal "0" rather than taken from the
            // answer.
            viewHolder.setText(R.id.tv_item_qadetail_reply, "0");
            viewHolder.setText(R.id.tv_item_qadetail_praise, "0");


            // This ll_parent is the row's own view and hides the activity field of the same name.
            LinearLayout llParent = viewHolder.getView(R.id.ll_parent);
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loop returns with no popup once any loaded answer is accepted, so the
                    // isbest passed on is always "0".
                    String isbest = "0";
                    for (int i = 0; i < mDatas.getData().size(); i++) {
                        if (mDatas.getData().get(i).getIsbest().equals("1"))
                            return;
                    }
                    // isq 1 marks an answer, so both the question asker's id and the answer
                    // author's id go to the popup along with the answer's post id.
                    getQaPop(mDatas.getUserid(), mDatas.getTopicid(), item.getUserid(), item.getPostid(), 1, item.getContent(), isbest);
                }
            });
        }
    }

    /**
     * Builds and shows the action popup in listPop. The accept, question-delete and answer-delete
     * buttons are shown or hidden according to isq, isbeas and which of quserid and auserid match
     * the stored userid. Report and cancel are not changed here.
     */
    private void getQaPop(String quserid, String topicid, String auserid, String postid, int isq, String mcontent, String isbeas) {
        View upView = LayoutInflater.from(this).inflate(R.layout.pop_ask_accept, null);

        TextView content = upView.findViewById(R.id.tv_accept_content);
        TextView accept = upView.findViewById(R.id.tv_accept);
        TextView qdelete = upView.findViewById(R.id.tv_accept_q);
        TextView adelete = upView.findViewById(R.id.tv_accept_a);
        TextView jb = upView.findViewById(R.id.tv_accept_jb);
        TextView cancel = upView.findViewById(R.id.tv_accept_cancel);

        content.setText(mcontent);

        if (isq == 0) {                     //是问题
            // The single & evaluates both sides. Question delete appears only when nothing is
            // accepted and the stored userid is the asker; otherwise all three action buttons are
            // hidden.
            if (isbeas.equals("0") & quserid.equals(SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString())) {
                accept.setVisibility(View.GONE);
                qdelete.setVisibility(View.VISIBLE);
                adelete.setVisibility(View.GONE);
            } else {
                accept.setVisibility(View.GONE);
                qdelete.setVisibility(View.GONE);
                adelete.setVisibility(View.GONE);
            }

        } else {                            //是回答
            if (isbeas.equals("0")) {       //未被采纳
                // With nothing accepted: if the user is both asker and answerer, accept and answer
                // delete show; if only the answerer, answer delete; if only the asker, accept and
                // answer delete; if neither, none.
                if (quserid.equals(SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString())
                        & auserid.equals(SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString())) {
                    accept.setVisibility(View.VISIBLE);
                    qdelete.setVisibility(View.GONE);
                    adelete.setVisibility(View.VISIBLE);
                } else if (!quserid.equals(SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString())
                        & auserid.equals(SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString())) {
                    accept.setVisibility(View.GONE);
                    qdelete.setVisibility(View.GONE);
                    adelete.setVisibility(View.VISIBLE);
                } else if (quserid.equals(SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString())
                        & !auserid.equals(SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString())) {
                    accept.setVisibility(View.VISIBLE);
                    qdelete.setVisibility(View.GONE);
                    adelete.setVisibility(View.VISIBLE);
                } else {
                    accept.setVisibility(View.GONE);
                    qdelete.setVisibility(View.GONE);
                    adelete.setVisibility(View.GONE);
                }
            } else {
                // Once an answer is accepted, none of the three action buttons are shown for
                // answers.
                accept.setVisibility(View.GONE);
                qdelete.setVisibility(View.GONE);
                adelete.setVisibility(View.GONE);
            }
        }


        // Each action checks isLogin before sending its request. On success deleteQ and deleteA
        // dismiss this popup; selBest reloads without dismissing it.
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin())
                    selBest(postid);
            }
        });
        qdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin())
                    deleteQ();
            }
        });
        adelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin())
                    deleteA(postid);
            }
        });
        jb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Report sends no request; it only closes the popup and shows a toast.
                listPop.dismiss();
                ToastUtil.showToast(getApplicationContext(), "举报成功");
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listPop.dismiss();
            }
        });

        // Measuring first supplies the height for the popup, which is full width at the measured
        // height with the background dimmed to 0.5.
        CommonUtil.measureWidthAndHeight(upView);
        listPop = new CommonPopupWindow.Builder(this).setView(upView)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.AnimSlow).create();
        listPop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        listPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Anchored to the bottom of the screen through the activity's root layout.
        listPop.showAtLocation(llParent, Gravity.BOTTOM, 0, 0);
        // Clearing listPop on dismiss lets the delete callbacks skip dismissing a popup that is
        // already gone.
        listPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listPop = null;
            }
        });
    }

    /**
     * 采纳回答
     *
     * @param postid
     */
    private void selBest(String postid) {
        // The GET URL is built from the topic id, the stored credentials and the chosen post id.
        // When success is "true", page 1 is reloaded so the accepted badge appears; the server's
        // msg is toasted in either case.
        String url = HomeApi.getSelBest(mDatas.getTopicid(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(),
                postid);
        Http.getOkhttp().get().url(url).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("采纳答案", response.toString());
                BeanUser data = JsonUtils.toBean(response.toString(), BeanUser.class);
                if (data.getSuccess().equals("true")) {
                    page = 1;
                    loadDetail();
                    ToastUtil.showToast(getApplicationContext(), data.getMsg());
                } else
                    ToastUtil.showToast(getApplicationContext(), data.getMsg());
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });
    }

    /**
     * 删除问题
     */
    private void deleteQ() {
        // The GET URL is built from the topic id and the stored credentials. When success is
        // "true" the screen is closed through onBackPressed, then the msg is toasted and the popup
        // dismissed if it is still open.
        String url = HomeApi.getDeleteQ(mDatas.getTopicid(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString());
        Http.getOkhttp().get().url(url).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("删除问题", response.toString());
                BeanUser data = JsonUtils.toBean(response.toString(), BeanUser.class);
                if (data.getSuccess().equals("true")) {
                    onBackPressed();
                    ToastUtil.showToast(getApplicationContext(), data.getMsg());
                    if (listPop != null)
                        listPop.dismiss();
                } else
                    ToastUtil.showToast(getApplicationContext(), data.getMsg());
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });

    }

    /**
     * 删除回答
     *
     * @param postid
     */
    private void deleteA(String postid) {
        // The GET URL is built from the topic id, the stored credentials and the answer's post id.
        // When success is "true", page 1 is reloaded so the deleted answer drops out of the list.
        String url = HomeApi.getDeleteA(mDatas.getTopicid(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(),
                postid);
        Http.getOkhttp().get().url(url).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("删除答案", response.toString());
                BeanUser data = JsonUtils.toBean(response.toString(), BeanUser.class);
                if (data.getSuccess().equals("true")) {
                    page = 1;
                    loadDetail();
                    ToastUtil.showToast(getApplicationContext(), data.getMsg());
                    if (listPop != null)
                        listPop.dismiss();
                } else
                    ToastUtil.showToast(getApplicationContext(), data.getMsg());
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });
    }

    /**
     * Builds the reply popup in rePop with only a text field and a send button; the phone and
     * picture sections are hidden.
     */
    private void pop() {
        View upView = LayoutInflater.from(this).inflate(R.layout.pop_ask_response, null);
        final EditText myReply = upView.findViewById(R.id.et_popresponse_content);
        LinearLayout pho = upView.findViewById(R.id.ll_popresponse_pho);
        LinearLayout pic = upView.findViewById(R.id.ll_popresponse_pic);
        TextView send = upView.findViewById(R.id.tv_popresponse_send);

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard when the input method manager reports it is active, so the
        // field can be typed into.
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        pho.setVisibility(View.GONE);
        pic.setVisibility(View.GONE);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends only when the text is not empty and the user is logged in; the single &
                // still calls isLogin when the text is empty.
                if (!TextUtils.isEmpty(myReply.getText().toString()) & isLogin())
                    send(myReply.getText().toString());
            }
        });


        CommonUtil.measureWidthAndHeight(upView);
        rePop = new CommonPopupWindow.Builder(this).setView(upView)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.AnimSlow).create();
        rePop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        rePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Shown at the bottom of the screen the same way as the action popup, and cleared to null
        // on dismiss.
        rePop.showAtLocation(llParent, Gravity.BOTTOM, 0, 0);
        rePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rePop = null;
            }
        });


    }

    /**
     * 问题回复
     */
    private void send(String content) {
        // The POST parameters are the "asksavetopic" action, the topic id from the intent, the
        // reply text, the stored credentials and a final empty string.
        Map<String, String> params = HomeApi.getReply("asksavetopic",
                getIntent().getStringExtra("topicid"),
                content,
                SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(),
                "");


        Http.getOkhttp().post().url(BaseApi.url)
                .params(params)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("回复", response.toString());

                        BeanUser data = JsonUtils.toBean(response.toString(), BeanUser.class);

                        // When success is "true" the msg is toasted, the reply popup closed, and
                        // page 1 reloaded so the new answer appears in the list; otherwise only
                        // the msg is shown and the popup stays open.
                        if (data.getSuccess().equals("true")) {
                            ToastUtil.showToast(getApplicationContext(), data.getMsg());
                            if (rePop != null)
                                rePop.dismiss();
                            page = 1;
                            loadDetail();
                        } else {
                            ToastUtil.showToast(getApplicationContext(), data.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                    }
                });
    }

}
