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

import com.easefun.polyvsdk.live.video.PolyvLiveVideoView;
import com.easefun.polyvsdk.live.video.PolyvLiveVideoViewListener;
import com.easefun.polyvsdk.live.video.PolyvPlaybackParam;
import com.teltevan.base.BaseFragment;
import com.teltevan.evenbus.PolyvEvenBus;
import com.teltevan.evenbus.PolyvPlayBackEvenBus;
import com.teltevan.netschool.R;
import com.teltevan.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Polyv live fragment: plays the channel liveid of the Polyv account uid. When the channel is not
 * on air but has a recording, it posts PolyvPlayBackEvenBus and CourseAc plays the recording in a
 * PlayerFgPolyv.
 */
public class PlayerFgPolyvLive extends BaseFragment {
    private float density;
    private int mHeight;
    private int mWidht;
    private View mView;
    PolyvLiveVideoView videoView;
    private String uid, liveid;

    /**
     * CourseAc posts PolyvEvenBus right after committing the transaction that adds this fragment,
     * before the fragment is attached, so it subscribes here already. onDestroy unsubscribes.
     */
    public static PlayerFgPolyvLive newInstance(String uid, String liveid) {
        PlayerFgPolyvLive fg = new PlayerFgPolyvLive();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("liveid", liveid);
        fg.setArguments(bundle);
        EventBus.getDefault().register(fg);
        return fg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.player_polyvlive, null);
        }
        // Without the event (e.g. the fragment was recreated) the channel comes from the arguments.
        if (liveid == null) {
            uid = getArguments().getString("uid");
            liveid = getArguments().getString("liveid");
        }
        // This must run before the sizing below, which reads mWidht.
        getAndroiodScreenProperty();
        videoView = mView.findViewById(R.id.polyv_live_video_view);
        videoView.setOnNoLiveAtPresentListener(new PolyvLiveVideoViewListener.OnNoLiveAtPresentListener() {
            @Override
            public void onNoLiveAtPresent() {
                ToastUtil.showToast(getActivity(), "当前暂无直播");
            }
        });
        videoView.setOnNoLivePlaybackListener(new PolyvLiveVideoViewListener.OnNoLivePlaybackListener() {
            @Override
            public void onNoLivePlayback(String playbackUrl, String recordFileSessionId, String title, boolean isList) {
                //直播未开始，播放回放
                EventBus.getDefault().post(new PolyvPlayBackEvenBus(playbackUrl, recordFileSessionId, title, isList,
                        new PolyvPlaybackParam()));
            }
        });
        playLive();
        // The cast requires the player's parent to be a LinearLayout. 1080 px wide gives 604 px high.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) videoView.getLayoutParams();
        linearParams.height = (int) (mWidht * 0.56);
        linearParams.width = mWidht;
        videoView.setLayoutParams(linearParams);
        return mView;
    }

    private void playLive() {
        videoView.setLivePlay(uid, liveid, false);
    }

    /**
     * 保利直播: the channel CourseAc has just opened. It usually comes before the view exists; then
     * onCreateView plays it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLive(PolyvEvenBus event) {
        if (event.getIsexample().equals("1")) {
            uid = event.getUid();
            liveid = event.getLiveid();
            if (videoView != null) {
                playLive();
            }
        }
    }

    public void getAndroiodScreenProperty() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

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

    /**
     * Releases the player and stops the events. CourseAc calls this directly before it loads
     * another lesson, and the fragment stays added, so the framework calls it a second time later.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (videoView != null) {
            videoView.destroy();
            videoView = null;
        }
    }
}
