/*
 * Shows a school's teachers as a pull-to-refresh, page-by-page list inside a fragment. newfragment
 * stores the school id in the arguments. onCreateView binds the views, calls intData and sets
 * listeners that reset or advance the shared page counter before calling intData again. intData
 * posts a parameter map to BaseApi.url; on page 1 it replaces mData and the adapter, and on later
 * pages it appends to mData's list. When a reply fails or is unsuccessful, page steps back so a
 * retry asks for the same page.
 */
package com.teltevan.ui.home;

import android.app.Fragment;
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
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.teltevan.api.BaseApi;
import com.teltevan.api.HomeApi;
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

public class InstitutionFragment3 extends Fragment {


    @BindView(R.id.plv_teacher_list)
    RecyclerView plvTeacherList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    Unbinder unbinder;
    private View mView;
    /**
     * id, sort and jiangbool keep these set values and go into every request's parameter map
     * together with page and the school id.
     */
    private String id = "";
    /**
     * Page last requested. Load-more raises it before the request, and a failure lowers it again.
     */
    private int page = 1;
    private String sort = "pjrate";
    private TcAdapter tcAdapter;
    MyOkHttp tcHttp = Http.getOkhttp();
    private String jiangbool = "0";
    /**
     * Holds every row shown. It is null until page 1 succeeds, and load-more checks for that.
     */
    BeanTeacherList mData;

    /**
     * Puts schoolid into the arguments, where intData reads it back with getString.
     */
    public static InstitutionFragment3 newfragment(String schoolid) {
        InstitutionFragment3 fgTab0 = new InstitutionFragment3();
        Bundle bundle = new Bundle();
        bundle.putSerializable("schoolid", schoolid);
        fgTab0.setArguments(bundle);
        return fgTab0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is reused when the view is created again, and ButterKnife binds it
        // anew each time.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_institution3, null);
        }
        unbinder = ButterKnife.bind(InstitutionFragment3.this, mView);

        // Loads whatever page the counter holds; on first creation that is 1, which builds the
        // list and adapter.
        intData();

        //刷新圈
        MaterialHeader water = new MaterialHeader(getActivity());
        refreshLayout.setRefreshHeader(water);

        //刷新样式
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        refreshLayout.setEnableHeaderTranslationContent (false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1, so the success path replaces mData and the adapter.
                page = 1;
                intData();
            }
        });


        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Asks for the next page only once a page count is known. Example: with pagecount
                // "4" and page 4, the footer closes and a toast is shown instead of a request.
                if(mData!=null && mData.getPagecount()!=null){
                    if (Integer.parseInt(mData.getPagecount()) > page) {
                        page += 1;
                        intData();
                    } else {
                        refreshlayout.finishLoadMore(false);
                        ToastUtil.showToast(getActivity(), "我们也是有底线的！");
                    }
            } else {
                    // Nothing has loaded yet, so the footer is closed as failed.
                    refreshlayout.finishLoadMore(false);
                }
            }
        });

        return mView;
    }



    private void intData() {

        // HomeApi builds the parameters from page, id, sort, jiangbool, an empty string and the
        // school id, in that order; they are posted to BaseApi.url.
        Map<String, String> params = HomeApi.getInsTclist(""+ page,
                id,sort,jiangbool,"",getArguments().getString("schoolid"));
        tcHttp.post().url(BaseApi.url).params(params).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // refreshLayout is null once onDestroyView has unbound the views, so a late reply
                // is dropped.
                if (refreshLayout == null) {
                    return;
                }
                Log.e("名师",response.toString());
                BeanTeacherList data = JsonUtils.toBean(response.toString(),BeanTeacherList.class);
                // Only the exact string "True" counts as success, while "true" or null falls to
                // the else branch.
                if("True".equals(data.getSuccess())){
                    if(page==1){
                        refreshLayout.finishRefresh(true);
                        // Parses the response again into mData and hands its list to a new
                        // adapter, rebuilding the layout manager as well.
                        mData = JsonUtils.toBean(response.toString(),BeanTeacherList.class);
                        plvTeacherList.setLayoutManager(new LinearLayoutManager(getActivity()));
                        tcAdapter = new TcAdapter(R.layout.item_teacherlist_list, mData.getData(), getActivity());
                        plvTeacherList.setNestedScrollingEnabled(false);
                        plvTeacherList.setAdapter(tcAdapter);
                    }else {
                        refreshLayout.finishLoadMore(true);
                        // Appends into the list given to the adapter, so notifyDataSetChanged
                        // shows the new rows after the old ones.
                        for (int i = 0; i < data.getData().size(); i++) {
                            mData.getData().add(data.getData().get(i));
                        }
                        tcAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Steps page back so the next load-more repeats the same page; page 1 stays 1.
                    if (page > 1) {
                        page -= 1;
                    }
                    refreshLayout.finishLoadMore(false);
                    refreshLayout.finishRefresh(false);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // page is restored before the view check, so the counter is right even after the
                // view is gone.
                if (page > 1) {
                    page -= 1;
                }
                if (refreshLayout == null) {
                    return;
                }
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishRefresh(false);
                ToastUtil.showToast(getActivity(), R.string.result_error);

            }

        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, which the null check in onSuccess relies on.
        unbinder.unbind();
    }

    /**
     * Binds one teacher per row (photo, name, specialty, student and course counts) and opens the
     * teacher's detail screen on tap.
     */
    private class TcAdapter extends BaseQuickAdapter<BeanTeacherList.Data, BaseViewHolder> {

        private Context context;

        public TcAdapter(@LayoutRes int layoutResId, @Nullable List<BeanTeacherList.Data> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final BeanTeacherList.Data item) {

            // Glide.with(fragment) ties the load to this fragment's lifecycle.
            Glide.with(InstitutionFragment3.this).load(item.getTcimg()).centerCrop().into(
                    (ImageView) viewHolder.getView(R.id.sd_item_teacherlist_pic));
            viewHolder.setText(R.id.tv_item_teacherlist_name,item.getTcname());
            viewHolder.setText(R.id.tv_item_teacherlist_,item.getTcspecialty());
            viewHolder.setText(R.id.tv_item_teacherlist_student,"学生 "+item.getStudentnum());
            viewHolder.setText(R.id.tv_item_teacherlist_course,"课程"+item.getCoursenum());
            LinearLayout llParent = viewHolder.getView(R.id.ll_parent);
            // Set on each bind so a recycled row opens the teacher now shown in it.
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the teacher's tcid as the only extra.
                    Intent intent = new Intent(getActivity(), TeacherDeatilActivity.class);
                    intent.putExtra("tcid", item.getTcid());
                    startActivity(intent);
                }
            });
        }
    }
}
