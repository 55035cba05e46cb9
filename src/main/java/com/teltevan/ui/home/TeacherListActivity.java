/*
 * Shows a paged, sortable list of teachers fetched from the server. Four tabs choose the sort
 * field (pjrate, coursetotal, lookcount, adddate). Tapping the active tab flips the direction flag
 * jiangbool, and tapping another tab resets it to "0". The first load, every tab tap and
 * pull-to-refresh fetch page 1, which replaces mData and builds a fresh adapter, while load-more
 * fetches the next page and appends its rows. loadTc reads the shared fields page, sort and
 * jiangbool, so each handler sets them before calling it. Tapping a row opens the teacher detail
 * screen with that teacher's tcid.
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
import android.widget.LinearLayout;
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
import com.teltevan.bean.home.BeanTeacherList;
import com.teltevan.netschool.R;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 名师列表activity
 */
public class TeacherListActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_teamgroup_title)
    TextView tvTeamgroupTitle;
    @BindView(R.id.iv_courses_seach)
    ImageView ivCoursesSeach;
    @BindView(R.id.tv_tab0)
    TextView tvTab0;
    @BindView(R.id.iv_tab0)
    ImageView ivTab0;
    @BindView(R.id.ll_tab0)
    LinearLayout llTab0;
    @BindView(R.id.tv_tab1)
    TextView tvTab1;
    @BindView(R.id.iv_tab1)
    ImageView ivTab1;
    @BindView(R.id.ll_tab1)
    LinearLayout llTab1;
    @BindView(R.id.tv_tab2)
    TextView tvTab2;
    @BindView(R.id.iv_tab2)
    ImageView ivTab2;
    @BindView(R.id.ll_tab2)
    LinearLayout llTab2;
    @BindView(R.id.tv_tab3)
    TextView tvTab3;
    @BindView(R.id.iv_tab3)
    ImageView ivTab3;
    @BindView(R.id.ll_tab3)
    LinearLayout llTab3;
    @BindView(R.id.plv_teacherlist_list)
    RecyclerView plvTeacherlistList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * A new adapter is created on every page-1 response, and load-more appends go through the
     * adapter made then.
     */
    private TcAdapter tcAdapter;

    //标志的最后一个位置
    private int position = 0;
    //降序还是升序的判断标志
    private String jiangbool = "0";
    //页码
    private int page = 1;
    //需排序的字段
    private String sort = "pjrate";

    /**
     * Holds the last page-1 response, and later pages add their rows into mData.getData(). Its
     * pagecount bounds load-more, and it stays null until the first successful response.
     */
    BeanTeacherList mData;

    MyOkHttp tcHttp = Http.getOkhttp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacherlist);
        ButterKnife.bind(this);

        // The first fetch uses the initial state: page 1, sort pjrate and jiangbool "0", which
        // match tab 0 and position 0.
        loadTc();

        MaterialHeader water = new MaterialHeader(getApplicationContext());
        refreshLayout.setRefreshHeader(water);


        refreshLayout.setRefreshFooter(new ClassicsFooter(getApplicationContext()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setEnableHeaderTranslationContent(false);


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts at page 1 with the current sort and direction, so the success
                // path rebuilds the list instead of appending to it.
                page = 1;
                loadTc();
            }
        });


        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // pagecount arrives as a string. With pagecount "3", page 2 requests page 3, while
                // page 3 stops with the end-of-list toast. When pagecount is null, nothing is
                // requested and the footer closes, as before the first page has arrived.
                if (mData != null && mData.getPagecount() != null) {
                    if (Integer.parseInt(mData.getPagecount()) > page) {
                        page = page + 1;
                        loadTc();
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


    @OnClick({R.id.iv_back, R.id.tv_teamgroup_title, R.id.ll_tab0, R.id.ll_tab1, R.id.ll_tab2, R.id.ll_tab3, R.id.iv_courses_seach})
    public void onViewClicked(View view) {
        // tv_teamgroup_title is routed here too, but no case matches its id, so its clicks do
        // nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_tab0:
                // setTab and isChangePosition both compare with the old position, so they must run
                // before position is reassigned below. Start from tab 0 with jiangbool "0".
                // Tapping tab 0 makes setTab return false (icon_sort2) and sets jiangbool to "1".
                // Tapping it again returns true (icon_sort) and sets "0". Tapping tab 1 then
                // returns true and keeps "0". The icon therefore tracks the new jiangbool.
                if (setTab(0)) {
                    ivTab0.setImageDrawable(getResources().getDrawable(R.mipmap.icon_sort));
                } else {
                    ivTab0.setImageDrawable(getResources().getDrawable(R.mipmap.icon_sort2));
                }
                // The highlight is applied after setTab has grayed all four labels.
                tvTab0.setTextColor(getResources().getColor(R.color.blue1_textcolor));

                isChangePosition(0);
                // Resetting page to 1 makes loadTc replace the list, rather than append rows in
                // the new order after rows in the old order.
                page = 1;
                sort = "pjrate";
                position = 0;
                loadTc();
                break;
            case R.id.ll_tab1:
                if (setTab(1)) {
                    ivTab1.setImageDrawable(getResources().getDrawable(R.mipmap.icon_sort));
                } else {
                    ivTab1.setImageDrawable(getResources().getDrawable(R.mipmap.icon_sort2));
                }
                tvTab1.setTextColor(getResources().getColor(R.color.blue1_textcolor));


                isChangePosition(1);
                page = 1;
                sort = "coursetotal";
                position = 1;
                loadTc();
                break;
            case R.id.ll_tab2:
                if (setTab(2)) {
                    ivTab2.setImageDrawable(getResources().getDrawable(R.mipmap.icon_sort));
                } else {
                    ivTab2.setImageDrawable(getResources().getDrawable(R.mipmap.icon_sort2));
                }
                tvTab2.setTextColor(getResources().getColor(R.color.blue1_textcolor));

                isChangePosition(2);
                page = 1;
                sort = "lookcount";
                position = 2;
                loadTc();
                break;
            case R.id.ll_tab3:
                if (setTab(3)) {
                    ivTab3.setImageDrawable(getResources().getDrawable(R.mipmap.icon_sort));
                } else {
                    ivTab3.setImageDrawable(getResources().getDrawable(R.mipmap.icon_sort2));
                }
                tvTab3.setTextColor(getResources().getColor(R.color.blue1_textcolor));

                isChangePosition(3);
                page = 1;
                sort = "adddate";
                position = 3;
                loadTc();
                break;
            case R.id.iv_courses_seach:
                startActivity(new Intent(getApplicationContext(), TeacherSearchActivity.class));
                break;
        }
    }


    private void loadTc() {
        // The arguments are the page as a string, an empty string, the sort field, the direction
        // flag and another empty string. The tag "tc" labels the request in MyOkHttp.
        Map<String, String> params = HomeApi.getTeacherList("" + page, "", sort, jiangbool, "");
        tcHttp.post()
                .url(BaseApi.url)
                .tag("tc")
                .params(params)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("名师列表", response.toString());
                        BeanTeacherList beanTeacherList = JsonUtils.toBean(response.toString(), BeanTeacherList.class);
                        // The branch depends on the value of page when the reply arrives, so page
                        // must already hold the page that was requested.
                        if (page == 1) {
                            refreshLayout.finishRefresh(true);
                            // Page 1 replaces everything: mData, the layout manager, and a new
                            // adapter over mData.getData(). As a result, rows from an earlier sort
                            // or direction disappear.
                            mData = JsonUtils.toBean(response.toString(), BeanTeacherList.class);
                            plvTeacherlistList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            tcAdapter = new TcAdapter(R.layout.item_teacherlist_list, mData.getData(), getApplicationContext());
                            plvTeacherlistList.setAdapter(tcAdapter);
                        } else {
                            refreshLayout.finishLoadMore(true);
                            // New rows go into mData.getData(), the list handed to the adapter
                            // when it was built, and notifyDataSetChanged then redraws the rows.
                            for (int i = 0; i < beanTeacherList.getData().size(); i++) {
                                mData.getData().add(beanTeacherList.getData().get(i));
                            }
                            tcAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Both finish calls run because the failed request may have come from
                        // either a refresh or a load-more.
                        refreshLayout.finishLoadMore(false);
                        refreshLayout.finishRefresh(false);
                        // Rolling page back makes the next load-more ask for the same page again.
                        // For example, a failed request for page 3 leaves page at 2, so the next
                        // pull requests page 3 once more. Page 1 is never lowered.
                        if (page > 1) {
                            page = page - 1;
                        }
                        ToastUtil.showToast(getApplicationContext(), R.string.result_error);

                    }
                });
    }

    /*
         * 设置字体颜色
         */
    private Boolean setTab(int tab) {
        // Resets all four tabs to gray text and the neutral icon_sort1. It returns false only when
        // the current tab is tapped again while jiangbool is "0", which is exactly when
        // isChangePosition is about to switch it to "1". The caller shows icon_sort2 for false and
        // icon_sort for true.
        tvTab0.setTextColor(getResources().getColor(R.color.gray7_textcolor));
        tvTab1.setTextColor(getResources().getColor(R.color.gray7_textcolor));
        tvTab2.setTextColor(getResources().getColor(R.color.gray7_textcolor));
        tvTab3.setTextColor(getResources().getColor(R.color.gray7_textcolor));

        ivTab0.setImageDrawable(getResources().getDrawable(R.mipmap.icon_sort1));
        ivTab1.setImageDrawable(getResources().getDrawable(R.mipmap.icon_sort1));
        ivTab2.setImageDrawable(getResources().getDrawable(R.mipmap.icon_sort1));
        ivTab3.setImageDrawable(getResources().getDrawable(R.mipmap.icon_sort1));
        if (tab == position) {
            if (jiangbool.equals("0")) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /*
         * 点击标志改变变成降序或升序
         */
    private void isChangePosition(int tab) {
        // Tapping the same tab toggles between "0" and "1", and a different tab always starts at
        // "0". This must run after setTab, which reads the value before the toggle.
        if (tab == position) {
            if (jiangbool.equals("0")) {
                jiangbool = "1";
            } else {
                jiangbool = "0";
            }
        } else {
            jiangbool = "0";
        }
    }

    /**
     * Binds each BeanTeacherList.Data row into item_teacherlist_list and opens the detail screen
     * when the row is tapped.
     */
    private class TcAdapter extends BaseQuickAdapter<BeanTeacherList.Data, BaseViewHolder> {

        private Context context;

        public TcAdapter(@LayoutRes int layoutResId, @Nullable List<BeanTeacherList.Data> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanTeacherList.Data item) {
            // Glide is tied to the activity, so the image load follows the activity's lifecycle.
            // The image is centre-cropped into the row's picture view.
            Glide.with(TeacherListActivity.this).load(item.getTcimg()).centerCrop().into(((ImageView) helper.getView(R.id.sd_item_teacherlist_pic)));
            helper.setText(R.id.tv_item_teacherlist_name, item.getTcname());
            helper.setText(R.id.tv_item_teacherlist_, item.getTcspecialty());
            helper.setText(R.id.tv_item_teacherlist_student, "学生 " + item.getStudentnum());
            helper.setText(R.id.tv_item_teacherlist_course, "课程" + item.getCoursenum());

            LinearLayout llParent = helper.getView(R.id.ll_parent);
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), TeacherDeatilActivity.class);
                    // The row's teacher id travels to the detail screen as the "tcid" extra.
                    intent.putExtra("tcid", item.getTcid());
                    startActivity(intent);
                }
            });
        }

    }
}
