/*
 * Drives an exam home screen inside a BaseFragment: it inflates its layout once, binds the
 * widgets, and sizes the banner and start panel from the screen width. Each onResume shows the
 * stored "subject" preference and, when a "classid" preference is set, requests the home data and
 * fills the two counters, a horizontal type menu, an article list and an image carousel from it.
 * Requests carry the tag "test", so one cancel call before each load and on pause or view
 * destruction stops the pending one, and the failure handler stays silent for those cancellations.
 * Taps on the header, menu items and articles open other screens, some only after isLogin()
 * succeeds.
 */
package com.teltevan.netschool;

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
import android.widget.FrameLayout;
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
import com.teltevan.api.HomeApi;
import com.teltevan.base.BaseFragment;
import com.teltevan.bean.test.BeanTestMain;
import com.teltevan.ui.home.InfoActivity;
import com.teltevan.ui.home.InfoDelActivity;
import com.teltevan.ui.test.ChooseSb;
import com.teltevan.ui.test.ExerciseIngActivity;
import com.teltevan.ui.test.TestDailyListActivity;
import com.teltevan.ui.test.TestPaperListActivity;
import com.teltevan.ui.test.TestSearchActivity;
import com.teltevan.ui.test.TestSectionActivity;
import com.teltevan.utils.GlideImageLoader;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 *考试
 */
public class FgMain2 extends BaseFragment {
    /**
     * Kept across view recreations; onCreateView inflates only while this is null and otherwise
     * rebinds the same hierarchy.
     */
    View mView;
    /**
     * One client for all requests of this fragment; every request goes out under the tag "test" so
     * it can be cancelled by that tag.
     */
    MyOkHttp loadHttp = Http.getOkhttp();
    /**
     * Replaced by each successful load; it supplies the counters, the menu and article adapters
     * and the carousel URLs.
     */
    private BeanTestMain mData;//主页数据
    private TestTypeAd testTypeAd;
    private AtricleAdapter atricleAd;
    @BindView(R.id.hlv_main_listview)
    RecyclerView hlvMainListview;
    @BindView(R.id.slv_main_article_listview)
    RecyclerView slvMainArticleListview;
    @BindView(R.id.slv_main_sj_listview)
    RecyclerView slvMainSjListview;
    @BindView(R.id.slv_main_qa_listview)
    RecyclerView slvMainQaListview;
    @BindView(R.id.bar_main_banner)
    Banner barMainBanner;
    @BindView(R.id.relayout)
    RelativeLayout relayout;
    @BindView(R.id.tv_main_tittle)
    TextView tvMainTittle;
    @BindView(R.id.tv_main_day)
    TextView tvMainDay;
    @BindView(R.id.tv_main_sum)
    TextView tvMainSum;
    @BindView(R.id.tv_main_start)
    TextView tvMainStart;
    @BindView(R.id.ll_main_startexbg)
    RelativeLayout llMainStartexbg;
    @BindView(R.id.ll_main_tittlebtn)
    LinearLayout llMainTittlebtn;
    @BindView(R.id.ll_sousuo)
    LinearLayout llSousuo;
    @BindView(R.id.ll_main_sj_more)
    LinearLayout llMainSjMore;
    @BindView(R.id.ll_main_article_more)
    LinearLayout llMainArticleMore;
    @BindView(R.id.ll_main_qa_more)
    LinearLayout llMainQaMore;
    Unbinder unbinder;


    /**
     * Attaches an empty argument bundle, so the fragment reads nothing from its arguments.
     */
    public static FgMain2 newfragment() {
        FgMain2 fgTab0 = new FgMain2();
        Bundle bundle = new Bundle();
        fgTab0.setArguments(bundle);
        return fgTab0;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            // A null root means the inflated view has no parent attached yet, and the layout
            // params read later come from the XML.
            mView = inflater.inflate(R.layout.fragment_test, null);
        }

