/*
 * Builds the home screen: it inflates the layout, fills a fixed horizontal row of seven module
 * shortcuts, then fetches the home data and uses the parsed BeanHome to fill a photo banner, two
 * two-column grids of live and recorded courses, a horizontal row of face-to-face courses and a
 * list of test papers. The parsed response is kept in mData and shared by the banner click
 * handler, the test paper rows and the course refresh, so each of those expects the first request
 * to have succeeded. The module click handler is attached only after that success. The refresh
 * views spin an animator while a second request replaces only the contents of the course grid, in
 * place.
 */
package com.teltevan.netschool;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltevan.api.HomeApi;
import com.teltevan.base.BaseFragment;
import com.teltevan.bean.home.BeanHome;
import com.teltevan.ui.course.CourseAc;
import com.teltevan.ui.home.InfoActivity;
import com.teltevan.ui.home.QaActivity;
import com.teltevan.ui.home.TeacherListActivity;
import com.teltevan.ui.home.TeamsActivity;
import com.teltevan.ui.mine.LoginActivity;
import com.teltevan.ui.test.TestPaperDetailActivity;
import com.teltevan.utils.GlideImageLoader;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Home screen fragment whose views are bound by ButterKnife in onCreateView; the returned Unbinder
 * is kept in unbinder.
 */
