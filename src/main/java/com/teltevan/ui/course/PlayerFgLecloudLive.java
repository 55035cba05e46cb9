/*
 * Hosts a live video player in a fragment. onCreateView reads the live id placed by newInstance,
 * measures the screen, adds a player view to the bound container, gives it a data-source Bundle
 * and a listener, and sizes the container to a band 0.56 times the screen width. Player events
 * return through the listener into handlePlayerEvent, which starts playback or, once frames
 * render, passes the reported video size to the surface view. The lifecycle overrides forward
 * resume, pause and destroy to the player, and onConfigurationChanged resizes the container when
 * the orientation flips.
 */
package com.teltevan.ui.course;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lecloud.sdk.surfaceview.ISurfaceView;
import com.lecloud.sdk.surfaceview.impl.BaseSurfaceView;
import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;
import com.lecloud.skin.videoview.live.UIActionLiveVideoView;
import com.lecloud.skin.videoview.mobile.UIMobileLiveVideoView;
import com.lecloud.skin.videoview.mobile.VideoDragSurfaceView;
import com.teltevan.base.BaseFragment;
import com.teltevan.netschool.R;

import java.util.LinkedHashMap;

public class PlayerFgLecloudLive extends BaseFragment {

    @BindView(R.id.videoContainer)
    RelativeLayout videoContainer;
    /**
     * Inflated only on the first onCreateView and reused afterwards, then bound again each time.
     */
    private View mView;
    Unbinder unbinder;
    private String url, liveid;
    ISurfaceView surfaceView = null;
    /**
     * Screen size in pixels, captured by getAndroiodScreenProperty at view creation and reused for
     * every later resize.
     */
    private int mWidht;
    private int mHeight;
    private float density;
    private Bundle mVideoBundle;
    private IMediaDataVideoView videoView;
    private boolean mUseHls = false;
    private String mCustomerId = "";

    /**
     * The live id travels under the "liveid" key, which onCreateView reads back.
     */
    public static PlayerFgLecloudLive newInstance(String liveid) {
        PlayerFgLecloudLive fg = new PlayerFgLecloudLive();
        Bundle bundle = new Bundle();
        bundle.putString("liveid", liveid);
        fg.setArguments(bundle);
        return fg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.player_lecloudleve, null);
        }
        liveid = getArguments().getString("liveid");
        // Must run before the container is sized below, since mWidht stays zero until this call.
        getAndroiodScreenProperty();
        videoView = new UIActionLiveVideoView(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Assigns videoContainer; the field is null until this binding runs.
        unbinder = ButterKnife.bind(this, mView);
        videoContainer.addView((View) videoView, params);

        // The live id is sent as "actionId", with HLS off and the customer id empty, both taken
        // from the fields.
        Bundle mBundle = new Bundle();
        mBundle.putInt("playMode", 10002);
        mBundle.putString("actionId", liveid);
        mBundle.putBoolean("usehls", mUseHls);
        mBundle.putString("customerId", mCustomerId);

        videoView.setDataSource(mBundle);
        VideoViewListener videoViewListener = new VideoViewListener() {


            @Override
            public void onStateResult(int event, Bundle bundle) {
                handlePlayerEvent(event, bundle);
            }

            @Override
            public String onGetVideoRateList(LinkedHashMap<String, String> linkedHashMap) {
                // Every offered rate list gets an empty string back.
                return "";
            }
        };
        videoView.setVideoViewListener(videoViewListener);
        // The cast requires the container's parent to be a LinearLayout, or it throws
        // ClassCastException.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
        // The result is truncated: a screen 1080 pixels wide gives a container 1080 wide and 604
        // tall (1080 × 0.56 = 604.8).
        linearParams.height = (int) (mWidht * 0.56);
        linearParams.width = mWidht;
        videoContainer.setLayoutParams(linearParams);

        return mView;
    }

    private void handlePlayerEvent(int state, Bundle bundle) {
        // Logs every state, including ones the switch ignores.
        Log.e("state", "" + state);
        switch (state) {
            case 208: // 播发开始
                if (videoView != null) {
                    videoView.onStart();
                }
                break;
            case 210: // 视频帧开始渲染
                // Only a UIMobileLiveVideoView hands out its surface; the event bundle is kept
                // because it carries the video's width and height.
                if (videoView != null && videoView instanceof UIMobileLiveVideoView) {
                    surfaceView = ((UIMobileLiveVideoView) videoView).getSurfaceView();
                    mVideoBundle = bundle;
                    computeSurfaceViewSize(mVideoBundle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The VideoDragSurfaceView branch is tested first, so it wins for a surface of both kinds. A
     * null surface or one of any other type is left untouched.
     */
    private void computeSurfaceViewSize(Bundle bundle) {
        if (surfaceView != null && surfaceView instanceof VideoDragSurfaceView) {
            ((VideoDragSurfaceView) surfaceView).setDisplayMode(6);
            int width = bundle.getInt("width");
            int height = bundle.getInt("height");
            ((VideoDragSurfaceView) surfaceView).onVideoSizeChanged(width, height);
        } else if (surfaceView != null && surfaceView instanceof BaseSurfaceView) {
            ((BaseSurfaceView) surfaceView).setDisplayMode(1);
            int width = bundle.getInt("width");
            int height = bundle.getInt("height");
            ((BaseSurfaceView) surfaceView).onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // The stored dimensions are swapped. A capture of 1080 by 1920 makes the container 1920
        // wide and 1080 tall.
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

    /**
     * Fills mWidht, mHeight and density from the default display's metrics.
     */
    public void getAndroiodScreenProperty() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        mWidht = dm.widthPixels;
        mHeight = dm.heightPixels;
        density = dm.density;
        int screenDensity = dm.densityDpi;
        int screenWidth = (int) (mWidht / density);
        int screenHeight = (int) (mHeight / density);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks for null because onDestroyView releases the player and sets the field to null.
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
        if (videoView != null) {
            // Runs before unbinding, while videoContainer is still bound. Nulling videoView keeps
            // onResume and onPause from reaching the destroyed player.
            videoView.onDestroy();
            videoContainer.removeView((View) videoView);
            videoView = null;
        }
        super.onDestroyView();
        unbinder.unbind();
    }
}
