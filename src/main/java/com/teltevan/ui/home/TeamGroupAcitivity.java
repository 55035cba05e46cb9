/*
 * Shows one group's detail screen: a header with the group's name, counts, photo, title, intro and
 * notice, and under it a pull-to-refresh list of topics fetched page by page from BaseApi.url.
 * intData is the only list loader. onResume, pull-down refresh and the two tab clicks set page to
 * 1 before calling it, while load-more raises page first. The fields page, d and mData are shared
 * by all these paths: a page-1 reply replaces mData and installs a fresh adapter, and later pages
 * append their items to mData's list. A separate request joins the group and sets the join
 * button's text from the reply.
 */
package com.teltevan.ui.home;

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
import com.teltevan.bean.home.BeanTeamgroup;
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

public class TeamGroupAcitivity extends BaseActivity {

    @BindView(R.id.tv_teamgroup_teamname)
    TextView tvTeamgroupTeamname;
    @BindView(R.id.tv_teamgroup_man)
    TextView tvTeamgroupMan;
    @BindView(R.id.tv_teamgroup_talksum)
    TextView tvTeamgroupTalksum;
    @BindView(R.id.sd_teamgroup_face)
    ImageView sdTeamgroupFace;
    @BindView(R.id.tv_teamgroup_subject)
    TextView tvTeamgroupSubject;
    @BindView(R.id.tv_teamgroup_word)
    TextView tvTeamgroupWord;
    @BindView(R.id.tv_teamgroup_notice)
    TextView tvTeamgroupNotice;
    @BindView(R.id.tv_team_recommend)
    TextView tvTeamRecommend;
    @BindView(R.id.v_team_recommend)
    View vTeamRecommend;
    @BindView(R.id.tv_team_topic)
    TextView tvTeamTopic;
    @BindView(R.id.v_team_topic)
    View vTeamTopic;
    @BindView(R.id.plv_team_topic)
    RecyclerView mListview;
    @BindView(R.id.tv_teamgroup_addteam)
    TextView addTeam;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Holds the parsed page-1 reply. Later pages only append items to its getData() list, so the
     * header fields always come from the last page-1 load.
     */
    private BeanTeamgroup mData;
    /**
     * Page of the last request sent, starting at 1. Load-more raises it before requesting, and a
     * failed request lowers it again, so it keeps matching the pages already shown.
     */
    private int page = 1;
    /**
     * Sent as the third argument of HomeApi.getTeamGroup and passed on to the search screen. The
     * tab clicks set it to "0" or "1".
     */
    private String d = "0";
    /**
     * Requests are tagged "team" here and "add" on the other client, and cancel works by tag, so
     * cancelling one kind leaves the other running.
     */
    MyOkHttp teamHttp = Http.getOkhttp();
    MyOkHttp addHttp = Http.getOkhttp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teamgroup);
        ButterKnife.bind(this);

        MaterialHeader water = new MaterialHeader(getApplicationContext());

        refreshLayout.setRefreshHeader(water);

        refreshLayout.setRefreshFooter(new ClassicsFooter(getApplicationContext()).setSpinnerStyle(SpinnerStyle.Scale));
        //内容跟随偏移
        refreshLayout.setEnableHeaderTranslationContent(false);

        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-down always restarts at page 1, so the success handler rebuilds the list
                // instead of appending to it.
                page = 1;
                intData();
            }
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Without a parsed first page or a page count there is nothing to compare against,
                // so the load-more spinner is just stopped.
                if (mData != null && mData.getPagecount() != null) {
                    // The page count arrives as text, and parseInt throws on a non-numeric value.
                    // Example: with pagecount "3" and page 2, page becomes 3 and loads; with page
                    // 3, no request is sent and the end-of-list toast shows.
                    if (Integer.parseInt(mData.getPagecount()) > page) {
                        page++;
                        intData();
                    } else {
                        refreshlayout.finishLoadMore(false);
                        ToastUtil.showToast(getApplicationContext(), "我们也是有底线的！");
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

        // This runs on every return to the screen, not only the first, and keeps the current tab.
        // It reloads from page 1 so the list is replaced instead of appended to.
        page = 1;
        intData();

    }

    //初始化加载数据
    private void intData() {
        // Cancelling a pending list request first keeps an older reply from overwriting a newer
        // one after a quick tab switch or refresh. The cancelled call ends in onFailure, which
        // ignores it.
        teamHttp.cancel("team");
        // The group id comes from the launching Intent's "id" extra, page is sent as text, and the
        // last argument is empty.
        Map<String, String> map = HomeApi.getTeamGroup(getIntent().getStringExtra("id"), page + "", d, "");

        teamHttp.post()
                .url(BaseApi.url)
                .tag("team")
                .params(map)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("小组详情", response.toString());
                        // Page 1 covers the first load, refreshes and tab switches alike, and
                        // replaces both the data and the adapter.
                        if (page == 1) {
                            refreshLayout.finishRefresh(true);
                            mData = JsonUtils.toBean(response.toString(), BeanTeamgroup.class);
                            myAdapter = new TeamAdapter(R.layout.item_team_list, mData.getData(), getApplicationContext());
                            mListview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            mListview.setAdapter(myAdapter);
                            // The click reads mData when it happens, so after a reload the
                            // position is resolved against the newest data.
                            myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    Intent intent = new Intent(getApplicationContext(), TeamTalkDetailActivity.class);
                                    intent.putExtra("topicid", mData.getData().get(position).getTopicid());
                                    startActivity(intent);
                                }
                            });
                        } else {
                            // Later pages are parsed on their own and their items are appended in
                            // order to the existing list.
                            refreshLayout.finishLoadMore(true);
                            BeanTeamgroup adddata = JsonUtils.toBean(response.toString(), BeanTeamgroup.class);
                            for (int i = 0; i < adddata.getData().size(); i++) {
                                mData.getData().add(adddata.getData().get(i));
                            }
                        }
                        // This runs for both branches, and the header below is rewritten from
                        // mData after every successful reply.
                        myAdapter.notifyDataSetChanged();
                        tvTeamgroupTeamname.setText(mData.getUsername());
                        tvTeamgroupMan.setText(mData.getStudentnum());
                        tvTeamgroupTalksum.setText(mData.getTopicnum());
                        Glide.with(getApplicationContext()).load(mData.getPhoto()).into(sdTeamgroupFace);
                        tvTeamgroupSubject.setText(mData.getTitle());
                        tvTeamgroupWord.setText(mData.getIntro());
                        // The group's class name is stored in shared preferences under
                        // "bbsclassname" on each successful load.
                        SharedPreferencesUtils.setParam(getApplicationContext(), "bbsclassname", mData.getClassname());

                        // An empty rules string hides the notice. Otherwise the notice is shown
                        // with a bracketed prefix.
                        if (mData.getBoardrules().equals("")) {
                            tvTeamgroupNotice.setVisibility(View.GONE);
                        } else {
                            tvTeamgroupNotice.setVisibility(View.VISIBLE);
                            tvTeamgroupNotice.setText("【公告】" + mData.getBoardrules());
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A cancellation from intData or onDestroy arrives with exactly this
                        // message. It is not treated as an error, so no toast is shown and page is
                        // left as it is.
                        if (!error_msg.equals("java.io.IOException: Canceled")) {
                            ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                            // Undoes the increment made by load-more, so a retry asks for the same
                            // page. Page 1 is never lowered.
                            if (page > 1) {
                                page--;
                            }
                        }
                        // Both spinners are stopped, whichever action started the request.
                        refreshLayout.finishLoadMore(false);
                        refreshLayout.finishRefresh(false);
                    }
                });
    }

    /**
     * One handler for all six clickable views. The binding class routes every one of them here by
     * view id.
     */
    @OnClick({R.id.iv_back, R.id.iv_team_seach, R.id.rl_team_recommend, R.id.rl_team_topic, R.id.tv_teamgroup_send, R.id.tv_teamgroup_addteam})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_team_seach:
                Intent intent1 = new Intent(getApplicationContext(), TeamTalkSearchActivity.class);
                intent1.putExtra("id", getIntent().getStringExtra("id"));
                intent1.putExtra("d", d);
                startActivity(intent1);
                break;
            case R.id.tv_teamgroup_addteam:
                // Joining is attempted only when isLogin() returns true.
                if (isLogin()) {
                    addTeam();
                }

                break;
            case R.id.rl_team_recommend:
                // Switching tabs moves the indicator, changes the d value sent with each request,
                // and reloads from page 1.
                changetab(0);
                d = "0";
                page = 1;
                intData();
                break;
            case R.id.rl_team_topic:
                changetab(1);
                d = "1";
                page = 1;
                intData();
                break;
            case R.id.tv_teamgroup_send:
                // Sending a topic needs the board id and class name from a loaded reply, so
                // nothing happens until mData exists.
                if (isLogin() && mData != null) {
                    Intent intent = new Intent(getApplicationContext(), TeamSendTalk.class);
                    intent.putExtra("boardid", mData.getBoardid());
                    intent.putExtra("classname", mData.getClassname());
                    startActivity(intent);
                }

                break;
        }
    }

    private void addTeam() {
        // A pending join request is cancelled, so repeated taps leave only the latest one running.
        addHttp.cancel("add");
        // Token, user id and user name are read from shared preferences, each falling back to an
        // empty string when missing.
        Map<String, String> map = HomeApi.addTeam(getIntent().getStringExtra("id"), SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(), SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(), SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString());

        addHttp.post()
                .url(BaseApi.url)
                .tag("add")
                .params(map)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("加入小组", response.toString());
                        Log.e("加入小组", response + "");
                        BeanTeamgroup data = JsonUtils.toBean(response.toString(), BeanTeamgroup.class);
                        // Any msg containing "true" marks the user as a member. Anything else
                        // restores the join label, and the msg itself is then shown as a toast.
                        if (data.getMsg().indexOf("true") != -1) {
                            addTeam.setText("组员");
                        } else {
                            addTeam.setText("加入小组");
                        }
                        ToastUtil.showToast(getApplicationContext(), data.getMsg());
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                        ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                    }
                });
    }

    private TeamAdapter myAdapter;


    /**
     * Resets both tab labels and indicators, then highlights only one. An index of 0 selects the
     * recommend tab and any other value selects the topic tab.
     */
    private void changetab(int i) {

        tvTeamRecommend.setTextColor(getResources().getColor(R.color.black_text1));
        tvTeamTopic.setTextColor(getResources().getColor(R.color.black_text1));

        //切换滑块
        vTeamRecommend.setVisibility(View.INVISIBLE);
        vTeamTopic.setVisibility(View.INVISIBLE);

        if (i == 0) {
            tvTeamRecommend.setTextColor(getResources().getColor(R.color.blue1_bg));
            vTeamRecommend.setVisibility(View.VISIBLE);
        } else {
            tvTeamTopic.setTextColor(getResources().getColor(R.color.blue1_bg));
            vTeamTopic.setVisibility(View.VISIBLE);
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending list request so its reply is not handled after the screen is gone. It
        // comes back through onFailure as a cancellation.
        teamHttp.cancel("team");
    }

    /**
     * Binds each topic item of the reply to a row of item_team_list.
     */
    private class TeamAdapter extends BaseQuickAdapter<BeanTeamgroup.Data, BaseViewHolder> {
        private Context context;

        public TeamAdapter(@LayoutRes int layoutResId, @Nullable List<BeanTeamgroup.Data> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanTeamgroup.Data item) {


            // Avatar loads are tied to the activity's lifecycle, and the userface image is shown
            // if a load fails.
            Glide.with(TeamGroupAcitivity.this).load(item.getUserface())
                    .error(R.mipmap.userface)
                    .into((ImageView) helper.getView(R.id.sd_item_team_pic));


            // An istop of "1" marks a pinned topic: the flag and sign are shown and the name turns
            // red. Any other value hides them and turns the name blue. Both branches set all
            // three, because recycled rows keep their previous state.
            if (item.getIstop().equals("1")) {
                //置顶
                helper.setVisible(R.id.iv_redqi, true);
                helper.setVisible(R.id.tv_item_teamgroup_sign, true);
                helper.setTextColor(R.id.tv_item_team_name, getResources().getColor(R.color.red0_background));
            } else {
                helper.setVisible(R.id.iv_redqi, false);
                helper.setVisible(R.id.tv_item_teamgroup_sign, false);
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


}