public class FgMain0 extends BaseFragment {
    private View mView;
    Unbinder unbinder;
    @BindView(R.id.tv_home_search)
    TextView tvHomeSearch;
    @BindView(R.id.hlv_home_module)
    RecyclerView hlvHomeModule;
    @BindView(R.id.sd_home_pic)
    ImageView sdHomePic;
    @BindView(R.id.sd_home_headpic)
    ImageView sdHomeHeadpic;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.sv_home)
    ScrollView svHome;
    @BindView(R.id.gv_home_live)
    RecyclerView gvHomeLive;
    @BindView(R.id.tv_course_refresh)
    TextView tvCourseRefresh;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.gv_home_course)
    RecyclerView gvHomeCourse;
    @BindView(R.id.hlv_home_offlinecoures)
    RecyclerView hlvHomeOfflinecoures;
    @BindView(R.id.slv_home_sj)
    RecyclerView slvHomeSj;
    @BindView(R.id.banner_home)
    Banner bannerHome;
    private float density;//屏幕密度
    private int mWidht, mHeight;//屏幕宽度,高度
    /**
     * Parsed home response, null until the first request succeeds, then read by the banner click
     * handler, TextAdapter and huan.
     */
    private BeanHome mData;
    private ModelAdapter modelAdapter;
    CourseAdapter courseAdapter;
    /**
     * Module titles, whose order must match the icon switch in ModelAdapter.convert and the
     * navigation switch in loadListener, since both work by position.
     */
    private List<String> model = new ArrayList<String>();
    /**
     * Shared client whose requests are tagged, so onDestroyView can cancel the home request by its
     * tag.
     */
    MyOkHttp loadHttp = Http.getOkhttp();
    @BindView(R.id.l_top)
    LinearLayout lTop;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.top)
    LinearLayout top;
    /**
     * Factory that returns a fragment with an empty arguments bundle.
     */
    public static FgMain0 newfragment() {
        FgMain0 fgTab0 = new FgMain0();
        Bundle bundle = new Bundle();
        fgTab0.setArguments(bundle);
        return fgTab0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so a later onCreateView reuses it
        // instead of inflating again; binding, module setup and the data request still run every
        // time.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_home, null);
        }

        // Binding must come before initModel and loadData, whose code uses the bound views.
        unbinder = ButterKnife.bind(this, mView);
        // Screen width has to be read before the response arrives, because onSuccess sizes the
        // banner from mWidht.
        getAndroiodScreenProperty();

        initModel();
        loadData();
        return mView;
    }

    /**
     * Fills the module row and sizes the test paper picture; it runs before the data request, so
     * the row shows even if loading fails.
     */
    private void initModel() {
        model = new ArrayList<>();
        model.add("兴趣小组");
        model.add("信息中心");
        model.add("教材商城");
        model.add("互动答疑");
        model.add("师出名师");
        model.add("课程选择");
        model.add("客服咨询");
        LinearLayoutManager modelMag = new LinearLayoutManager(getActivity());
        modelMag.setOrientation(LinearLayoutManager.HORIZONTAL);
        hlvHomeModule.setLayoutManager(modelMag);
        modelAdapter = new ModelAdapter(R.layout.item_home_model, model, getActivity());
        hlvHomeModule.setAdapter(modelAdapter);

        //图设置大小
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Worked example: a 1080 px wide display gives a width of 1030 and a height of (int)(1030
        // / 2.9) = 355, which keeps the picture near a 2.9:1 ratio with 50 px taken off the width.
        int width = wm.getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) sdHomePic.getLayoutParams();
        linearParams.height = (int) ((width - 50) / 2.9);
        linearParams.width = width - 50;
        sdHomePic.setLayoutParams(linearParams);


    }

    /**
     * Requests the home data under the tag "load" and, on success, parses it and rebuilds every
     * section from the result.
     */
    private void loadData() {
        loadHttp.get()
                .url(HomeApi.getIndex("index"))
                .tag("load")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("首页", response.toString());
                        // mData is replaced on each successful load, and every section below is
                        // built from this new object.
                        mData = JsonUtils.toBean(response.toString(), BeanHome.class);

                        // A fresh timestamp signature gives Glide a new cache key on each call, so
                        // the avatar URL stored under "userface" is fetched again rather than
                        // served from cache; the mipmap is shown when loading fails.
                        String updateTime = String.valueOf(System.currentTimeMillis());
                        Glide.with(FgMain0.this)
                                .load(SharedPreferencesUtils.getParam(getActivity(), "userface", ""))
                                .signature(new StringSignature(updateTime))
                                .error(R.mipmap.userface)
                                .centerCrop().thumbnail(0.1f)
                                .into(sdHomeHeadpic);
                        // Banner image URLs are copied in lbdata order, so a clicked banner
                        // position indexes the same entry in lbdata.
                        String[] images = new String[mData.getLbdata().size()];
                        for (int i = 0; i < mData.getLbdata().size(); i++) {
                            images[i] = mData.getLbdata().get(i).getPhotourl();
                        }
                        // Copying into a new ArrayList gives a resizable list instead of the
                        // fixed-size list that Arrays.asList returns.
                        List list = Arrays.asList(images);
                        List imagelist = new ArrayList(list);//图片集合
                        //设置图片加载器
                        bannerHome.setImageLoader(new GlideImageLoader(mData));
                        //设置图片集合
                        bannerHome.setImages(imagelist);
                        //设置banner样式
                        bannerHome.setBannerStyle(1);
                        //设置指示器位置（当banner模式中有指示器时）
                        bannerHome.setIndicatorGravity(6);
                        //banner开始轮播
                        bannerHome.start();

                        //广告点击事件
                        bannerHome.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {

                                // Entries with an empty url do nothing on click; any other url is
                                // handed to whichever app handles ACTION_VIEW for it.
                                if (!TextUtils.isEmpty(mData.getLbdata().get(position).getUrl())) {
                                    Uri uri = Uri.parse(mData.getLbdata().get(position).getUrl()); //指定网址
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);           //指定Action
                                    startActivity(intent);                                          //开启Activity
                                }


                            }
                        });

                        // Banner height is 51% of the screen width; for example, 1080 px wide
                        // gives (int)(1080 * 0.51) = 550 px.
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) bannerHome.getLayoutParams();
                        linearParams.height = (int) (mWidht * 0.51);
                        linearParams.width = mWidht;
                        bannerHome.setLayoutParams(linearParams);

                        // Nested scrolling is turned off on each inner list so that the outer
                        // ScrollView scrolls the whole page as one.
                        gvHomeLive.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                        gvHomeLive.setNestedScrollingEnabled(false);
                        gvHomeLive.setAdapter(new LiveAdapter(R.layout.item_home_live, mData.getLivedata(), getActivity()));
                        gvHomeCourse.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                        gvHomeCourse.setNestedScrollingEnabled(false);
                        // The course adapter is kept in a field because huan refreshes it later.
                        courseAdapter = new CourseAdapter(R.layout.item_home_live, mData.getCoursedata(), getActivity());
                        gvHomeCourse.setAdapter(courseAdapter);
                        LinearLayoutManager offMag = new LinearLayoutManager(getActivity());
                        offMag.setOrientation(LinearLayoutManager.HORIZONTAL);
                        hlvHomeOfflinecoures.setLayoutManager(offMag);
                        hlvHomeOfflinecoures.setNestedScrollingEnabled(false);
                        hlvHomeOfflinecoures.setAdapter(new FaceAdapter(R.layout.item_home_hlv, mData.getFacedata(), getActivity()));

                        slvHomeSj.setLayoutManager(new LinearLayoutManager(getActivity()));
                        slvHomeSj.setNestedScrollingEnabled(false);
                        slvHomeSj.setAdapter(new TextAdapter(R.layout.item_home_sj, mData.getSjdata(), getActivity()));

                        // The test paper section picture comes from sjphotourl and is cropped to
                        // the size set in initModel.
                        Glide
                                .with(FgMain0.this)
                                .load(mData.getSjphotourl())
                                .centerCrop().thumbnail(0.1f)
                                .into(sdHomePic);
                        // Module clicks are wired only here, so the module row ignores taps until
                        // a load has succeeded.
                        loadListener();

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // No toast is shown when the error text is the cancellation message, as
                        // produced when onDestroyView cancels the "load" request.
                        if (!error_msg.equals("java.io.IOException: Canceled")) {
                            ToastUtil.showToast(getActivity(), R.string.result_error);
                        }

                    }
                });
    }

    /**
     * Maps each module position to a destination; the cases follow the title order in initModel,
     * for example position 3 ("互动答疑") opens QaActivity.
     */
    private void loadListener() {
        modelAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (position) {
                    case 0:
                        startActivity(new Intent(getActivity(), TeamsActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(), InfoActivity.class));
                        break;
                    case 2:
                        // Position 2 leaves the app for a WeChat mini program instead of opening
                        // an in-app screen.
                        openWx();
                        break;
                    case 3:
                        startActivity(new Intent(getActivity(), QaActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(getActivity(), TeacherListActivity.class));
                        break;
                    case 5:
                        // Opens an external web page in whatever app handles ACTION_VIEW.
                        Uri uri = Uri.parse("http://v.edu-portal.example/SysImg/app/an.html"); //指定网址
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);           //指定Action
                        startActivity(intent);                                          //开启Activity
                        break;
                    case 6:
                        //拨打客服电话
                        Intent intents = new Intent(Intent.ACTION_CALL);
                        // ACTION_CALL places the call directly instead of opening the dialer,
                        // which the platform allows only with the phone call permission.
                        Uri data = Uri.parse("tel:00000000000");
                        intents.setData(data);
                        startActivity(intents);
                        break;
                }
            }
        });
    }

    /**
     * Renders one module tile per title and registers the tile background as a child click target,
     * so taps reach the listener set in loadListener.
     */
    private class ModelAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private Context context;

        public ModelAdapter(@LayoutRes int layoutResId, @Nullable List<String> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, String item) {

            // The icon is chosen by adapter position, not by title text; positions 0 to 6 line up
            // with the seven titles added in initModel.
            switch (viewHolder.getAdapterPosition()) {
                case 0:
                    viewHolder.setImageResource(R.id.iv_home_model_bg, R.mipmap.icon_main_team);
                    break;
                case 1:
                    viewHolder.setImageResource(R.id.iv_home_model_bg, R.mipmap.icon_main_wz);
                    break;
                case 2:
                    viewHolder.setImageResource(R.id.iv_home_model_bg, R.mipmap.icon_main_wx);
                    break;
                case 3:
                    viewHolder.setImageResource(R.id.iv_home_model_bg, R.mipmap.icon_main_qa);
                    break;
                case 4:
                    viewHolder.setImageResource(R.id.iv_home_model_bg, R.mipmap.icon_main_teacher);
                    break;
                case 5:
                    viewHolder.setImageResource(R.id.iv_home_model_bg, R.mipmap.icon_main_classchoose);
                    break;
                case 6:
                    viewHolder.setImageResource(R.id.iv_home_model_bg, R.mipmap.icon_main_guest);
                    break;
                case 7:
                    viewHolder.setImageResource(R.id.iv_home_model_bg, R.mipmap.icon_main_class);
                    break;
            }
            viewHolder.setText(R.id.tv_home_model_title, item);
            viewHolder.addOnClickListener(R.id.ll_bg);
        }
    }

    /**
     * Creates the SDK API object on each tap and sends a launch request for the mini program named
     * in req.userName.
     */
    private void openWx() {
        final IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINIPROGRAM_ID";  // 填小程序原始id
        req.miniprogramType = 0;//0->正式版；1->开发版；2->体验版
        api.sendReq(req);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending home request so its callback does not fill views that are gone; the
        // failure this causes is filtered out in onFailure.
        loadHttp.cancel("load");
    }

    @Override
    public void onPause() {
        super.onPause();
        loadHttp.cancel("onPause");
    }

    /**
     * Binds live course cards, where zbtype selects one of three states: "1" is live now with a
     * learner count and an animated badge, "2" has ended with count and badge hidden, and any
     * other value shows zbtime in the count slot.
     */
    private class LiveAdapter extends BaseQuickAdapter<BeanHome.Livedata, BaseViewHolder> {
        private Context context;

        public LiveAdapter(@LayoutRes int layoutResId, @Nullable List<BeanHome.Livedata> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final BeanHome.Livedata item) {
            Glide.with(FgMain0.this)
                    .load(item.getPhotourl())
                    .thumbnail(0.1f)
                    .into((ImageView) viewHolder.getView(R.id.sd_live_pic));
            viewHolder.setText(R.id.tv_live_title, item.getName());

            if (item.getZbtype().equals("1")) {
                viewHolder.setText(R.id.tv_live_living, "直播中")
                        .setTextColor(R.id.tv_live_living, getResources().getColor(R.color.blue1_textcolor));
                viewHolder.setText(R.id.tv_live_sum, item.getBuycount() + "人在学");
                viewHolder.setVisible(R.id.sd_home_sign, true);
                // The live badge is loaded as an animated GIF from a resource URI.
                Glide
                        .with(FgMain0.this)
                        .load(Uri.parse("res://com.kesion.haz_one/2130837639"))
                        .asGif()
                        .into((ImageView) viewHolder.getView(R.id.sd_home_sign));
            } else {
                if (item.getZbtype().equals("2")) {
                    viewHolder.setText(R.id.tv_live_living, "已结束")
                            .setTextColor(R.id.tv_live_living, getResources().getColor(R.color.gray0_tx));
                    viewHolder.setVisible(R.id.tv_live_sum, false);
                    viewHolder.setVisible(R.id.sd_home_sign, false);
                } else {
                    viewHolder.setVisible(R.id.sd_home_sign, false);
                    viewHolder.setText(R.id.tv_live_living, "直播时间")
                            .setTextColor(R.id.tv_live_living, getResources().getColor(R.color.gray0_tx));
                    viewHolder.setText(R.id.tv_live_sum, item.getZbtime());
                }

            }
            // The whole card opens CourseAc with the course id, name and picture; this adapter,
            // CourseAdapter and FaceAdapter each pass their own fixed jsonid.
            LinearLayout llParent = viewHolder.getView(R.id.ll_parent);
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CourseAc.class);
                    intent.putExtra("id", item.getCourseid());
                    intent.putExtra("jsonid", "5385");
                    intent.putExtra("title", item.getName());
                    intent.putExtra("pic", item.getPhotourl());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Binds recorded course cards with a learner count and a price label, in the same card layout
     * as the live grid.
     */
    private class CourseAdapter extends BaseQuickAdapter<BeanHome.Coursedata, BaseViewHolder> {
        private Context context;

        public CourseAdapter(@LayoutRes int layoutResId, @Nullable List<BeanHome.Coursedata> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final BeanHome.Coursedata item) {
            Glide.with(FgMain0.this)
                    .load(item.getPhotourl())
                    .thumbnail(0.1f)
                    .into((ImageView) viewHolder.getView(R.id.sd_live_pic));
            viewHolder.setText(R.id.tv_live_title, item.getName());
            viewHolder.setText(R.id.tv_live_sum, item.getBuycount() + "人在学");
            // Only the exact strings "0.00" and "0.0000" show as free; any other value gets the
            // yuan sign in front, so "12.50" becomes "￥12.50".
            if (item.getPrice().equals("0.00") | item.getPrice().equals("0.0000")) {
                viewHolder.setText(R.id.tv_live_living, "免费")
                        .setTextColor(R.id.tv_live_living, getResources().getColor(R.color.blue1_textcolor));
            } else {
                viewHolder.setText(R.id.tv_live_living, "￥" + item.getPrice())
                        .setTextColor(R.id.tv_live_living, getResources().getColor(R.color.blue1_textcolor));
            }

            LinearLayout llParent = viewHolder.getView(R.id.ll_parent);
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CourseAc.class);
                    intent.putExtra("id", item.getCourseid());
                    intent.putExtra("jsonid", "5384");
                    intent.putExtra("title", item.getName());
                    intent.putExtra("pic", item.getPhotourl());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Binds face-to-face course cards: the bantype text goes in the status slot and buycount with
     * a study label goes in the count slot.
     */
    private class FaceAdapter extends BaseQuickAdapter<BeanHome.Facedata, BaseViewHolder> {
        private Context context;

        public FaceAdapter(@LayoutRes int layoutResId, @Nullable List<BeanHome.Facedata> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final BeanHome.Facedata item) {
            Glide.with(FgMain0.this)
                    .load(item.getPhotourl())
                    .thumbnail(0.1f)
                    .into((ImageView) viewHolder.getView(R.id.sd_live_pic));
            viewHolder.setText(R.id.tv_live_title, item.getName());
            viewHolder.setText(R.id.tv_live_living, item.getBantype());
            viewHolder.setText(R.id.tv_live_sum, item.getBuycount() + "人学习");
            LinearLayout llParent = viewHolder.getView(R.id.ll_parent);
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CourseAc.class);
                    intent.putExtra("id", item.getCourseid());
                    intent.putExtra("jsonid", "5386");
                    intent.putExtra("title", item.getName());
                    intent.putExtra("pic", item.getPhotourl());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Binds test paper rows, each showing a title and a divider view.
     */
    private class TextAdapter extends BaseQuickAdapter<BeanHome.Sjdata, BaseViewHolder> {
        private Context context;

        public TextAdapter(@LayoutRes int layoutResId, @Nullable List<BeanHome.Sjdata> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final BeanHome.Sjdata item) {


            // The divider is shown on every row except the one at position mData.size() - 1.
            if (viewHolder.getAdapterPosition() + 1 == mData.size()) {
                viewHolder.setVisible(R.id.v_item_home_sjbg, false);
            } else {
                viewHolder.setVisible(R.id.v_item_home_sjbg, true);
            }
            viewHolder.setText(R.id.tv_item_home_sj, item.getTitle());

            LinearLayout llParent = viewHolder.getView(R.id.ll_parent);
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen paper id is saved before the login check, so it is already stored
                    // whichever screen opens; an empty userid counts as not logged in and leads to
                    // LoginActivity.
                    SharedPreferencesUtils.setParam(getActivity(), "sjid", item.getId());
                    if (SharedPreferencesUtils.getParam(getActivity(), "userid", "").equals("")) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        //跳转到对应界面
                        startActivity(new Intent(getActivity(), TestPaperDetailActivity.class));
                    }

                }
            });

        }
    }

    /**
     * Fetches a new batch of recorded courses and swaps it into the course grid, using only
     * coursedata from the response; it relies on mData and courseAdapter, which are set only after
     * loadData succeeds. rot is the spinning refresh icon.
     */
    private void huan(final ObjectAnimator rot) {
        Http.getOkhttp().get()
                .url(HomeApi.getHuan())
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("换一拨", response.toString());
                        BeanHome data = JsonUtils.toBean(response.toString(), BeanHome.class);

                        // Empties the list in place and refills it, so the same list object that
                        // was given to CourseAdapter holds the new items when notifyDataSetChanged
                        // runs.
                        mData.getCoursedata().removeAll(mData.getCoursedata());
                        for (int i = 0; i < data.getCoursedata().size(); i++) {
                            mData.getCoursedata().add(data.getCoursedata().get(i));
                        }
                        courseAdapter.notifyDataSetChanged();


                        // The spin is paused one second after the data arrives, which is one more
                        // full turn at the 1000 ms duration set in onViewClicked.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rot.pause();
                            }
                        }, 1000);


                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ToastUtil.showToast(getActivity(), R.string.refresh_fail);
                    }
                });
    }

    /**
     * Search opens the course search; the avatar returns early when isLogin() is true, and both
     * refresh views start the spin and call huan.
     */
    @OnClick({R.id.tv_home_search, R.id.sd_home_headpic, R.id.iv_refresh, R.id.tv_course_refresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_home_search:
                startActivity(new Intent(getActivity(), SearchCourseActivity.class));
                break;
            case R.id.sd_home_headpic:
                if (isLogin()) return;
                // 未登录时继续执行下方的刷新
            case R.id.iv_refresh:
            case R.id.tv_course_refresh:
                // A new animator is built on every tap, turning ivRefresh from 0 to 359 degrees
                // each 1000 ms at constant speed and repeating without end until huan pauses it.
                final ObjectAnimator rot = ObjectAnimator.ofFloat(ivRefresh, "rotation", 0f, 359f);
                rot.setInterpolator(new LinearInterpolator());
                rot.setDuration(1000);
                rot.setRepeatCount(Animation.INFINITE);
                rot.start();
                huan(rot);
                break;
        }
    }


    /**
     * 获取Android屏幕的尺寸，宽高（像素）和密度存入成员变量
     */
    public void getAndroiodScreenProperty() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();         // 创建了一张白纸
        wm.getDefaultDisplay().getMetrics(dm);        // 给白纸设置宽高
        mWidht = dm.widthPixels;                    // 屏幕宽度
        mHeight = dm.heightPixels;                  // 屏幕高度
        density = dm.density;                       //屏幕密度（像素比例：0.75/1.0/1.5/2.0）
        int densityDpi = dm.densityDpi;             //屏幕密度dpi（120/160/240/320）
        // Converts pixels to dp by dividing by density; for example, 1080 px at density 3.0 gives
        // 360 dp.
        int screenWidth = (int) (mWidht / density);  // 屏幕宽度(dp)
        int screenHeight = (int) (mHeight / density);// 屏幕高度(dp)
    }
}
