/*
 * Shows one institution's home page. It posts the school id to the home API and fills a banner, a
 * horizontal teacher list, a two-column course grid and a vertical news list from the parsed
 * response. The layout is inflated once and cached, but it is bound and loaded again each time the
 * view is created. The asynchronous callback checks that the banner is still bound and the
 * activity still attached before touching views. Three inner adapters render list items, and the
 * teacher and news rows open detail screens.
 */
package com.teltevan.ui.home;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltevan.api.BaseApi;
import com.teltevan.api.HomeApi;
import com.teltevan.bean.home.BeanInsData;
import com.teltevan.netschool.R;
import com.teltevan.utils.GlideImageLoader;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class InstitutionFragment0 extends Fragment {

    /**
     * Cached across onCreateView calls so the layout is inflated only once per fragment instance.
     */
    private View mView;
    Unbinder unbinder;

    MyOkHttp loadHttp = Http.getOkhttp();
    /**
     * Replaced by each successful response; the adapters receive its lists directly.
     */
    BeanInsData mData;

    @BindView(R.id.ngv_instition_list)
    RecyclerView ngvListview;
    @BindView(R.id.hlv_institution_list)
    RecyclerView hListview;
    @BindView(R.id.slv_institution_information)
    RecyclerView slvListview;
    @BindView(R.id.banner_institution)
    Banner mBanner;
    @BindView(R.id.tv_information_more)
    TextView tvInformationMore;
    @BindView(R.id.tv_teacher_more)
    TextView tvTeacherMore;
    @BindView(R.id.tv_live_more)
    TextView tvLiveMore;


    private TcAdapter tcAdapter;
    private CourseAdapter courseAdapter;
    private NewsAdapter newsAdapter;

    /**
     * Stores the id in the arguments bundle, where loadData reads it back with getString. A
     * fragment built any other way has no arguments and loadData would fail.
     */
    public static InstitutionFragment0 newfragment(String schoolid) {
        InstitutionFragment0 fgTab0 = new InstitutionFragment0();
        Bundle bundle = new Bundle();
        bundle.putSerializable("schoolid", schoolid);
        fgTab0.setArguments(bundle);
        return fgTab0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            // Inflated with no parent, so the layout_* attributes on the layout's root are not
            // applied.
            mView = inflater.inflate(R.layout.fragment_institution0, null);
        }

        // Binding runs on every view creation, and onDestroyView undoes it, so the @BindView
        // fields are non-null only between these two calls.
        unbinder = ButterKnife.bind(this, mView);

         // A fresh request is sent each time the view is created, including when the cached view
         // is reused.
         loadData();
        return mView;
    }

    private void loadData() {
        Map<String,String> params=  HomeApi.getInsMain(getArguments().getString("schoolid"));
        loadHttp.post()
                .url(BaseApi.url)
                .params(params)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int i, JSONObject jsonObject) {
                        Log.e("机构fg0",jsonObject.toString());
                        mData= JsonUtils.toBean(jsonObject.toString(), BeanInsData.class);
                        // The flag must be exactly the string "True". mBanner is null once
                        // onDestroyView has unbound, and getActivity is null once detached, so a
                        // late response changes nothing.
                        if (mData.getSuccess().equals("True") && mBanner != null && getActivity() != null){
                            // Images and titles are filled by the same index, so banner slide j
                            // shows picture j with title j; for example, three carousel entries
                            // give three URLs and three titles.
                            String[] imgs =new String[mData.getLubodata().size()];
                            List<String> titles =new ArrayList<>();
                            for (int j=0;j<mData.getLubodata().size();j++){
                                imgs[j]=mData.getLubodata().get(j).getDefaultpic();
                                titles.add(mData.getLubodata().get(j).getTitle());
                            }
                            // Arrays.asList returns a fixed-size view of the array; copying it
                            // gives the banner an ordinary resizable ArrayList.
                            List<String> list= Arrays.asList(imgs);
                            List<String> new_list =new ArrayList<>(list);
                            mBanner.setImageLoader(new GlideImageLoader());
                            mBanner.setImages(new_list);
                            mBanner.setBannerTitles(titles);
                            mBanner.setBannerStyle(5);
                            mBanner.setIndicatorGravity(6);
                            // Called after the loader, images and titles are set, so the banner
                            // starts with all of them.
                            mBanner.start();

                            LinearLayoutManager hmg = new LinearLayoutManager(getActivity());
                            hmg.setOrientation(LinearLayoutManager.HORIZONTAL);
                            hListview.setLayoutManager(hmg);
                            tcAdapter =new TcAdapter(R.layout.item_ins0_tclist,mData.getTeacherdata(),getActivity());
                            // With nested scrolling off, these lists do not handle nested scroll
                            // events themselves, and scrolling is left to the surrounding
                            // container.
                            hListview.setNestedScrollingEnabled(false);
                            hListview.setAdapter(tcAdapter);

                            // Two columns, so courses fill the grid two per row.
                            ngvListview.setLayoutManager(new GridLayoutManager(getActivity(),2));
                            courseAdapter =new CourseAdapter(R.layout.item_home_live,mData.getCoursedata(),getActivity());
                            ngvListview.setNestedScrollingEnabled(false);
                            ngvListview.setAdapter(courseAdapter);

                            slvListview.setLayoutManager(new LinearLayoutManager(getActivity()));
                            newsAdapter =new NewsAdapter(R.layout.item_information,mData.getNewdata(),getActivity());
                            slvListview.setNestedScrollingEnabled(false);
                            slvListview.setAdapter(newsAdapter);
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        // A failure after detach is dropped because the toast needs a live
                        // activity as its context.
                        if (getActivity() == null){
                            return;
                        }
                        ToastUtil.showToast(getActivity(),R.string.result_error);
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the @BindView fields, which is what the mBanner null check in the success
        // callback relies on.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_teacher_more, R.id.tv_live_more, R.id.tv_information_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_teacher_more:
                break;
            case R.id.tv_live_more:
                break;
            case R.id.tv_information_more:
                break;
        }
    }

    /**
     * Renders news entries; each row opens the news detail screen for its item.
     */
    private class NewsAdapter extends BaseQuickAdapter<BeanInsData.Newdata,BaseViewHolder> {
        private Context context;
        public NewsAdapter(@LayoutRes int layoutResId, @Nullable List<BeanInsData.Newdata> data, Context context) {
            super(layoutResId, data);
            this.context =context;
        }

        @Override
        protected void convert(BaseViewHolder helper, final BeanInsData.Newdata item) {
            // Glide.with on the fragment ties the image request to this fragment's lifecycle.
            Glide.with(InstitutionFragment0.this).load(item.getDefaultpic()).centerCrop().into((ImageView) helper.getView(R.id.sd_item_information_img));
            helper.setText(R.id.tv_item_information_tittle,item.getTitle());
            // Counts are shown as the number followed by a fixed Chinese label, such as a hit
            // count then "浏览".
            helper.setText(R.id.tv_item_information_browse,item.getHits()+"浏览");
            helper.setText(R.id.tv_item_information_comment,item.getCommentnum()+"评论");
            // Takes characters 5–6 and 8–9 of the date string, so a value shaped like yyyy-MM-dd…
            // displays as MM/dd. Strings shorter than ten characters make substring throw.
            helper.setText(R.id.tv_item_information_day,item.getAdddate().substring(5,7)+"/"+item.getAdddate().substring(8,10));
            helper.setText(R.id.tv_item_information_context,item.getIntro());
            LinearLayout llParent = helper.getView(R.id.ll_parent);
            // The listener is set again on every convert, so a recycled row always opens the item
            // it currently shows.
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent =new Intent(getActivity(),InfoDelActivity.class);
                    intent.putExtra("id",item.getInfoid());
                    intent.putExtra("channelid",item.getChannelid());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Renders courses in the grid; price text depends on the member price string.
     */
    private class CourseAdapter extends BaseQuickAdapter<BeanInsData.Coursedata,BaseViewHolder> {
        private Context context;
        public CourseAdapter(@LayoutRes int layoutResId, @Nullable List<BeanInsData.Coursedata> data, Context context) {
            super(layoutResId, data);
            this.context =context;
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanInsData.Coursedata item) {
            // Shows the no-picture icon if the course image fails to load.
            Glide.with(InstitutionFragment0.this).load(item.getPhotourl()).error(R.mipmap.icon_nopic).crossFade().into((ImageView) helper.getView(R.id.sd_live_pic));
            helper.setText(R.id.tv_live_title,item.getName());
            helper.setText(R.id.tv_live_sum,item.getBuycount()+"人在学");
            // Only the exact strings "0.0000" and "0.00" count as free and show "免费"; any other
            // value, such as "12.50", shows "￥12.50". Both branches use the same colour.
            if(item.getPrice_member().equals("0.0000")|item.getPrice_member().equals("0.00")){
                helper.setText(R.id.tv_live_living,"免费").setTextColor(R.id.tv_live_living,getResources().getColor(R.color.blue1_textcolor));
            }else {
                helper.setText(R.id.tv_live_living,"￥"+item.getPrice_member()).setTextColor(R.id.tv_live_living,getResources().getColor(R.color.blue1_textcolor));
            }
        }
    }

    /**
     * Renders teachers in the horizontal list; tapping a row opens that teacher's detail screen.
     */
    private class TcAdapter extends BaseQuickAdapter<BeanInsData.Teacherdata,BaseViewHolder> {
        private Context context;
        public TcAdapter(@LayoutRes int layoutResId, @Nullable List<BeanInsData.Teacherdata> data, Context context) {
            super(layoutResId, data);
            this.context=context;
        }

        @Override
        protected void convert(BaseViewHolder helper, final BeanInsData.Teacherdata item) {
            // The photo is centre-cropped to fill the item's image view.
            Glide.with(InstitutionFragment0.this).load(item.getTcimg()).centerCrop().into((ImageView) helper.getView(R.id.sd_ins0_pic));
            helper.setText(R.id.tv_ins0_name,item.getTcname());
            helper.setText(R.id.tv_ins0_job,item.getTcspecialty());
            LinearLayout llParent = helper.getView(R.id.ll_parent);
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent =new Intent(getActivity(),TeacherDeatilActivity.class);
                    // The teacher id is the only extra passed, so the detail screen must load
                    // everything else itself.
                    intent.putExtra("tcid",item.getTcid());
                    startActivity(intent);
                }
            });
        }
    }
}
