/*
 * Shows a paged course list for one teaching way, filtered by a course category read from shared
 * preferences. onResume, pull-to-refresh and the three tab clicks reset page to 1 and call
 * loadCourse, and load-more raises page while the server's page count allows it. loadCourse first
 * cancels any pending request under the shared "course" tag. A page-1 response replaces mData and
 * builds a new adapter, while later pages append to mData's list in place. mData, page and
 * teachway are shared by these callbacks, and the tag is cancelled again in onPause and
 * onDestroyView.
 */
package com.teltevan.netschool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.teltevan.api.HomeApi;
import com.teltevan.base.BaseFragment;
import com.teltevan.bean.home.BeanCourse;
import com.teltevan.ui.course.CourseAc;
import com.teltevan.ui.home.CourseSelSB;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

import org.json.JSONObject;

public class FgMain1 extends BaseFragment {
    @BindView(R.id.tv_teamgroup_title)
    TextView tvTeamgroupTitle;
    @BindView(R.id.iv_courses_seach)
    ImageView ivCoursesSeach;
    @BindView(R.id.iv_recently)
    ImageView ivRecently;
    @BindView(R.id.rl_course_db)
    RelativeLayout rlCourseDb;
    @BindView(R.id.tv_course_db)
    TextView tvCourseDb;
    @BindView(R.id.v_course_db)
    View vCourseDb;
    @BindView(R.id.rl_course_live)
    RelativeLayout rlCourseLive;
    @BindView(R.id.tv_course_live)
    TextView tvCourseLive;
    @BindView(R.id.v_course_live)
    View vCourseLive;
    @BindView(R.id.rl_course_face)
    RelativeLayout rlCourseFace;
    @BindView(R.id.tv_course_face)
    TextView tvCourseFace;
    @BindView(R.id.v_course_face)
    View vCourseFace;
    @BindView(R.id.plv_course_list)
    RecyclerView plvCourseList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Inflated once and reused, so a view recreated from the back stack keeps its earlier widgets;
     * ButterKnife still rebinds it on every call.
     */
    private View mView;
    Unbinder unbinder;
    /**
     * Holds the last page-1 response; later pages append into its coursedata list, which is the
     * same list the adapter displays.
     */
    private BeanCourse mData;
    private int page = 1;//默认刷新为第一页
    private CourseAdapter courseAdapter;
    /**
     * Teaching-way code sent with each request; it starts as "0", matching the first tab.
     */
    private String teachway = "0";


