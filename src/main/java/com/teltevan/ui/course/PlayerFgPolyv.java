package com.teltevan.ui.course;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.easefun.polyvsdk.live.video.PolyvPlaybackParam;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.teltevan.base.BaseFragment;
import com.teltevan.netschool.R;
import com.teltevan.utils.ToastUtil;

/**
 * Polyv player fragment. Online it plays a Polyv video by its vid (CourseAc, isexample "0");
 * offline it plays a downloaded file by its path (LocalPlayerAc); with a PolyvPlaybackParam it
 * plays a live course's recording by its playback URL (CourseAc.playBack). In portrait it sizes the
 * player to the screen width, with height at 0.56 of that width.
 */
public class PlayerFgPolyv extends BaseFragment {
    private float density;
    private int mHeight;
    private int mWidht;
    private View mView;
    PolyvVideoView videoView;
    /**
     * Kept only in this field, like PlayerFgAlivc's isLive. The arguments Bundle carries url,
     * bitRate and online.
     */
    private PolyvPlaybackParam playbackParam;

    /**
     * url is a vid when online is true, else the path of a downloaded file. bitRate is a
     * PolyvBitRate number as text.
     */
    public static PlayerFgPolyv newInstance(String url, String bitRate, boolean online) {
        PlayerFgPolyv fg = new PlayerFgPolyv();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("bitRate", bitRate);
        bundle.putBoolean("online", online);
        fg.setArguments(bundle);
        return fg;
    }

    /**
     * A live course's recording: url is its playback URL.
     */
    public static PlayerFgPolyv newInstance(String url, String bitRate, boolean online, PolyvPlaybackParam playbackParam) {
        PlayerFgPolyv fg = newInstance(url, bitRate, online);
        fg.playbackParam = playbackParam;
        return fg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.player_polyv, null);
        }
        // Must run first, because mWidht and mHeight feed the sizes below and in
        // onConfigurationChanged.
        getAndroiodScreenProperty();
        videoView = mView.findViewById(R.id.polyv_video_view);
        videoView.setOnPreparedListener(new IPolyvOnPreparedListener2() {
            @Override
            public void onPrepared() {
                // The view may have been released in between (CourseAc calls onDestroy directly).
                if (videoView != null) {
                    videoView.start();
                }
            }
        });
        play();
        // The cast requires the player's parent to be a LinearLayout.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) videoView.getLayoutParams();
        linearParams.height = (int) (mWidht * 0.56);
        linearParams.width = mWidht;
        videoView.setLayoutParams(linearParams);
        return mView;
    }

    private void play() {
        String url = getArguments().getString("url");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast(getActivity(), "没有可播放的视频");
            return;
        }
        if (playbackParam != null || !getArguments().getBoolean("online")) {
            // A recording's playback URL or a downloaded file's path.
            videoView.setVideoPath(url);
        } else {
            videoView.setVid(url, Integer.parseInt(getArguments().getString("bitRate")), false);
        }
    }

    public void getAndroiodScreenProperty() {
        WindowManager wm = (WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        Display d = wm.getDefaultDisplay();
        d.getMetrics(dm);
        mWidht = dm.widthPixels;
        mHeight = dm.heightPixels;
        density = dm.density;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape swaps the sizes read in onCreateView. Nothing to size once the player is
        // released.
        if (videoView != null) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) videoView.getLayoutParams();
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                linearParams.height = mWidht;
                linearParams.width = mHeight;
            } else {
                linearParams.height = (int) (mWidht * 0.56);
                linearParams.width = mWidht;
            }
            videoView.setLayoutParams(linearParams);
        }
        super.onConfigurationChanged(newConfig);
        Log.e("TAG", "onConfigurationChanged");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * Releases the player. CourseAc calls this directly before it loads another lesson, and the
     * fragment stays added, so the later framework call and onPause/onResume find no player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.destroy();
            videoView = null;
        }
    }
}
