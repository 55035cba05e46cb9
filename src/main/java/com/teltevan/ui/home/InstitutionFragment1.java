/*
 * Shows one school's course listings in two two-column grids inside a pull-to-refresh layout,
 * loaded page by page from a JSON endpoint. newfragment stores a type and a school id as
 * arguments. onCreateView binds the views, sets up the refresh header and footer, hooks
 * pull-to-refresh and load-more, and starts the first request. loadCourse reads those arguments
 * and the shared page counter; its callback either rebuilds both grids for page 1 or appends
 * course items for later pages, and it rolls page back when a request fails. The two adapters
 * render the same item layout, choosing pictures, labels and colors from each item's teachway,
 * zbtype and price fields.
 */
package com.teltevan.ui.home;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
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
import com.teltevan.bean.home.BeanInsCourselist;
import com.teltevan.netschool.R;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

import org.json.JSONObject;

public class InstitutionFragment1 extends Fragment {
    private View mView;
    /**
     * Page number of the most recent request. It starts at 1, is reset to 1 by pull-to-refresh, is
     * raised by load-more and is lowered again when that request fails. Every decrement is guarded
     * by page > 1, so it never drops below 1.
     */
    private int page = 1;
    MyOkHttp courseHttp = Http.getOkhttp();
    /**
     * Result of the latest successful page-1 load; later pages append their course items into its
     * course list, and load-more reads its page count. Null until the first successful load.
     */
    private BeanInsCourselist mData;
    private AllCourseAdapter allCourseAdapter;
    private CourseAdapter courseAdapter;
    Unbinder unbinder;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_face_mome)
    TextView tvFaceMome;
    @BindView(R.id.ngv_instition_list)
    RecyclerView ngvListview;

    @BindView(R.id.ngv_instition_listall)
    RecyclerView ngvlvAll;

    /**
     * loadCourse reads the type and school id back from these arguments on every request. The id
     * is stored with putSerializable but read with getString, which returns it because the value
     * is a String.
     */
    public static InstitutionFragment1 newfragment(String type, String schoolid) {
        InstitutionFragment1 fgTab0 = new InstitutionFragment1();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putSerializable("schoolid", schoolid);
        fgTab0.setArguments(bundle);

        return fgTab0;

    }
    @BindView(R.id.ll_refresh)
    LinearLayout llRefresh;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in mView and reused if the fragment's view is created again.
        // ButterKnife still binds it afresh each time, because onDestroyView unbinds.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_institution1, null);
        }
        unbinder = ButterKnife.bind(this, mView);
        MaterialHeader water = new MaterialHeader(getActivity());
        refreshLayout.setRefreshHeader(water);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        // Keeps the list content in place while the header is pulled, rather than moving it down
        // with the header.
        refreshLayout.setEnableHeaderTranslationContent(false);
        //设置下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always returns to page 1, and the page-1 response rebuilds both grids.
                page = 1;
                loadCourse();
            }
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more needs the page count from an earlier successful load. Example: with
                // pagecount "3" and page 2, page becomes 3 and is requested; with page 3 the test
                // fails, so the footer closes as failed and the end-of-list toast appears.
                if (mData != null && mData.getPagecount() != null) {
                    if (Integer.parseInt(mData.getPagecount()) > page) {
                        page += 1;
                        loadCourse();
                    } else {
                        refreshLayout.finishLoadMore(false);
                        ToastUtil.showToast(getActivity(), "我们也是有底线的！");
                    }
                } else {
                    // No earlier result exists yet, so there is nothing to page through; the
                    // footer just closes.
                    refreshLayout.finishLoadMore(false);
                }
            }
        });

        // Starts the initial load as soon as the view is built.
        loadCourse();
        return mView;
    }

    /**
     * Sends a GET for the current page, with the URL built from the stored type, the page as a
     * string and the school id. Results arrive asynchronously in the handler, which may run after
     * the view has been destroyed.
     */
    private void loadCourse() {
        courseHttp.get().url(HomeApi.getInsCourse(
                getArguments().getString("type"), "" + page, getArguments().getString("schoolid"))).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // After onDestroyView the unbinder has nulled the bound views, so a late response
                // is dropped here before any view is touched.
                if (refreshLayout == null) {
                    return;
                }
                Log.e("机构课程", response.toString());
                BeanInsCourselist data = JsonUtils.toBean(response.toString(), BeanInsCourselist.class);
                // Only the exact string "True" counts as success. Any other value leaves the lists
                // untouched and closes the refresh state as failed.
                if (data.getSuccess().equals("True")) {
                    // Page 1 replaces mData with a fresh parse and installs new two-column layout
                    // managers and adapters on both grids, with nested scrolling turned off on
                    // each.
                    if (page == 1) {
                        refreshLayout.finishRefresh(true);
                        mData = JsonUtils.toBean(response.toString(), BeanInsCourselist.class);

                        ngvListview.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                        courseAdapter = new CourseAdapter(R.layout.item_home_live, mData.getCoursedata(), getActivity());
                        ngvListview.setNestedScrollingEnabled(false);
                        ngvListview.setAdapter(courseAdapter);

                        ngvlvAll.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                        allCourseAdapter = new AllCourseAdapter(R.layout.item_home_live, mData.getSchooldata(), getActivity());
                        ngvlvAll.setNestedScrollingEnabled(false);
                        ngvlvAll.setAdapter(allCourseAdapter);
                    } else {
                        //传入false表示加载失败
                        refreshLayout.finishLoadMore(true);

                        // Later pages add only course items. They are appended to mData's course
                        // list, which is the list handed to courseAdapter on page 1, and then that
                        // adapter is refreshed; the school grid keeps its page-1 content.
                        for (int i = 0; i < data.getCoursedata().size(); i++) {
                            mData.getCoursedata().add(data.getCoursedata().get(i));
                        }
                        courseAdapter.notifyDataSetChanged();
                    }

                } else {
                    // A rejected page is rolled back so the next load-more asks for it again. Both
                    // refresh and load-more are closed because either one could have started the
                    // request.
                    if (page > 1) {
                        page -= 1;
                    }
                    refreshLayout.finishRefresh(false);
                    refreshLayout.finishLoadMore(false);
                    ToastUtil.showToast(getActivity(), R.string.result_error);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // The rollback happens before the null check, so the counter is restored even when
                // the view is already gone.
                if (page > 1) {
                    page -= 1;
                }
                if (refreshLayout == null) {
                    return;
                }
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                ToastUtil.showToast(getActivity(), R.string.result_error);
            }
        });


    }
    /**
     * Renders each course item of the first grid into item_home_live, choosing which labels to
     * fill by teachway.
     */
    public class CourseAdapter extends BaseQuickAdapter<BeanInsCourselist.Coursedata, BaseViewHolder> {

        private Context context;

        public CourseAdapter(@LayoutRes int layoutResId, @Nullable List<BeanInsCourselist.Coursedata> data, Context mContext) {
            super(layoutResId, data);
            this.context = mContext;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, BeanInsCourselist.Coursedata item) {

            // Teachway "0" shows the buy count and the price label, "5" shows a live-status label
            // chosen by zbtype, and any other value shows the look count and the price label.
            // Pictures load through Glide with the fragment as owner and fall back to icon_nopic
            // on error.
            if (item.getTeachway().equals("0")) {
                Glide.with(InstitutionFragment1.this).load(item.getPhotourl()).error(R.mipmap.icon_nopic).centerCrop().into((ImageView) viewHolder.getView(R.id.sd_live_pic));
                viewHolder.setText(R.id.tv_live_title, item.getName());
                viewHolder.setText(R.id.tv_live_sum, item.getBuycount() + "人在学");
                // Only the exact strings "0.0000" and "0.00" count as free and get the blue label.
                // Any other value, such as "12.50", is shown as "￥12.50" in orange, so "0" would
                // print as "￥0".
                if (item.getPrice_member().equals("0.0000") | item.getPrice_member().equals("0.00")) {
                    viewHolder.setText(R.id.tv_live_living, "免费");
                    viewHolder.setTextColor(R.id.tv_live_living, getResources().getColor(R.color.blue1_textcolor));
                } else {
                    viewHolder.setText(R.id.tv_live_living, "￥" + item.getPrice_member());
                    viewHolder.setTextColor(R.id.tv_live_living, getResources().getColor(R.color.orange_text));
                }
            } else if (item.getTeachway().equals("5")) {
                Glide.with(InstitutionFragment1.this).load(item.getPhotourl()).error(R.mipmap.icon_nopic).crossFade().into((ImageView) viewHolder.getView(R.id.sd_live_pic));
                viewHolder.setText(R.id.tv_live_title, item.getName());
                // Zbtype "1" shows the animated gif sign and the buy count. "2" hides the sign and
                // changes only the status label. Any other value hides the sign and puts zbtime in
                // the count slot.
                if (item.getZbtype().equals("1")) {
                    viewHolder.setText(R.id.tv_live_living, "直播中");
                    viewHolder.setTextColor(R.id.tv_live_living, getResources().getColor(R.color.blue1_textcolor));
                    viewHolder.setText(R.id.tv_live_sum, item.getBuycount() + "人在学");
                    viewHolder.setVisible(R.id.sd_home_sign, true);
                    Glide.with(InstitutionFragment1.this).load(R.drawable.gifsign).asGif().into((ImageView) viewHolder.getView(R.id.sd_home_sign));
                } else if (item.getZbtype().equals("2")) {
                    viewHolder.setVisible(R.id.sd_home_sign, false);
                    viewHolder.setText(R.id.tv_live_living, "已结束");
                    viewHolder.setTextColor(R.id.tv_live_living, getResources().getColor(R.color.gray0_tx));
                } else {
                    viewHolder.setVisible(R.id.sd_home_sign, false);
                    viewHolder.setText(R.id.tv_live_living, "直播时间");
                    viewHolder.setTextColor(R.id.tv_live_living, getResources().getColor(R.color.gray0_tx));

                    viewHolder.setText(R.id.tv_live_sum, item.getZbtime());
                }

            } else {
                Glide.with(InstitutionFragment1.this).load(item.getPhotourl()).error(R.mipmap.icon_nopic).centerCrop().into((ImageView) viewHolder.getView(R.id.sd_live_pic));
                viewHolder.setText(R.id.tv_live_title, item.getName());
                viewHolder.setText(R.id.tv_live_sum, item.getLookcount() + "人学习");
                if (item.getPrice_member().equals("0.0000") | item.getPrice_member().equals("0.00")) {
                    viewHolder.setText(R.id.tv_live_living, "免费");
                    viewHolder.setTextColor(R.id.tv_live_living, getResources().getColor(R.color.blue1_textcolor));
                } else {
                    viewHolder.setText(R.id.tv_live_living, "￥" + item.getPrice_member());
                    viewHolder.setTextColor(R.id.tv_live_living, getResources().getColor(R.color.orange_text));
                }
            }
        }
    }

    /**
     * Applies the same rendering rules as CourseAdapter to school items in the second grid. That
     * grid is built only from page 1 and is not extended by load-more.
     */
    public class AllCourseAdapter extends BaseQuickAdapter<BeanInsCourselist.Schooldata, BaseViewHolder> {

        private Context context;

        public AllCourseAdapter(@LayoutRes int layoutResId, @Nullable List<BeanInsCourselist.Schooldata> data, Context mContext) {
            super(layoutResId, data);
            this.context = mContext;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, BeanInsCourselist.Schooldata item) {

            if (item.getTeachway().equals("0")) {

                Glide.with(InstitutionFragment1.this).load(item.getPhotourl()).error(R.mipmap.icon_nopic).centerCrop().into((ImageView) viewHolder.getView(R.id.sd_live_pic));
                viewHolder.setText(R.id.tv_live_title, item.getName());
                viewHolder.setText(R.id.tv_live_sum, item.getBuycount() + "人在学");
                if (item.getPrice_member().equals("0.0000") | item.getPrice_member().equals("0.00")) {
                    viewHolder.setText(R.id.tv_live_living, "免费");
                    viewHolder.setTextColor(R.id.tv_live_living, getResources().getColor(R.color.blue1_textcolor));
                } else {
                    viewHolder.setText(R.id.tv_live_living, "￥" + item.getPrice_member());
                    viewHolder.setTextColor(R.id.tv_live_living, getResources().getColor(R.color.orange_text));
                }
            } else if (item.getTeachway().equals("5")) {
                Glide.with(InstitutionFragment1.this).load(item.getPhotourl()).error(R.mipmap.icon_nopic).crossFade().into((ImageView) viewHolder.getView(R.id.sd_live_pic));
                viewHolder.setText(R.id.tv_live_title, item.getName());
                if (item.getZbtype().equals("1")) {
                    viewHolder.setText(R.id.tv_live_living, "直播中");
                    viewHolder.setTextColor(R.id.tv_live_living, getResources().getColor(R.color.blue1_textcolor));
                    viewHolder.setText(R.id.tv_live_sum, item.getBuycount() + "人在学");
                    viewHolder.setVisible(R.id.sd_home_sign, true);
                    Glide.with(InstitutionFragment1.this).load(R.drawable.gifsign).asGif().into((ImageView) viewHolder.getView(R.id.sd_home_sign));
                } else if (item.getZbtype().equals("2")) {
                    viewHolder.setVisible(R.id.sd_home_sign, false);
                    viewHolder.setText(R.id.tv_live_living, "已结束");
                    viewHolder.setTextColor(R.id.tv_live_living, getResources().getColor(R.color.gray0_tx));
                } else {
                    viewHolder.setVisible(R.id.sd_home_sign, false);
                    viewHolder.setText(R.id.tv_live_living, "直播时间");
                    viewHolder.setTextColor(R.id.tv_live_living, getResources().getColor(R.color.gray0_tx));

                    viewHolder.setText(R.id.tv_live_sum, item.getZbtime());
                }

            } else {
                Glide.with(InstitutionFragment1.this).load(item.getPhotourl()).error(R.mipmap.icon_nopic).centerCrop().into((ImageView) viewHolder.getView(R.id.sd_live_pic));
                viewHolder.setText(R.id.tv_live_title, item.getName());
                viewHolder.setText(R.id.tv_live_sum, item.getLookcount() + "人学习");
                if (item.getPrice_member().equals("0.0000") | item.getPrice_member().equals("0.00")) {
                    viewHolder.setText(R.id.tv_live_living, "免费");
                    viewHolder.setTextColor(R.id.tv_live_living, getResources().getColor(R.color.blue1_textcolor));
                } else {
                    viewHolder.setText(R.id.tv_live_living, "￥" + item.getPrice_member());
                    viewHolder.setTextColor(R.id.tv_live_living, getResources().getColor(R.color.orange_text));
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which is how the network callbacks detect that the view
        // has been destroyed.
        unbinder.unbind();
    }
}
