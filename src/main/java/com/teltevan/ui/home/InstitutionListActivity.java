/*
 * Shows a paged list of institutions fetched from the server, with pull-to-refresh and load-more
 * driven by a SmartRefreshLayout. The page field links the pieces: onResume and refresh reset it
 * to 1, load-more raises it, and loadData reads it twice. It uses page first to build the request
 * and again, when the response arrives, to choose between replacing the list and appending to it.
 * mData keeps the first page's bean, whose page count bounds load-more and whose list later pages
 * are added into. A header tap opens a popup, the search icon opens InstitutionSearchActivity, and
 * each row opens InstitutionDetailActivity.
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
import android.view.WindowManager;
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
import com.teltevan.bean.home.BeanSchoolList;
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

public class InstitutionListActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_teamgroup_title)
    TextView mTitle;
    @BindView(R.id.iv_team_seach)
    ImageView ivTeamSeach;
    @BindView(R.id.v_institution_synthesize)
    View mSynthesize;
    @BindView(R.id.ll_institution_synthesize)
    LinearLayout llInstitutionSynthesize;
    @BindView(R.id.v_institution_browse)
    View mBrowse;
    @BindView(R.id.ll_institution_browse)
    LinearLayout llInstitutionBrowse;
    @BindView(R.id.v_institution_credit)
    View mCredit;
    @BindView(R.id.ll_institution_credit)
    LinearLayout llInstitutionCredit;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.plv_institution_list)
    RecyclerView mListview;
    /**
     * Bean from the latest page-1 response; later pages are appended into its data list, which the
     * adapter shares, so that list grows until the next page-1 load replaces the bean.
     */
    BeanSchoolList mData;
    /**
     * 1-based index of the page last requested; load-more moves it forward and a failed request
     * moves it back.
     */
    private int page = 1;
    private ModelAdapter modelAdapter;
    private CommonPopupWindow typePop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institution);
        ButterKnife.bind(this);

        MaterialHeader water = new MaterialHeader(getApplicationContext());
        refreshLayout.setRefreshHeader(water);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getApplicationContext()).setSpinnerStyle(SpinnerStyle.Scale));
        // Keeps the list in place while the header spinner shows, instead of pushing the content
        // down with the header.
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                /*请求数据 */
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Until a first page has arrived mData is null, and a load-more gesture requests
                // nothing and just closes the footer.
                if (mData != null && mData.getPagecount() != null) {
                    // getPagecount is a numeric string. With a page count of 3, load-more fetches
                    // pages 2 and 3, and the next attempt only closes the footer and shows the
                    // end-of-list toast.
                    if (Integer.parseInt(mData.getPagecount()) > page) {
                        page++;
                        loadData();
                    } else {
                        refreshLayout.finishLoadMore(true);
                        ToastUtil.showToast(getApplicationContext(), "我们也是有底线的！");
                    }
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });

    }

    /**
     * Runs on first display and on each return, so coming back from search or detail reloads from
     * page 1. The title comes from the stored "insclassname" preference and falls back to the
     * default label when that is empty.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!SharedPreferencesUtils.getParam(getApplicationContext(), "insclassname", "").toString().equals("")) {
            mTitle.setText(SharedPreferencesUtils.getParam(getApplicationContext(), "insclassname", "").toString());
        } else {
            mTitle.setText("机构");
        }
        page = 1;
        loadData();
    }

    /*获取机构列表*/
    MyOkHttp instHttp = Http.getOkhttp();

    /**
     * Runs on every resume (from page 1) as well as on refresh and load-more. The current value of page decides
     * the outcome: page 1 replaces the list, any higher page appends to it. The keyword is always
     * empty here, so the server's unfiltered list is requested.
     */
    private void loadData() {
        Map<String, String> params = HomeApi.getSchoollist("", page + "");
        instHttp.post()
                .url(BaseApi.url)
                .params(params)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("机构列表", response.toString());
                        BeanSchoolList data = JsonUtils.toBean(response.toString(), BeanSchoolList.class);
                        /*根据page判断是刷新还是加载*/
                        if (page == 1) {
                            refreshLayout.finishRefresh(true);
                            mData = JsonUtils.toBean(response.toString(), BeanSchoolList.class);
                            // A new layout manager and adapter are set on each page-1 response, so
                            // a refresh discards the appended rows rather than merging with them.
                            mListview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            modelAdapter = new ModelAdapter(R.layout.item_institudion_list, mData.getData(), getApplicationContext());
                            mListview.setAdapter(modelAdapter);
                        } else {
                            refreshLayout.finishLoadMore(true);
                            // Adding into mData's list rather than replacing it works because the
                            // adapter was built over that same list, so notifyDataSetChanged is
                            // enough to show the new rows.
                            for (int i = 0; i < data.getData().size(); i++) {
                                mData.getData().add(data.getData().get(i));
                            }
                            modelAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Both finish calls are made because the handler cannot tell whether a
                        // refresh or a load-more started the request. Stepping page back makes the
                        // next load-more ask for the same page again; for example, a failed page 3
                        // leaves page at 2.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        if (page > 1) {
                            page = page - 1;
                        }
                        ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                    }
                });
    }

    /**
     * Only the back, search and synthesize-header ids act; the other bound ids fall into default
     * and do nothing.
     */
    @OnClick({R.id.iv_back, R.id.iv_team_seach, R.id.ll_institution_synthesize, R.id.ll_institution_browse,
            R.id.v_institution_synthesize, R.id.v_institution_browse, R.id.v_institution_credit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_team_seach:
                startActivity(new Intent(getApplicationContext(), InstitutionSearchActivity.class));
                break;
            case R.id.ll_institution_synthesize:
                typePop();
                break;
            default:
                break;
        }
    }

    /*筛选/类型弹窗*/
    private void typePop() {
        final View upView = LayoutInflater.from(this).inflate(R.layout.pop_institutionlist, null);
        TextView tvApproveEd = upView.findViewById(R.id.tv_approve_ed);
        TextView tvApprove = upView.findViewById(R.id.tv_approve);
        TextView tvNew = upView.findViewById(R.id.tv_new);
        // The popup content is measured before the window is built, so the window takes exactly
        // the content's measured width and height.
        CommonUtil.measureWidthAndHeight(upView);
        typePop = new CommonPopupWindow.Builder(this)
                .setView(upView)
                .setWidthAndHeight(upView.getMeasuredWidth(), upView.getMeasuredHeight())
                .setBackGroundLevel(1f)
                .setAnimationStyle(R.style.AnimSlow)
                .create();
        typePop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // setSoftInputMode stores a single mode, so this second call's value is the one that stays
        // in effect.
        typePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        typePop.showAsDropDown(llInstitutionSynthesize);
        // Drops the reference to the dismissed window; each tap on the header builds a new popup
        // in typePop().
        typePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                typePop = null;
            }
        });
    }

    /**
     * Binds each institution bean to one row of item_institudion_list and makes the whole row open
     * the detail screen.
     */
    private class ModelAdapter extends BaseQuickAdapter<BeanSchoolList.Data, BaseViewHolder> {

        private Context context;

        public ModelAdapter(@LayoutRes int layoutResId, @Nullable List<BeanSchoolList.Data> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final BeanSchoolList.Data item) {

            // Each badge is set visible or hidden explicitly because rows are recycled; only the
            // exact string "YES" shows it.
            if (item.getZg().equals("YES")) {
                viewHolder.setVisible(R.id.v_inslist_sign0, true);
            } else {
                viewHolder.setVisible(R.id.v_inslist_sign0, false);
            }
            if (item.getRz().equals("YES")) {
                viewHolder.setVisible(R.id.v_inslist_sign1, true);
            } else {
                viewHolder.setVisible(R.id.v_inslist_sign1, false);
            }
            // Glide is tied to the activity's lifecycle, centre-crops the logo and shows the
            // placeholder image when loading fails.
            Glide.with(InstitutionListActivity.this).load(item.getLogo()).centerCrop().error(R.mipmap.icon_nopic).into((ImageView) viewHolder.getView(R.id.sd_inslist_pic));
            viewHolder.setText(R.id.tv_inslist_name, item.getCompanyname());
            viewHolder.setText(R.id.tv_inslist_content, item.getIntroduce());
            viewHolder.setText(R.id.tv_inslist_tc, "老师 ：" + item.getTeachertotal());
            viewHolder.setText(R.id.tv_inslist_st, "学生 ：" + item.getStudentstotal());
            viewHolder.setText(R.id.tv_inslist_zan, "点赞：" + item.getZannum());

            LinearLayout llParent = viewHolder.getView(R.id.ll_parent);
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives the institution id and its logo value as extras.
                    Intent intent = new Intent(mContext, InstitutionDetailActivity.class);
                    intent.putExtra("schoolid", item.getId());
                    intent.putExtra("logo", item.getLogo());
                    startActivity(intent);
                }
            });
        }
    }
}
