/*
 * Shows a course detail screen with a cover image, a tab strip over a non-swipeable pager of tab
 * fragments, a favourite toggle, sharing, and a video container sized from the screen width.
 * Playback starts when an IndexPostionBus event reaches play: loadPlay posts a "permiss"-tagged
 * request, and a reply with an empty msg and a non-null isexample swaps in the player fragment
 * that isexample selects. A PolyvPlayBackEvenBus event swaps in a playback fragment directly. The
 * intent extra "jsonid" picks the ctype sent to the server, whether the extra tab exists and
 * whether the download icon shows. tabName is shared by the tab adapter and the download handler
 * to keep the highlighted tab in step with the pager.
 */
package com.teltevan.ui.course;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easefun.polyvsdk.PolyvBitRate;
import com.teltevan.api.BaseApi;
import com.teltevan.api.HomeApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.home.BeanPermiss;
import com.teltevan.evenbus.DownBus;
import com.teltevan.evenbus.IndexPostionBus;
import com.teltevan.evenbus.PolyvEvenBus;
import com.teltevan.evenbus.PolyvPlayBackEvenBus;
import com.teltevan.netschool.R;
import com.teltevan.ui.mine.LoginActivity;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.NoScrollViewPager;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Expects the launching intent to carry "jsonid", because onCreate, initTab, initFg, loadPlay and
 * getDoCollect call equals or switch on it directly.
 */
