/*
 * Fragment that wraps an AliyunVodPlayerView and plays either a video given by play auth and video
 * id or a plain URL source. newInstance puts isLive and the source strings into the arguments.
 * onCreateView reads the screen size and sets up the player view. If isLive is false it calls
 * playali; if true it hands the URL to the player as a local source. The view is sized to the full
 * screen width with a height of 0.56 times that width, and takes the screen's swapped dimensions
 * in landscape. Resume, pause and destroy are passed on to the player.
 */
package com.teltevan.ui.course;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.teltevan.base.BaseFragment;
import com.teltevan.netschool.R;
import com.teltevan.ui.course.alivcplayer.AliyunVodPlayerView;

public class PlayerFgAlivc extends BaseFragment {
    private float density;
    /**
     * Screen pixel size captured by getAndroiodScreenProperty when the view is created; all later
     * sizing, including the landscape swap, uses these values.
     */
    private int mHeight;
    private int mWidht;
    private boolean isLive=false;
    private View mView;
    AliyunVodPlayerView mAliyunVodPlayerView;

    public static PlayerFgAlivc newInstance(boolean isLive,String aliplayauth,String Url) {
        PlayerFgAlivc fg = new PlayerFgAlivc();
        Bundle bundle = new Bundle();
        // isLive is kept in this field and in the arguments Bundle, with the strings.
        fg.isLive=isLive;
        bundle.putBoolean("isLive", isLive);
        bundle.putString("aliplayauth", aliplayauth);
        bundle.putString("Url", Url);
        fg.setArguments(bundle);
        return fg;
    }
    /**
     * Stores only Url and isLive; no aliplayauth argument is set.
     */
    public static PlayerFgAlivc newInstance(boolean isLive,String Url) {
        PlayerFgAlivc fg = new PlayerFgAlivc();
        Bundle bundle = new Bundle();
        bundle.putString("Url", Url);
        fg.isLive=isLive;
        bundle.putBoolean("isLive", isLive);
        fg.setArguments(bundle);
        return fg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.player_alivc, null);
        }
        getAndroiodScreenProperty();
        // The arguments Bundle is read with the field as fallback, because the Bundle survives the
        // system recreating the fragment while the field set in newInstance does not.
        isLive = getArguments().getBoolean("isLive", isLive);
        // This must run before either branch below, since it assigns mAliyunVodPlayerView.
        initAliyunPlayerView(mView);
        if(!isLive){
            playali();
        }else {
            String url = getArguments().getString("Url");
            // Url is used here as a plain source address, whereas playali treats the same argument
            // as a video id.
            AliyunLocalSource.AliyunLocalSourceBuilder asb = new AliyunLocalSource.AliyunLocalSourceBuilder();
            asb.setSource(url);
            AliyunLocalSource mLocalSource = asb.build();
            mAliyunVodPlayerView.setLocalSource(mLocalSource);
        }
        // The cast assumes the player view's parent in player_alivc is a LinearLayout. Example: a
        // screen 1080 px wide gives 1080 x 604, because 1080 * 0.56 = 604.8 truncates to 604.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
        linearParams.height = (int) (mWidht*0.56);
        linearParams.width = mWidht;

        mAliyunVodPlayerView.setLayoutParams(linearParams);
        return mView;
    }

    private void initAliyunPlayerView(View view){
        mAliyunVodPlayerView = view.findViewById(R.id.myvideo);
        mAliyunVodPlayerView.setKeepScreenOn(true);
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_save_cache";
        mAliyunVodPlayerView.setPlayingCache(false, sdDir, 60 * 60, 300);
        mAliyunVodPlayerView.setTheme(AliyunVodPlayerView.Theme.Blue);
        // Auto-play is switched on before onCreateView assigns any source.
        mAliyunVodPlayerView.setAutoPlay(true);
        mAliyunVodPlayerView.enableNativeLog();
    }
    /**
     * Builds the play auth from the aliplayauth argument, with the Url argument as video id and
     * quality "OD", then calls start. mAliyunVodPlayerView must already be set up.
     */
    public void playali(){
        AliyunPlayAuth.AliyunPlayAuthBuilder aliyunDataSourceBuilder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
        aliyunDataSourceBuilder.setPlayAuth(getArguments().getString("aliplayauth"));
        aliyunDataSourceBuilder.setVid(getArguments().getString("Url"));
        aliyunDataSourceBuilder.setQuality("OD");
        AliyunPlayAuth mPlayAuth = aliyunDataSourceBuilder.build();

        mAliyunVodPlayerView.setAuthInfo(mPlayAuth);
        mAliyunVodPlayerView.start();
    }

    public void getAndroiodScreenProperty() {
        WindowManager wm = (WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        Display d = wm.getDefaultDisplay();
        d.getMetrics(dm);
        // Pixel sizes of the default display in its current orientation, so a fragment created in
        // portrait records a width smaller than its height.
        mWidht = dm.widthPixels;
        mHeight = dm.heightPixels;
        density = dm.density;
        int densityDpi = dm.densityDpi;
        int screenWidth = (int) (mWidht / density);
        int screenHeight = (int) (mHeight / density);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
            // Landscape swaps the stored numbers: with 1080 x 1920 recorded, the view becomes 1920
            // wide and 1080 high, filling the rotated screen.
            linearParams.height= mWidht;
            linearParams.width =  mHeight;
            mAliyunVodPlayerView.setLayoutParams(linearParams);
        } else {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
            linearParams.height=(int) (mWidht*0.56);
            linearParams.width =  mWidht;
            mAliyunVodPlayerView.setLayoutParams(linearParams);
        }
        super.onConfigurationChanged(newConfig);
        Log.e("TAG", "onConfigurationChanged");
    }

    @Override
    public void onResume() {
        super.onResume();
        mAliyunVodPlayerView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        mAliyunVodPlayerView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAliyunVodPlayerView.onDestroy();
    }
}
