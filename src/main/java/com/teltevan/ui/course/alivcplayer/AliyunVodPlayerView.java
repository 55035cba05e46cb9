package com.teltevan.ui.course.alivcplayer;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunPlayAuth;

/**
 * Aliyun player view (player_alivc, R.id.myvideo). A source given by URL (setLocalSource, e.g. a
 * live ".m3u8") is played by android.widget.VideoView with a MediaController. A source given by
 * vid and play auth (setAuthInfo) is resolved only by Aliyun's VOD service, which this app does not
 * reach, so the view says so and plays nothing.
 */
public class AliyunVodPlayerView extends FrameLayout {

    /**
     * Skin colour of the player controls.
     */
    public enum Theme {
        Blue
    }

    private VideoView mVideoView;
    private TextView mMessage;
    private Theme mTheme = Theme.Blue;
    private boolean mAutoPlay = false;
    /**
     * Cache settings as set by the caller: on/off, directory, longest video in seconds, largest
     * size in MB. VideoView keeps no cache of its own.
     */
    private boolean mCacheEnable;
    private String mCacheDir;
    private int mCacheMaxDuration;
    private int mCacheMaxSize;
    /**
     * The URL that VideoView was given; null while there is none, so start() does nothing.
     */
    private String mUrl;

    public AliyunVodPlayerView(Context context) {
        super(context);
        initView(context);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(context);
        mVideoView.setMediaController(new MediaController(context));
        LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoParams.gravity = Gravity.CENTER;
        addView(mVideoView, videoParams);
        mMessage = new TextView(context);
        mMessage.setTextColor(Color.WHITE);
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setVisibility(GONE);
        addView(mMessage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, int maxSize) {
        mCacheEnable = enable;
        mCacheDir = saveDir;
        mCacheMaxDuration = maxDuration;
        mCacheMaxSize = maxSize;
    }

    public void setTheme(Theme theme) {
        mTheme = theme;
    }

    /**
     * With auto play on, a source starts as soon as it is set.
     */
    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void enableNativeLog() {
        VcPlayerLog.enableLog();
    }

    public void setLocalSource(AliyunLocalSource source) {
        if (TextUtils.isEmpty(source.getSource())) {
            showMessage("没有可播放的视频地址");
            return;
        }
        mUrl = source.getSource();
        mMessage.setVisibility(GONE);
        mVideoView.setVideoURI(Uri.parse(mUrl));
        if (mAutoPlay) {
            start();
        }
    }

    /**
     * The vid and play auth need Aliyun's VOD service to become a play URL, so nothing is played.
     */
    public void setAuthInfo(AliyunPlayAuth playAuth) {
        mUrl = null;
        mVideoView.stopPlayback();
        showMessage("阿里云点播视频需要阿里云服务，无法播放（vid：" + playAuth.getVid() + "）");
    }

    public void start() {
        if (mUrl != null) {
            mVideoView.start();
        }
    }

    public void pause() {
        if (mUrl != null) {
            mVideoView.pause();
        }
    }

    /**
     * Releases the player when its screen is destroyed.
     */
    public void onDestroy() {
        mUrl = null;
        mVideoView.stopPlayback();
    }

    private void showMessage(String text) {
        mMessage.setText(text);
        mMessage.setVisibility(VISIBLE);
    }
}