public class CourseAc extends BaseActivity {

    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_fav)
    ImageView ivFav;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_download)
    ImageView ivDownload;
    @BindView(R.id.nsv_page)
    NoScrollViewPager nsvPage;
    @BindView(R.id.rcv_tab)
    RecyclerView rcvTab;
    /**
     * Tab labels in display order; a tab's position must equal its page's position in
     * fragmentList, because a tab click moves the pager to the clicked row's adapter position.
     */
    private List<String> hdata;
    /**
     * Label of the highlighted tab, matched by string equality in TabAdapter.convert; it starts at
     * the first label so tab 0 is marked before any click.
     */
    private String tabName = "简介";
    private TabAdapter tabAdapter;
    private List<Fragment> fragmentList;
    private FgcourseTab0 fgTab0;
    private FgcourseTab1 fgTab1;
    private FgcourseTab2 fgTab2;
    private FgcourseTab3 fgTab3;
    private FgcourseTab4 fgTab4;
    private MyFrageStatePagerAdapter mAdapter;
    /**
     * Download mode, flipped by each accepted tap on the download icon and broadcast through
     * DownBus.
     */
    private boolean isDown = false;

    @BindView(R.id.videoContainer)
    FrameLayout videoContainer;
    @BindView(R.id.iv_pic)
    ImageView ivPic;

    /**
     * Read once in onCreate and never refreshed on rotation, so onConfigurationChanged swaps width
     * and height rather than re-measuring.
     */
    private int mWidht; // 像素尺寸(px)
    private int mHeight; // 像素尺寸(px)
    private float density; // 屏幕密度比例因子(画面尺寸密度系数),值等于1就表示是通常密度(主流手机屏幕);

    /**
     * Only these two player types are kept in fields; setNull clears both references.
     */
    PlayerFgPolyv playerFgPolyv;
    PlayerFgPolyvLive playerFgPolyvLive;
    /**
     * Requests on this client carry the "permiss" tag, so loadPlay and onDestroy can cancel a
     * pending play request by tag.
     */
    MyOkHttp permissHttp = Http.getOkhttp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent format and keep-screen-on flag are set on the window before the content
        // view is attached.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_course);
        ButterKnife.bind(this);
        // Registration lets play and playBack receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Must run before the container sizing below, which reads mWidht.
        getAndroiodScreenProperty();
        tvTitle.setText(getIntent().getStringExtra("title"));
        Glide.with(this).load(getIntent().getStringExtra("pic")).error(R.mipmap.icon_nopic).centerCrop().into(ivPic);
        Log.e("参数", getIntent().getStringExtra("jsonid"));
        // initTab and initFg both test for "5385" in the same way, so the labels and pages stay
        // index-aligned.
        initTab();
        initFg();
        // Flag 1 only queries the favourite state; with no stored userid it does nothing, so
        // opening the screen while logged out does not redirect to login.
        getDoCollect(1);
        if (getIntent().getStringExtra("jsonid").equals("5384")) {
            ivDownload.setVisibility(View.VISIBLE);
        }
        //初始化视频容器的高宽
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) videoContainer.getLayoutParams(); //取视频容器当前的布局参数
        // For example, a 1080 px wide screen gives 1080 * 0.56 = 604.8, which is cast down to a
        // height of 604 px.
        linearParams.height = (int) (mWidht * 0.56);// 高按屏幕宽的0.56倍
        linearParams.width = mWidht;  //宽设为屏幕宽

        videoContainer.setLayoutParams(linearParams); //使设置好的布局参数应用到视频容器上

    }


    /**
     * Asks the server whether the given period may be played and which player to use, then
     * replaces the current player fragment in videoContainer on the main thread via the response
     * callback.
     */
    private void loadPlay(String periodid) {
        // Starts at "11", so any jsonid other than the three listed is sent with ctype "11".
        String ctype = "11";
        switch (getIntent().getStringExtra("jsonid")) {
            case "5384":
                ctype = "11";
                break;
            case "5385":
                ctype = "12";
                break;
            case "5386":
                ctype = "13";
                break;
        }
        Map<String, String> params = HomeApi.getMovie(periodid, getIntent().getStringExtra("id"), ctype,
                SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(), SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString());
        // Cancelling the previous request first means only the most recently chosen period can
        // replace the player.
        permissHttp.cancel("permiss");
        permissHttp.post().url(BaseApi.url).tag("permiss").params(params).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("播放权限", response.toString());
                BeanPermiss beanplay = JsonUtils.toBean(response.toString(), BeanPermiss.class);

                // A non-empty msg takes priority: it is shown as a toast and no player is loaded.
                if (!TextUtils.isEmpty(beanplay.getMsg())) {
                    ToastUtil.showToast(getApplicationContext(), beanplay.getMsg());
                } else if (beanplay.getIsexample() == null) {
                    ToastUtil.showToast(getApplicationContext(), "msg为空，isexample为空");
                } else {
                    // Previous players are released before the new fragment is added, so two
                    // players never hold the container at once.
                    setNull();
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    // An isexample value outside the listed cases falls to default; setNull has
                    // already removed the old player, so the container is left without one.
                    switch (beanplay.getIsexample()) {
                        case "0"://保利点播
                            ivPic.setVisibility(View.GONE);
                            // setNull's removal is committed in its own transaction; clearing the
                            // container's views here also drops anything left inside it before the
                            // new fragment is added.
                            videoContainer.removeAllViews();
                            // The bitrate number is turned into a String by concatenation with "".
                            playerFgPolyv = PlayerFgPolyv.newInstance(beanplay.getUrl(), PolyvBitRate.ziDong.getNum() + "", true);
                            transaction.add(R.id.videoContainer, playerFgPolyv);
                            // commitAllowingStateLoss lets this network callback commit even after
                            // the activity has saved its state.
                            transaction.commitAllowingStateLoss();

                            break;
                        case "1"://保利直播
                            ivPic.setVisibility(View.GONE);
                            videoContainer.removeAllViews();
                            playerFgPolyvLive = PlayerFgPolyvLive.newInstance(beanplay.getUid(), beanplay.getLiveid());
                            transaction.add(R.id.videoContainer, playerFgPolyvLive);
                            transaction.commitAllowingStateLoss();
                            // Subscribers also receive the live uid and liveid through
                            // PolyvEvenBus.
                            EventBus.getDefault().post(new PolyvEvenBus(beanplay.getIsexample(), beanplay.getUid(), beanplay.getLiveid()));
                            break;
                        case "4"://阿里直播
                            ivPic.setVisibility(View.GONE);
                            videoContainer.removeAllViews();
                            // The live URL has ".m3u8" appended; a liveurl of "abc" becomes
                            // "abc.m3u8". The true flag picks the live form, which takes one
                            // string.
                            PlayerFgAlivc playerFgAlivclive = PlayerFgAlivc.newInstance(true, beanplay.getLiveurl() + ".m3u8");
                            transaction.add(R.id.videoContainer, playerFgAlivclive);
                            transaction.commitAllowingStateLoss();
                            break;
                        case "100"://乐视点播
                            ivPic.setVisibility(View.GONE);
                            videoContainer.removeAllViews();
                            PlayerFgLecloud playerFgLecloud = PlayerFgLecloud.newInstance(beanplay.getUuid(), beanplay.getVuid());
                            transaction.add(R.id.videoContainer, playerFgLecloud);
                            transaction.commitAllowingStateLoss();
                            break;
                        case "101"://乐视直播
                            ivPic.setVisibility(View.GONE);
                            videoContainer.removeAllViews();
                            PlayerFgLecloudLive playLecloudLive = PlayerFgLecloudLive.newInstance(beanplay.getLiveid());
                            transaction.add(R.id.videoContainer, playLecloudLive);
                            transaction.commitAllowingStateLoss();
                            break;
                        case "10"://阿里点播
                            ivPic.setVisibility(View.GONE);
                            videoContainer.removeAllViews();
                            // false picks the on-demand form, which takes the auth value and the
                            // URL.
                            PlayerFgAlivc playerFgAlivc = PlayerFgAlivc.newInstance(false, beanplay.getAliplayauth(), beanplay.getUrl());
                            transaction.add(R.id.videoContainer, playerFgAlivc);
                            transaction.commitAllowingStateLoss();
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A failure while a network is active is shown as a generic error; with no active
                // network the user gets a connect-to-verify message instead.
                if (isNetworkConnected(getApplicationContext())) {
                    ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                } else {
                    ToastUtil.showToast(getApplicationContext(), "请联网验证登录即可观看，不消耗流量。");
                }

            }
        });


    }

    /**
     * Whatever player fragment currently sits in the video container is removed here, so its
     * lifecycle ends through the fragment manager.
     */
    private void setNull() {
        //加载另外一个视频资源时要回收之前的播放器数据
        Fragment old = getSupportFragmentManager().findFragmentById(R.id.videoContainer);
        // findFragmentById returns whichever fragment was last added to the container, including
        // the player types held only in local variables.
        if (old != null) {
            getSupportFragmentManager().beginTransaction().remove(old).commitAllowingStateLoss();
        }
        // Clearing these fields drops the activity's references to the removed fragment.
        playerFgPolyv = null;
        playerFgPolyvLive = null;
    }

    private void initTab() {
        hdata = new ArrayList<>();
        hdata.add("简介");
        hdata.add("目录");
        hdata.add("资料");
        // For "5385" a fourth label goes in before the last one, giving five tabs instead of four.
        if (getIntent().getStringExtra("jsonid").equals("5385")) {
            hdata.add("互动");
        }
        hdata.add("评价");
        // A horizontal LinearLayoutManager lays the tabs out in one row.
        LinearLayoutManager hlg = new LinearLayoutManager(getApplicationContext());
        hlg.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvTab.setLayoutManager(hlg);
        tabAdapter = new TabAdapter(R.layout.item_course_tab, hdata, getApplicationContext());
        rcvTab.setAdapter(tabAdapter);
    }

    /**
     * Builds the page fragments from the intent's "id" and "jsonid" (the second also gets "pic")
     * and attaches them to the pager in the same order as hdata.
     */
    private void initFg() {
        fragmentList = new ArrayList<>();
        fgTab0 = FgcourseTab0.newInstance(getIntent().getStringExtra("id"), getIntent().getStringExtra("jsonid"));
        fgTab1 = FgcourseTab1.newInstance(getIntent().getStringExtra("id"), getIntent().getStringExtra("jsonid"),
                getIntent().getStringExtra("pic"));
        fgTab2 = FgcourseTab2.newInstance(getIntent().getStringExtra("id"), getIntent().getStringExtra("jsonid"));
        if (getIntent().getStringExtra("jsonid").equals("5385")) {
            fgTab3 = FgcourseTab3.newInstance(getIntent().getStringExtra("id"), getIntent().getStringExtra("jsonid"));
        }
        fgTab4 = FgcourseTab4.newInstance(getIntent().getStringExtra("id"), getIntent().getStringExtra("jsonid"));
        fragmentList.add(fgTab0);
        fragmentList.add(fgTab1);
        fragmentList.add(fgTab2);
        if (getIntent().getStringExtra("jsonid").equals("5385")) {
            fragmentList.add(fgTab3);
        }
        fragmentList.add(fgTab4);
        mAdapter = new MyFrageStatePagerAdapter(getSupportFragmentManager(), fragmentList);
        nsvPage.setAdapter(mAdapter);
        // A limit of 4 keeps every page alive: with five pages, all four others stay loaded from
        // any position, so switching tabs never rebuilds a page.
        nsvPage.setOffscreenPageLimit(4);
        //禁止页面滑动
        nsvPage.setScanScroll(false);


    }

    //标签adapter
    public class TabAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        /**
         * Stored but not read; colours come from the outer activity's getResources.
         */
        private Context context;


        public TabAdapter(@LayoutRes int layoutResId, @Nullable List<String> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        /**
         * Binds one tab label and marks it selected when it equals tabName, with the selected
         * colour and a visible underline view, otherwise gray with no underline.
         */
        @Override
        protected void convert(final BaseViewHolder viewHolder, final String item) {

            viewHolder.setText(R.id.tv_course_tab, item);
            viewHolder.setVisible(R.id.v_course_tab, true);

            if (tabName.equals(item)) {
                viewHolder.setTextColor(R.id.tv_course_tab, getResources().getColor(R.color.xz));
                viewHolder.setVisible(R.id.v_course_tab, true);
            } else {
                viewHolder.setTextColor(R.id.tv_course_tab, getResources().getColor(R.color.gray7_textcolor));

                viewHolder.setVisible(R.id.v_course_tab, false);
            }

            LinearLayout llParent = viewHolder.getView(R.id.ll_parent);
            // The listener is set on every bind, so the row's current item and position are always
            // the ones used.
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager moves to this row's adapter position, and notifyDataSetChanged
                    // then rebinds every row so the old highlight clears.
                    tabName = item;
                    nsvPage.setCurrentItem(viewHolder.getAdapterPosition());
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Handles the share, download and favourite icons.
     */
    @OnClick({R.id.iv_share, R.id.iv_download, R.id.iv_fav})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_share:
                showShare();
                break;
            case R.id.iv_download:
                //当前页索引不为1时切到目录页
                if (isLogin()) {
                    if (fgTab0.isBuy()) {
                        // Download mode switches the user to index 1 and sets tabName to that
                        // tab's label so the highlight matches the page.
                        if (nsvPage.getCurrentItem() != 1) {
                            nsvPage.setCurrentItem(1);
                            tabName = "目录";
                            tabAdapter.notifyDataSetChanged();
                        }
                        // Each tap flips isDown and its icon, and the new value is posted so
                        // subscribers can react.
                        if (isDown) {
                            isDown = false;
                            ivDownload.setImageDrawable(getResources().getDrawable(R.mipmap.download));
                        } else {
                            isDown = true;
                            ivDownload.setImageDrawable(getResources().getDrawable(R.mipmap.downloaded));

                        }


                        EventBus.getDefault().post(new DownBus(isDown));
                    } else {
                        ToastUtil.showToast(getApplicationContext(), "请先购买");
                    }
                }

                break;
            case R.id.iv_fav:
                //收藏
                getDoCollect(0);

                break;
        }
    }

    /**
     * 点击分享
     */
    private void showShare() {
        // For example, an id of "42" gives BaseApi.Rri + "c=course&a=view&id=42"; the same URL
        // serves as both the title link and the shared link.
        String url = BaseApi.Rri + "c=course&a=view&id=" + getIntent().getStringExtra("id");
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // For the two Wechat platforms the share is forced to the webpage type so the link
                // is sent instead of only text or an image.
                if (platform.getName().equals(Wechat.NAME) || platform.getName().equals(WechatMoments.NAME)) {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                }
            }
        });
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(getString(R.string.app_name));
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(url);
        oks.setText(getIntent().getStringExtra("title"));
        // The share image comes from the "img" extra, while the header image uses "pic".
        oks.setImageUrl(getIntent().getStringExtra("img"));

        oks.setUrl(url);
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * flag 1 queries the favourite state and flag 0 toggles it; both send the course id and a
     * ctype derived from jsonid. Without a stored userid no request is made, and only flag 0 opens
     * the login screen.
     */
    private void getDoCollect(final int flag) {
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString())) {
            // The default here is "10", while loadPlay defaults to "11" for the same unmatched
            // jsonid.
            String ctype = "10";
            switch (getIntent().getStringExtra("jsonid")) {
                case "5384":
                    ctype = "11";
                    break;
                case "5385":
                    ctype = "12";
                    break;
                case "5386":
                    ctype = "13";
                    break;
            }
            Map<String, String> params = HomeApi.referFav(ctype, SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(),
                    SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                    SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString(), flag + "", getIntent().getStringExtra("id"));
            Http.getOkhttp().post().url(BaseApi.url).params(params).enqueue(new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    Log.e("收藏", response.toString());
                    // The state is read by substring search over the whole response JSON text. For
                    // a query, "未收藏" means not favourited; for a toggle, "取消收藏成功" means removed.
                    // Any other text, in either mode, shows the filled icon.
                    if (flag == 1) {
                        //获取收藏状态

                        if (response.toString().contains("未收藏")) {
                            ivFav.setImageDrawable(getResources().getDrawable(R.mipmap.icon_fav));
                        } else {
                            ivFav.setImageDrawable(getResources().getDrawable(R.mipmap.icon_faved));
                        }
                    } else {
                        if (response.toString().contains("取消收藏成功")) {
                            ivFav.setImageDrawable(getResources().getDrawable(R.mipmap.icon_fav));

                        } else {
                            ivFav.setImageDrawable(getResources().getDrawable(R.mipmap.icon_faved));
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                }
            });
        } else {
            if (flag == 0) {
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            }
        }

    }

    /**
     * Serves the pre-built fragments from the given list instead of creating new ones, so the
     * count is the list size: 4 or 5 as built in initFg.
     */
    public class MyFrageStatePagerAdapter extends FragmentPagerAdapter {
        List<Fragment> list;


        public MyFrageStatePagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            //不移除已加载的fragment
        }


        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }
    }


    /**
     * 播放所选课时
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void play(IndexPostionBus event) {
        // The period id from the event goes straight to loadPlay, which checks permission before
        // any player is shown.
        loadPlay(event.getPeriodid());
    }

    /**
     * 保利回放
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playBack(PolyvPlayBackEvenBus event) {
        // Swaps in the on-demand player in the same steps as case "0" of loadPlay, but takes the
        // URL and extra playback parameter from the event without any server request.
        setNull();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        ivPic.setVisibility(View.GONE);
        videoContainer.removeAllViews();
        playerFgPolyv = PlayerFgPolyv.newInstance(event.getPlaybackUrl(), PolyvBitRate.ziDong.getNum() + "", true, event.getPolyvPlaybackParam());
        transaction.add(R.id.videoContainer, playerFgPolyv);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling after super.onDestroy stops a late "permiss" response from adding a player
        // fragment to a finished activity.
        permissHttp.cancel("permiss");
        EventBus.getDefault().unregister(this);
    }

    //获取分辨率
    public void getAndroiodScreenProperty() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        mWidht = dm.widthPixels;
        mHeight = dm.heightPixels;
        density = dm.density;
        int densityDpi = dm.densityDpi;
        //屏幕宽度算法:屏幕宽度（像素）/屏幕像素密度
        int screenWidth = (int) (mWidht / density);// 屏幕宽度(dp)
        int screenHeight = (int) (mHeight / density);// 屏幕高度(dp)
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //横竖屏切换时改变视频容器的高宽,如果是横屏，就占满全屏，如果是竖屏，就按16:9比率比例显示
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) videoContainer.getLayoutParams(); //取视频容器当前的布局参数
            // With 1080 x 1920 captured at creation, landscape makes the container 1920 wide and
            // 1080 tall.
            linearParams.height = mWidht;// 高设为竖屏时的屏幕宽
            linearParams.width = mHeight;  //宽设为竖屏时的屏幕高

            videoContainer.setLayoutParams(linearParams); //使设置好的布局参数应用到视频容器上

        } else {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) videoContainer.getLayoutParams(); //取视频容器当前的布局参数
            linearParams.height = (int) (mWidht * 0.56);// 高按屏幕宽的0.56倍
            linearParams.width = mWidht;  //宽设为屏幕宽

            videoContainer.setLayoutParams(linearParams); //使设置好的布局参数应用到视频容器上
        }
        // The container is resized before super runs, so it already has its new size when the rest
        // of the configuration handling runs.
        super.onConfigurationChanged(newConfig);
        Log.e("courseac","onConfigurationChanged");
    }

    /**
     * 检查网络是否连接<br/>
     * <br/>
     * 需要权限:<br/>
     * <br/>
     * {@code <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE" />}
     */
    public boolean isNetworkConnected(Context context) {
        // A null context or no active network both return false; otherwise the active network's
        // isAvailable result is returned.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
}
