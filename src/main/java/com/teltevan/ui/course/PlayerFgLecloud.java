/*
 * Fragment that plays a video identified by a Uuid and a Vuid through a UIVodVideoView created in
 * code. onCreateView inflates once, binds videoContainer, reads the screen size and builds the
 * video view and its listener. It then sets the data source and sizes the container to the screen
 * width by 0.56 of that width. The listener passes state events to the two handler methods and
 * answers the rate-list request with the key of one named rate. Lifecycle calls go on to the video
 * view, which is destroyed and detached in onDestroyView.
 */
package com.teltevan.ui.course;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;
import com.lecloud.skin.videoview.vod.UIVodVideoView;
import com.teltevan.base.BaseFragment;
import com.teltevan.netschool.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlayerFgLecloud extends BaseFragment {
    private float density;
    private int mHeight;
    /**
     * Pixel width and height from getAndroiodScreenProperty, read by initVideo and by every
     * resize.
     */
    private int mWidht;

    private View mView;
    Unbinder unbinder;
    @BindView(R.id.videoContainer)
    FrameLayout videoContainer;
    /**
     * Created in initVideo and set back to null in onDestroyView, which is why the lifecycle
     * methods check it.
     */
    private IMediaDataVideoView videoView;

    /**
     * Holds the rate list last handed to the listener; its keys are what onGetVideoRateList
     * returns and its values are the rate labels.
     */
    LinkedHashMap<String, String> rateMap = new LinkedHashMap<String, String>();


    public static PlayerFgLecloud newInstance(String Uuid, String Vuid) {
        PlayerFgLecloud fg = new PlayerFgLecloud();
        Bundle bundle = new Bundle();
        bundle.putString("Uuid", Uuid);
        bundle.putString("Vuid", Vuid);
        fg.setArguments(bundle);
        return fg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.player_lecloud, null);
        }
        unbinder = ButterKnife.bind(this, mView);
        // Order matters: the screen size comes first because initVideo sizes from mWidht, and
        // initVideo comes before play because play uses videoView.
        getAndroiodScreenProperty();
        initVideo();
        play();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
        linearParams.height = (int) (mWidht * 0.56);// 控件的高度
        linearParams.width = mWidht;// 控件的宽度
        videoContainer.setLayoutParams(linearParams); // 使设置好的布局生效
        return mView;
    }

    //播放器开始播放
    private void play() {
        // The player is reset before the new data source is set; the Bundle keys uuid, vuid and pu
        // are passed to the video view, with pu fixed at "0".
        videoView.resetPlayer();
        Bundle mBundle = new Bundle();
        mBundle.putString("uuid", getArguments().getString("Uuid"));
        mBundle.putString("vuid", getArguments().getString("Vuid"));
        mBundle.putString("pu", "0");
        videoView.setDataSource(mBundle);
    }

    private void initVideo() {
        videoView = new UIVodVideoView(getActivity());
        // The MATCH_PARENT defaults are overwritten below: the width becomes the display width and
        // the height mWidht * 9 / 16 in integer math, for example 1080 * 9 / 16 = 607 (607.5
        // truncated).
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        WindowManager wm = (WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE);
        params.width = wm.getDefaultDisplay().getWidth();
        params.height = mWidht * 9 / 16;
        // Each onCreateView adds a new video view to the container, and onDestroyView removes the
        // old one, so a reused mView does not collect stale video views.
        videoContainer.addView((View) videoView, params);
        VideoViewListener mVideoViewListener = new VideoViewListener() {
            /**
             * 播放器的状态回调接口
             */
            @Override
            public void onStateResult(int event, Bundle bundle) {
                handleVideoInfoEvent(event, bundle);
                handlePlayerEvent(event, bundle);
            }

            /**
             * 从码率列表中返回“高清”对应的键，没有则返回空串
             */
            @Override
            public String onGetVideoRateList(LinkedHashMap<String, String> ratelist) {
                rateMap = ratelist;
                // LinkedHashMap iterates in insertion order, so the first matching entry wins: for
                // k1 to another label, then k2 and k3 both to the matching label, k2 is returned.
                for (Map.Entry<String, String> rates : ratelist.entrySet()) {
                    if (rates.getValue().equals("高清")) {
                        return rates.getKey();
                    }
                }
                return "";
            }

        };
        videoView.setVideoViewListener(mVideoViewListener);
    }


    private void handleVideoInfoEvent(int state, Bundle bundle) {
    }


    private void handlePlayerEvent(int state, Bundle bundle) {
        switch (state) {
            case 206:
                if (bundle.getInt("status_code") == 500006) {
                }
                break;

            // Event 208 calls onStart on the video view; other codes, including 206, make no call
            // here.
            case 208:
                if (videoView != null) {
                    videoView.onStart();
                }
                break;

            default:
                break;
        }

    }

    public void getAndroiodScreenProperty() {
        WindowManager wm = (WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        Display d = wm.getDefaultDisplay();
        d.getMetrics(dm);
        mWidht = dm.widthPixels; // 宽度（PX）
        mHeight = dm.heightPixels; // 高度（PX）
        density = dm.density;
        int densityDpi = dm.densityDpi;
        int screenWidth = (int) (mWidht / density); // 宽度（DP）
        int screenHeight = (int) (mHeight / density);// 高度（DP）

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape uses the recorded width as height and the recorded height as width, so 1080 x
        // 1920 recorded gives a 1920 x 1080 container; other orientations go back to the width by
        // 0.56 of the width.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
            linearParams.height = mWidht;
            linearParams.width = mHeight;
            videoContainer.setLayoutParams(linearParams);
        } else {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
            linearParams.height = (int) (mWidht * 0.56);
            linearParams.width = mWidht;
            videoContainer.setLayoutParams(linearParams);
        }
        super.onConfigurationChanged(newConfig);
        Log.e("TAG", "onConfigurationChanged");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The video view is destroyed, detached and nulled before unbind, because unbind clears
        // videoContainer and removeView needs it.
        if (videoView != null) {
            videoView.onDestroy();
            videoContainer.removeView((View) videoView);
            videoView = null;
        }
        unbinder.unbind();
    }
}