    /**
     * The arguments bundle is empty; nothing in this class reads from it.
     */
    public static FgMain1 newfragment() {
        FgMain1 fragment = new FgMain1();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_course, null);
        }
        unbinder = ButterKnife.bind(this, mView);
        MaterialHeader water = new MaterialHeader(getActivity());
        refreshLayout.setRefreshHeader(water);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        // With this off, the list content stays in place while the refresh header is pulled down.
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新回来的界面设置为第一页
                page = 1;
                loadCourse();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // With no first page loaded or no page count, there is nothing to compare against,
                // so the load-more spinner just stops.
                if (null != mData && null != mData.getPagecount()) {
                    // Example: with pagecount "3" and page 2, page 3 is loaded; at page 3 the
                    // toast shows instead. parseInt throws on a non-numeric count.
                    if (Integer.parseInt(mData.getPagecount()) > page) {
                        page++;
                        loadCourse();
                    } else {
                        refreshLayout.finishLoadMore(false);
                        ToastUtil.showToast(getActivity(), "我们也是有底线的！");
                    }
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
        return mView;
    }

    /**
     * One client serves every request here; the "course" tag lets a single cancel call drop the
     * pending list request.
     */
    MyOkHttp courseHttp = Http.getOkhttp();

    @Override
    public void onResume() {
        super.onResume();
        // An empty stored name means no category has been picked, so the title prompts for one.
        if (SharedPreferencesUtils.getParam(getActivity(), "courseclassname", "").toString().equals("")) {
            tvTeamgroupTitle.setText("选择分类");
        } else {
            tvTeamgroupTitle.setText(SharedPreferencesUtils.getParam(getActivity(), "courseclassname", "").toString());
        }
        // Every resume reloads from page 1, which also picks up any category change stored while
        // the fragment was paused.
        page = 1;
        loadCourse();
    }

    private void loadCourse() {
        // "0" is sent when no category id is stored.
        String courseclassid = "0";
        if (!SharedPreferencesUtils.getParam(getActivity(), "courseclassid", "").toString().equals("")) {
            courseclassid = SharedPreferencesUtils.getParam(getActivity(), "courseclassid", "").toString();
        }
        // Cancelling first stops an older page from landing after a newer request; the cancelled
        // call reports an IOException message that onFailure recognizes.
        courseHttp.cancel("course");
        courseHttp.get()
                .url(HomeApi.getCourse("searchcourse", teachway, page + "", courseclassid))
                .tag("course")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("课程列表" + teachway, response.toString());
                        // page is read when the response arrives, not when the request was sent;
                        // the cancel above keeps only the latest request's page in play.
                        if (page == 1) {
                            refreshLayout.finishRefresh(true);
                            mData = JsonUtils.toBean(response.toString(), BeanCourse.class);
                            // A new adapter over the fresh list replaces the old one, so earlier
                            // pages are dropped.
                            courseAdapter = new CourseAdapter(R.layout.item_course, mData.getCoursedata(), getActivity());
                            plvCourseList.setLayoutManager(new LinearLayoutManager(getActivity()));
                            plvCourseList.setAdapter(courseAdapter);
                        } else {
                            refreshLayout.finishLoadMore(true);
                            BeanCourse bean = JsonUtils.toBean(response.toString(), BeanCourse.class);
                            // Rows are appended to the same list object the adapter holds, so
                            // notifyDataSetChanged shows them without a new adapter.
                            for (int i = 0; i < bean.getCoursedata().size(); i++) {
                                mData.getCoursedata().add(bean.getCoursedata().get(i));
                            }
                            courseAdapter.notifyDataSetChanged();//刷新适配器
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Compares against the exact message the client gives for a request
                        // dropped by cancel("course").
                        if (!error_msg.equals("java.io.IOException: Canceled")) {
                            ToastUtil.showToast(getActivity(), R.string.result_error);
                        } else {
                            // The refresh is finished by the request that replaced this one.
                            refreshLayout.finishLoadMore(false);
                            return;
                        }
                        // A failed later page is requested again on the next load-more.
                        if (page > 1) {
                            page--;
                        }
                        refreshLayout.finishRefresh(false);//传入false表示刷新失败
                        refreshLayout.finishLoadMore(false);//传入false表示加载失败
                    }
                });
    }


    /**
     * Each tab click resets to page 1, restyles the tabs and reloads with its code: tab 0 sends
     * "0", tab 1 sends "5" and tab 2 sends "1".
     */
    @OnClick({R.id.tv_teamgroup_title, R.id.iv_courses_seach, R.id.iv_recently, R.id.rl_course_db, R.id.rl_course_live, R.id.rl_course_face})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_teamgroup_title:
                Intent intent = new Intent(getActivity(), CourseSelSB.class);
                // Passed as the string "true", not as a boolean.
                intent.putExtra("iscourse", "true");
                startActivity(intent);
                break;
            case R.id.iv_courses_seach:
                startActivity(new Intent(getActivity(), SearchCourseActivity.class));
                break;
            case R.id.rl_course_db:
                page = 1;
                ChangeBg(0);
                teachway = "0";
                loadCourse();
                break;
            case R.id.rl_course_live:
                page = 1;
                ChangeBg(1);
                teachway = "5";
                loadCourse();
                break;
            case R.id.rl_course_face:
                page = 1;
                ChangeBg(2);
                teachway = "1";
                loadCourse();
                break;
        }
    }

    /**
     * 课程类型标签的选中样式改变
     *
     * @param i 选中的标签序号
     */
    public void ChangeBg(int i) {
        // All three tabs are reset to the unselected style first, so only the chosen one ends up
        // highlighted; an index other than 0 to 2 leaves none selected.
        tvCourseDb.setTextColor(getResources().getColor(R.color.black_text1));
        tvCourseLive.setTextColor(getResources().getColor(R.color.black_text1));
        tvCourseFace.setTextColor(getResources().getColor(R.color.black_text1));
        vCourseDb.setVisibility(View.INVISIBLE);
        vCourseLive.setVisibility(View.INVISIBLE);
        vCourseFace.setVisibility(View.INVISIBLE);
        switch (i) {
            case 0:
                tvCourseDb.setTextColor(getResources().getColor(R.color.blue1_textcolor));
                vCourseDb.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvCourseLive.setTextColor(getResources().getColor(R.color.blue1_textcolor));
                vCourseLive.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvCourseFace.setTextColor(getResources().getColor(R.color.blue1_textcolor));
                vCourseFace.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Binds each course row; which text views get the price and the learner count depends on the
     * item's teachway.
     */
    private class CourseAdapter extends BaseQuickAdapter<BeanCourse.Coursedata, BaseViewHolder> {
        private Context context;

        public CourseAdapter(@LayoutRes int layoutResId, @Nullable List<BeanCourse.Coursedata> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final BeanCourse.Coursedata item) {
            // thumbnail(0.1f) shows a tenth-size image while the full one loads.
            Glide.with(FgMain1.this)//上下文
                    .load(item.getPhotourl())//加载地址
                    .thumbnail(0.1f)//超小缩略图
                    .into((ImageView) viewHolder.getView(R.id.sd_item_course_pic));//加载到
            viewHolder.setText(R.id.tv_item_course_title, item.getName());//标题
            // equals is called on the results of getTeachway, getPrice_member and getZbtype, so
            // each of them must be non-null.
            if (item.getTeachway().equals("0")) {//视频
                //标签
                if (item.getPrice_member().equals("0.00") | item.getPrice_member().equals("0.0000")) {
                    // Reached when the price is "0.00" or "0.0000"; any other text, such as "0",
                    // is shown as a price after the ￥ sign.
                    viewHolder.setText(R.id.tv_item_course_paytype, "免费").setTextColor(R.id.tv_item_course_paytype, getResources().getColor(R.color.blue1_textcolor));
                } else {
                    viewHolder.setText(R.id.tv_item_course_paytype, "￥" + item.getPrice_member()).setTextColor(R.id.tv_item_course_paytype, getResources().getColor(R.color.orange_text));
                }
                viewHolder.setText(R.id.tv_item_course_num, item.getLookcount() + "人在学");
            } else if (item.getTeachway().equals("5")) {//直播
                if (item.getPrice_member().equals("0.00") | item.getPrice_member().equals("0.0000")) {
                    // Live rows put the price in tv_item_course_num and the learner count in
                    // tv_item_course_num1, unlike video rows.
                    viewHolder.setText(R.id.tv_item_course_num, "免费").setTextColor(R.id.tv_item_course_num, getResources().getColor(R.color.blue1_textcolor));
                } else {
                    viewHolder.setText(R.id.tv_item_course_num, "￥" + item.getPrice_member()).setTextColor(R.id.tv_item_course_num, getResources().getColor(R.color.orange_text));
                }
                viewHolder.setText(R.id.tv_item_course_num1, item.getLookcount() + "人在学");
                // Any status other than the two matched texts falls to the last branch and shows
                // the schedule label.
                if (item.getZbtype().equals("直播中")) {
                    viewHolder.setText(R.id.tv_item_live_day, "直播中").setTextColor(R.id.tv_item_live_day, getResources().getColor(R.color.blue1_textcolor));
                    viewHolder.setVisible(R.id.sd_live_sign, true);
                    // The live marker is made visible and loaded from a resource URI as an
                    // animated GIF.
                    Glide.with(FgMain1.this)//上下文
                            .load(Uri.parse("res://com.kesion.haz_one/2130837639"))//加载地址
                            .asGif()
                            .into((ImageView) viewHolder.getView(R.id.sd_live_sign));//加载到
                } else if (item.getZbtype().equals("已结束")) {
                    viewHolder.setText(R.id.tv_item_live_day, "已结束").setTextColor(R.id.tv_item_live_day, getResources().getColor(R.color.gray0_tx));
                    // Marker visibility is set in every branch because a recycled row keeps the
                    // state of the item it showed before.
                    viewHolder.setVisible(R.id.sd_live_sign, false);
                } else {
                    viewHolder.setVisible(R.id.sd_live_sign, false);
                    viewHolder.setText(R.id.tv_item_live_day, "直播时间").setTextColor(R.id.tv_item_live_day, getResources().getColor(R.color.gray0_tx));
                }
            } else {//面授
                // Any teachway other than "0" or "5" lands here and uses getBantype as the label.
                viewHolder.setText(R.id.tv_item_course_paytype, item.getBantype()).setTextColor(R.id.tv_item_course_paytype, getResources().getColor(R.color.blue1_textcolor));
                if (item.getPrice_member().equals("0.00") | item.getPrice_member().equals("0.0000")) {
                    viewHolder.setText(R.id.tv_item_course_num, "免费").setTextColor(R.id.tv_item_course_num, getResources().getColor(R.color.blue1_textcolor));
                } else {
                    viewHolder.setText(R.id.tv_item_course_num, "￥" + item.getPrice_member()).setTextColor(R.id.tv_item_course_num, getResources().getColor(R.color.orange_text));
                }
                viewHolder.setText(R.id.tv_item_course_num1, item.getLookcount() + "人在学");
            }
            LinearLayout llParent = viewHolder.getView(R.id.ll_parent);
            // A new listener is set on each bind so the row opens the item it now shows, not one
            // it showed before recycling.
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), CourseAc.class);
                    intent.putExtra("id", item.getCourseid());
                    intent.putExtra("jsonid", item.getJsonid());
                    intent.putExtra("title", item.getName());
                    intent.putExtra("pic", item.getPhotourl());
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the request here keeps a late response from rebuilding the list after the view
        // is gone.
        courseHttp.cancel("course");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Also cancelled on pause; onResume starts a fresh page-1 load.
        courseHttp.cancel("course");
    }

}