        // Binding must come before initView(), which reads the bound banner, title and start
        // panel.
        unbinder = ButterKnife.bind(this, mView);
        initView();
        return mView;
    }

    /**
     * Sizes both panels from the display width; for a width of 1080 the banner becomes 1080 by
     * (int)(1080 / 1.7) = 635 and the start panel 1080 by (int)(1080 / 3.5) = 308. Both casts to
     * LinearLayout.LayoutParams throw ClassCastException if either view sits in a different parent
     * type.
     */
    private void initView() {
        //轮播图初始化-----------------------
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) barMainBanner.getLayoutParams(); //取控件当前的布局参数
        linearParams1.height = (int) (width / 1.7);
        linearParams1.width = width;
        barMainBanner.setLayoutParams(linearParams1);
        // An empty stored subject counts as none, so the title keeps whatever text the layout
        // sets.
        if(!SharedPreferencesUtils.getParam(getActivity(),"subject","").toString().equals("")) {
            tvMainTittle.setText(SharedPreferencesUtils.getParam(getActivity(),"subject","").toString());
        }

        //开始答题背景初始化---------------------------
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) llMainStartexbg.getLayoutParams(); //取控件当前的布局参数
        linearParams.width = width;
        linearParams.height = (int) (width / 3.5);
        llMainStartexbg.setLayoutParams(linearParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated on every resume so a subject saved while another screen was open appears on
        // return.
        if(!SharedPreferencesUtils.getParam(getActivity(),"subject","").toString().equals("")) {
            tvMainTittle.setText(SharedPreferencesUtils.getParam(getActivity(),"subject","").toString());
        }
        // With no stored class id nothing is requested and the views keep the content of the last
        // successful load.
        if(!SharedPreferencesUtils.getParam(getActivity(),"classid","").toString().equals("")){
            loadData();
        }
    }

    private void loadData() {
        // Cancelling first leaves at most one "test" request in flight when resumes come quickly.
        loadHttp.cancel("test");
        loadHttp.get()
                .url(HomeApi.getTextIndex(SharedPreferencesUtils.getParam(getActivity(),"classid","").toString()))
                .tag("test")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("考试主页",response.toString());
                        // The whole response is mapped onto BeanTestMain; the view updates below
                        // run in this callback after parsing.
                        mData = JsonUtils.toBean(response.toString(), BeanTestMain.class);
                        tvMainDay.setText(mData.getTodaytime());//今日刷题
                        tvMainSum.setText(mData.getUsePeoplenum());//用户数
                        //设置考试题型类别适配器-------------------------
                        testTypeAd = new TestTypeAd(R.layout.item_main_testroom, mData.getMenudataarray(), getActivity());
                        LinearLayoutManager hMag = new LinearLayoutManager(getActivity());
                        hMag.setOrientation(LinearLayoutManager.HORIZONTAL);
                        hlvMainListview.setLayoutManager(hMag);
                        // Turning off nested scrolling keeps this list from taking part in nested
                        // scroll gestures with its parent.
                        hlvMainListview.setNestedScrollingEnabled(false);
                        hlvMainListview.setAdapter(testTypeAd);
                        //资讯设置适配器---------------
                        slvMainArticleListview.setLayoutManager(new LinearLayoutManager(getActivity()));
                        slvMainArticleListview.setNestedScrollingEnabled(false);
                        atricleAd = new AtricleAdapter(R.layout.item_main_article, mData.getZxarray(), getActivity());
                        slvMainArticleListview.setAdapter(atricleAd);
                        //设置轮播图片-----------------
                        String images[] = new String[mData.getSjlunboarray().size()];
                        for (int i = 0; i < mData.getSjlunboarray().size(); i++) {
                            images[i] = (String) mData.getSjlunboarray().get(i);
                        }
                        List<?> images2 = Arrays.asList(images);
                        // The ArrayList copy gives the banner a growable list rather than the
                        // fixed-size view returned by Arrays.asList.
                        List images3 = new ArrayList(images2);
                        barMainBanner.setImageLoader(new GlideImageLoader());
                        barMainBanner.setImages(images3);
                        barMainBanner.setBannerStyle(BannerConfig.NOT_INDICATOR);
                        // start() must come after the loader, images and style are set, since it
                        // builds the carousel from them.
                        barMainBanner.start();

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A request stopped by loadHttp.cancel ends here with this exact message;
                        // skipping it keeps pause, destroy and reload from showing an error toast.
                        if(!error_msg.equals("java.io.IOException: Canceled")) {
                            ToastUtil.showToast(getActivity(), R.string.result_error);
                        }
                    }

                });
    }

    /**
     * Ids in this list without a case below, such as ll_main_qa_more, reach default and do
     * nothing.
     */
    @OnClick({R.id.ll_sousuo, R.id.tv_main_tittle, R.id.tv_main_start, R.id.ll_main_sj_more, R.id.ll_main_article_more,R.id.ll_main_qa_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_sousuo:
                startActivity(new Intent(getActivity(), TestSearchActivity.class));
                break;
            case R.id.tv_main_tittle:
                startActivity(new Intent(getActivity(), ChooseSb.class));
                break;
            case R.id.tv_main_start://开始答题
                // Opens the daily list only when isLogin() returns true; otherwise the tap has no
                // effect here.
                if(isLogin()) {
                    startActivity(new Intent(getActivity(), TestDailyListActivity.class));
                }
                break;
            case R.id.ll_main_sj_more://更多试卷
                Intent intent = new Intent(getActivity(), TestPaperListActivity.class);
                // Passes location "全部", where the type menu passes the tapped item's type name
                // instead.
                intent.putExtra("location","全部");
                startActivity(intent);
                break;
            case R.id.ll_main_article_more://更多资讯
                startActivity(new Intent(getActivity(), InfoActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending load so its callback does not write into views that are being torn
        // down.
        loadHttp.cancel("test");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Because onResume starts a new load, cancelling here means a load only runs while the
        // fragment is resumed.
        loadHttp.cancel("test");
    }

    /*
    *考试导航列表适配器
    * */
    public class TestTypeAd extends BaseQuickAdapter<BeanTestMain.Menudataarray, BaseViewHolder> {
        private Context context;

        public TestTypeAd(@LayoutRes int layoutResId, @Nullable List<BeanTestMain.Menudataarray> data,Context context) {
            super(layoutResId, data);
            this.context=context;
        }

        @Override
        protected void convert(final BaseViewHolder viewHolder, final BeanTestMain.Menudataarray item) {
            viewHolder.setText(R.id.tv_testroom_name,item.getTypename());
            // Glide is tied to this fragment's lifecycle, shows a 10% thumbnail first, and uses
            // icon_nopic when the image fails to load.
            Glide.with(FgMain2.this)
                    .load(item.getTypeimage())
                    .error(R.mipmap.icon_nopic)
                    .centerCrop()
                    .thumbnail(0.1f)
                    .into((ImageView) viewHolder.getView(R.id.sd_testroom_pic));
            FrameLayout flParent = viewHolder.getView(R.id.fl_parent);
            flParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both values are parsed on every tap, before the login check, so a
                    // non-numeric system or typeid throws NumberFormatException.
                    int system = Integer.parseInt(item.getSystem());
                    int typeid = Integer.parseInt(item.getTypeid());
                    if(isLogin()) {
                        // System 0 picks a built-in screen by typeid 0, 1 or 2, and any other
                        // typeid does nothing; a nonzero system always opens the paper list.
                        if(system==0) {
                            switch (typeid) {
                                case 0://每日一练
                                    startActivity(new Intent(getActivity(), TestDailyListActivity.class));
                                    break;
                                case 1://对应班级每日一测--获取班级id
                                    // The stored class id is copied under "sjid" before the
                                    // exercise screen starts, alongside the extras set below.
                                    String sjid = SharedPreferencesUtils.getParam(getActivity(),"classid","").toString();
                                    SharedPreferencesUtils.setParam(getActivity(),"sjid",sjid);//试卷id
                                    Intent intent = new Intent(getActivity(), ExerciseIngActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("exercise", "1");//测试开始，参数为1
                                    bundle.putString("testtype","练习");//自定义标题类型
                                    bundle.putString("scoreid","");//测试id
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    break;
                                case 2://章节刷题
                                    startActivity(new Intent(getActivity(), TestSectionActivity.class));
                                    break;
                            }
                        }else{//其他跳转至固定考试页面
                            Intent intent = new Intent(getActivity(), TestPaperListActivity.class);
                            intent.putExtra("location",item.getTypename());
                            startActivity(intent);
                        }

                    }
                }
            });
        }
    }
    /*
    *资讯列表适配器
    * */
    public class AtricleAdapter extends BaseQuickAdapter<BeanTestMain.Zxarray, BaseViewHolder> {
        private Context context;

        public AtricleAdapter(@LayoutRes int layoutResId, @Nullable List<BeanTestMain.Zxarray> data,Context context) {
            super(layoutResId, data);
            this.context=context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final BeanTestMain.Zxarray item) {

            viewHolder.setText(R.id.tv_main_article_context,item.getZxname());
            viewHolder.setText(R.id.tv_main_article_username,item.getZxAuthor());
            viewHolder.setText(R.id.tv_main_article_check,item.getZxviews());
            viewHolder.setText(R.id.tv_main_article_message,item.getZxplnum());

            // Same Glide setup as the menu cells: fragment lifecycle, 10% thumbnail and the
            // icon_nopic fallback.
            Glide.with(FgMain2.this)
                    .load(item.getZximage())
                    .error(R.mipmap.icon_nopic)
                    .centerCrop()
                    .thumbnail(0.1f)
                    .into((ImageView) viewHolder.getView(R.id.sd_item_article_pic));

            LinearLayout llParent =viewHolder.getView(R.id.ll_parent);
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen gets the article's id and channel id as the extras "id"
                    // and "channelid".
                    Intent intent = new Intent(getActivity(), InfoDelActivity.class);
                    intent.putExtra("id",item.getZxid());
                    intent.putExtra("channelid",item.getChannelid());
                    startActivity(intent);
                }
            });
        }
    }
}
