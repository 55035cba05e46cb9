/*
 * Shows a paged list of group posts with a horizontal strip of groups above it, filtered by a
 * category id kept in shared preferences and by one of two tabs. intData posts teamType, page and
 * classid and either rebuilds both lists on page 1 or appends posts for later pages.
 * Pull-to-refresh, onResume, a tab change and a category pick all reset page to 1 before
 * reloading, and load-more raises it. Tapping the title fetches the categories and shows them in a
 * drop-down popup. Each tap on a category stores it, retitles the screen and reloads.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.teltevan.bean.home.BeanTeam;
import com.teltevan.bean.home.BeanTeamClass;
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
 * Screen that binds its views with ButterKnife and keeps paging and filter state in fields shared
 * by the refresh listeners, the click handler and the inner adapters.
 */
public class TeamsActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_teamgroup_title)
    TextView tvTeamgroupTitle;
    @BindView(R.id.iv_team_seach)
    ImageView ivTeamSeach;
    @BindView(R.id.rl_bar)
    RelativeLayout rlBar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.hlv_team_hot)
    RecyclerView hlvTeamHot;
    @BindView(R.id.tv_team_recommend)
    TextView tvTeamRecommend;
    @BindView(R.id.v_team_recommend)
    View vTeamRecommend;
    @BindView(R.id.rl_team_recommend)
    RelativeLayout rlTeamRecommend;
    @BindView(R.id.tv_team_topic)
    TextView tvTeamTopic;
    @BindView(R.id.v_team_topic)
    View vTeamTopic;
    @BindView(R.id.rl_team_topic)
    RelativeLayout rlTeamTopic;
    @BindView(R.id.plv_team_topic)
    RecyclerView plvTeamTopic;
    @BindView(R.id.v_pop_bg)
    View vPopBg;
    /**
     * Popup holding the category list; it is set while the popup is open and cleared by its
     * dismiss listener.
     */
    private CommonPopupWindow createPop;
    private String teamType = "0";  //0推荐 1话题
    /**
     * One-based page number sent with each post request; 1 means the response replaces both lists,
     * higher values append.
     */
    private int page = 1;
    /**
     * First-page response, whose post list grows as later pages are appended and whose pagecount
     * limits load-more.
     */
    private BeanTeam mData;
    private TeamAdapter teamAdapter;
    private HAdapter hAdapter;
    /**
     * Two clients let each request kind cancel only its own pending call by tag.
     */
    MyOkHttp teamsHttp = Http.getOkhttp();
    MyOkHttp bbsHttp = Http.getOkhttp();
    private BeanTeamClass nData;
    /**
     * Category filter sent with every post request; read from preferences on create and replaced
     * when a category is picked.
     */
    private String classid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teams);
        ButterKnife.bind(this);
        // An empty default means no category has been picked yet, and the request then carries an
        // empty classid.
        classid = SharedPreferencesUtils.getParam(getApplicationContext(), "bbsclass", "").toString();
        MaterialHeader water = new MaterialHeader(TeamsActivity.this);

        refreshLayout.setRefreshHeader(water);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        // Keeps the list in place while the material header is pulled, so the header draws over
        // the content.
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to page 1 makes the response rebuild the lists instead of appending to
                // them.
                page = 1;
                intData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Loads the next page only while the server's pagecount is greater than the
                // current page. For example, with pagecount "3" and page 3, the toast is shown and
                // no request is sent. If nothing has loaded yet, the footer just closes.
                if (mData != null && mData.getPagecount() != null) {
                    if (Integer.parseInt(mData.getPagecount()) > page) {
                        page++;
                        intData();
                    } else {
                        refreshLayout.finishLoadMore(false);
                        ToastUtil.showToast(TeamsActivity.this, "我们也是有底线的！");
                    }
                } else {
                    refreshLayout.finishLoadMore(false);
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 each time the screen returns to the foreground, for example after
        // the detail or search screen closes.
        page = 1;
        intData();
        // The stored category name becomes the title, and the placeholder text is used when none
        // is stored.
        if (SharedPreferencesUtils.getParam(getApplicationContext(), "bbsclassname", "").toString().equals("")) {
            tvTeamgroupTitle.setText("选择分类");
        } else {
            tvTeamgroupTitle.setText(SharedPreferencesUtils.getParam(getApplicationContext(), "bbsclassname", "").toString());
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests by tag so no callback updates views after the screen is gone.
        teamsHttp.cancel("team");
        bbsHttp.cancel("bbs");
        super.onDestroy();
    }

    /**
     * Sends the current tab, page and category in one POST. The shared page field picks how the
     * reply is applied.
     */
    private void intData() {
        // Drops any request still pending, so a slow earlier reply cannot overwrite the lists
        // after a tab or category change.
        teamsHttp.cancel("team");
        Map<String, String> params = HomeApi.getTeams(teamType, page + "",classid);
        teamsHttp.post()
                .url(BaseApi.url)
                .params(params)
                .tag("team")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("分组", response.toString());
                        // Page 1 builds new adapters and layout managers, replacing whatever the
                        // previous tab or category showed.
                        if (page == 1) {
                            refreshLayout.finishRefresh(true);
                            mData = JsonUtils.toBean(response.toString(), BeanTeam.class);
                            teamAdapter = new TeamAdapter(R.layout.item_team_list, mData.getHtdata(), getApplicationContext());
                            plvTeamTopic.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            plvTeamTopic.setAdapter(teamAdapter);
                            // The horizontal group strip is filled only from the first page and is
                            // left unchanged by load-more.
                            hAdapter = new HAdapter(R.layout.item_team_listh, mData.getData(), getApplicationContext());
                            LinearLayoutManager hmag = new LinearLayoutManager(getApplicationContext());
                            hmag.setOrientation(LinearLayoutManager.HORIZONTAL);
                            hlvTeamHot.setLayoutManager(hmag);
                            hlvTeamHot.setAdapter(hAdapter);

                        } else {
                            // Later pages add only their posts to mData's post list, the one
                            // teamAdapter was built with, so the notify below shows them. For
                            // example, page 2 with 10 posts after 10 on page 1 leaves 20 rows.
                            refreshLayout.finishLoadMore(true);
                            BeanTeam data = JsonUtils.toBean(response.toString(), BeanTeam.class);

                            for (int i = 0; i < data.getHtdata().size(); i++) {
                                mData.getHtdata().add(data.getHtdata().get(i));
                            }


                            teamAdapter.notifyDataSetChanged();

                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // The same handler serves refresh and load-more, so both indicators are
                        // closed after a failure.
                        ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                        refreshLayout.finishLoadMore(false);
                        refreshLayout.finishRefresh(false);
                    }
                });
    }

    /**
     * Fetches the category list by GET each time the title is tapped, cancelling an earlier
     * pending fetch, and opens the popup only after the reply is parsed into nData.
     */
    private void bbsclass() {
        bbsHttp.cancel("bbs");
        bbsHttp.get()
                .url(BaseApi.url + "a=bbsclass")
                .tag("bbs")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("tab分类", response.toString());
                        nData = JsonUtils.toBean(response.toString(), BeanTeamClass.class);
                        // Built only here, after nData is set, because the popup's adapter reads
                        // its entries.
                        pop();
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ToastUtil.showToast(getApplicationContext(), R.string.result_error);

                    }
                });
    }

    /**
     * Builds a new popup each time from a freshly inflated view over nData's categories.
     */
    private void pop() {
        View upView = LayoutInflater.from(this).inflate(R.layout.pop_teams_sub, null);
        RecyclerView rcvList = upView.findViewById(R.id.lv_pop_teams_list);
        rcvList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mysbAdapter = new MysbAdapter(R.layout.item_pop_teams_list, nData.getData(), getApplicationContext());
        rcvList.setAdapter(mysbAdapter);
        // Measuring first is needed because the popup height is taken from the measured height of
        // its content, while its width matches the parent.
        CommonUtil.measureWidthAndHeight(upView);
        createPop = new CommonPopupWindow.Builder(this)
                .setView(upView)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.AnimSlow)
                .create();

        createPop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // This later call sets the soft-input mode the popup keeps, in place of the one set just
        // above.
        createPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Anchored under the title so the category list drops down from the control that opened
        // it.
        createPop.showAsDropDown(tvTeamgroupTitle);
        createPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the field lets the next title tap build a fresh popup.
                createPop = null;
            }
        });
    }


    /**
     * The two tab rows set teamType and reset paging before reloading, because intData reads both
     * fields when it builds the request.
     */
    @OnClick({R.id.iv_back, R.id.tv_teamgroup_title, R.id.iv_team_seach, R.id.rl_team_recommend, R.id.rl_team_topic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_teamgroup_title:
                bbsclass();
                break;
            case R.id.iv_team_seach:
                startActivity(new Intent(getApplicationContext(), TeamSearch.class));
                break;
            case R.id.rl_team_recommend:
                // Restyles the tabs before the data request goes out, so the highlight changes
                // even if the request fails.
                changetab(0);
                teamType = "0";
                page = 1;
                intData();
                break;
            case R.id.rl_team_topic:
                changetab(1);
                teamType = "1";
                page = 1;
                intData();
                break;
        }
    }

    /**
     * Resets both tabs to the plain colour and hidden underline, then highlights only the chosen
     * one. Any value other than 0 selects the second tab.
     */
    private void changetab(int tab) {
        tvTeamRecommend.setTextColor(getResources().getColor(R.color.black_text1));
        tvTeamTopic.setTextColor(getResources().getColor(R.color.black_text1));
        vTeamRecommend.setVisibility(View.INVISIBLE);
        vTeamTopic.setVisibility(View.INVISIBLE);
        if (tab == 0) {//选中推荐
            tvTeamRecommend.setTextColor(getResources().getColor(R.color.blue1_bg));
            vTeamRecommend.setVisibility(View.VISIBLE);
        } else {
            tvTeamTopic.setTextColor(getResources().getColor(R.color.blue1_bg));
            vTeamTopic.setVisibility(View.VISIBLE);
        }
    }

    private MysbAdapter mysbAdapter;

    /**
     * Lists category names in the popup; a tap on a name applies that category as the filter.
     */
    private class MysbAdapter extends BaseQuickAdapter<BeanTeamClass.Data, BaseViewHolder> {

        private Context context;

        public MysbAdapter(@LayoutRes int layoutResId, @Nullable List<BeanTeamClass.Data> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(final BaseViewHolder viewHolder, BeanTeamClass.Data item) {
            viewHolder.setText(R.id.tv_teams_name, item.getClassname());
            TextView name = viewHolder.getView(R.id.tv_teams_name);
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is read from nData by the holder's current adapter position, which
                    // matches the adapter's rows because both use nData's list. Saving id and name
                    // lets onCreate and onResume restore the filter later.
                    SharedPreferencesUtils.setParam(getApplicationContext(), "bbsclass", nData.getData().get(viewHolder.getAdapterPosition()).getClassid());
                    SharedPreferencesUtils.setParam(getApplicationContext(), "bbsclassname", nData.getData().get(viewHolder.getAdapterPosition()).getClassname());
                    tvTeamgroupTitle.setText(nData.getData().get(viewHolder.getAdapterPosition()).getClassname());
                    // Page must be 1 before the request so the reply replaces the lists instead of
                    // appending to them.
                    page=1;
                    classid = nData.getData().get(viewHolder.getAdapterPosition()).getClassid();
                    intData();
                    // Dismissing triggers the popup's listener, which clears createPop.
                    createPop.dismiss();
                }
            });
        }
    }

    /**
     * Binds one post row: author avatar, with a fallback image if loading fails, the text, the
     * counts and the date. A tap opens the post's detail screen, passing its topicid.
     */
    private class TeamAdapter extends BaseQuickAdapter<BeanTeam.Htdata, BaseViewHolder> {

        private Context context;

        public TeamAdapter(@LayoutRes int layoutResId, @Nullable List<BeanTeam.Htdata> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final BeanTeam.Htdata item) {
            Glide.with(TeamsActivity.this)
                    .load(item.getUserface())
                    .error(R.mipmap.userface)
                    .into((ImageView) viewHolder.getView(R.id.sd_item_team_pic));
            // Both branches set visibility and colour because recycled rows keep the state of the
            // item they showed before. Only the exact string "1" marks a pinned post.
            if (item.getIstop().equals("1")) {
                viewHolder.setVisible(R.id.iv_redqi, true);
                viewHolder.setVisible(R.id.tv_item_teamgroup_sign, true);
                viewHolder.setTextColor(R.id.tv_item_team_name, getResources().getColor(R.color.red0_background));
            } else {
                viewHolder.setVisible(R.id.iv_redqi, false);
                viewHolder.setVisible(R.id.tv_item_teamgroup_sign, false);
                viewHolder.setTextColor(R.id.tv_item_team_name, getResources().getColor(R.color.black_text));

            }

            viewHolder.setText(R.id.tv_item_team_name, item.getUsername());
            viewHolder.setText(R.id.tv_item_team_content, item.getContent());
            viewHolder.setText(R.id.tv_item_team_zan, item.getDigg());
            viewHolder.setText(R.id.tv_item_team_look, item.getHits());
            viewHolder.setText(R.id.tv_item_evaluate, item.getPostnum());
            viewHolder.setText(R.id.tv_item_time, item.getAdddate());
            LinearLayout llParent = viewHolder.getView(R.id.ll_parent);
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), TeamTalkDetailActivity.class);
                    intent.putExtra("topicid", item.getTopicid());
                    TeamsActivity.this.startActivity(intent);

                }
            });

        }
    }

    /**
     * Binds one group in the horizontal strip. A tap opens that group's screen, passing its
     * boardid under the key "id".
     */
    private class HAdapter extends BaseQuickAdapter<BeanTeam.Data, BaseViewHolder> {

        private Context context;

        public HAdapter(@LayoutRes int layoutResId, @Nullable List<BeanTeam.Data> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final BeanTeam.Data item) {
            Glide.with(TeamsActivity.this)
                    .load(item.getPhoto())
                    .into((ImageView) viewHolder.getView(R.id.sd_item_teamgroup_pic));
            viewHolder.setText(R.id.tv_item_teamgroup_name, item.getTitle());
            // The member count is joined to a fixed suffix, so a studentnum of "12" shows as "12"
            // followed by the suffix.
            viewHolder.setText(R.id.tv_item_teamgroup_sum, item.getStudentnum() + "位成员");

            LinearLayout llParent = viewHolder.getView(R.id.ll_parent);
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), TeamGroupAcitivity.class);
                    intent.putExtra("id", item.getBoardid());
                    startActivity(intent);

                }
            });


        }
    }
}
