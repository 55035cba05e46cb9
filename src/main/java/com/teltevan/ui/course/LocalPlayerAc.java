/*
 * Full-screen host for a single PlayerFgPolyv: onCreate sets the layout, binds views and adds the
 * player fragment into fl_player to play the URL passed as the "purl" intent extra. When the
 * configuration changes to any orientation other than landscape, the activity backs out instead of
 * laying itself out again.
 */
package com.teltevan.ui.course;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.easefun.polyvsdk.PolyvBitRate;
import com.teltevan.base.BaseActivity;
import com.teltevan.netschool.R;

public class LocalPlayerAc extends BaseActivity {
    @BindView(R.id.fl_player)
    FrameLayout flPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_localplayer);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        FragmentManager manager=getSupportFragmentManager();
        FragmentTransaction transaction=manager.beginTransaction();
        // PlayerFgPolyv.newInstance takes the bitrate as a String, so the number from
        // PolyvBitRate.ziDong is turned into text by concatenating it onto "".
        PlayerFgPolyv playerFgPolyv=PlayerFgPolyv.newInstance(getIntent().getStringExtra("purl"),""+PolyvBitRate.ziDong.getNum(),false);
        transaction.add(R.id.fl_player,playerFgPolyv);
        transaction.commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            onBackPressed();
        }
        super.onConfigurationChanged(newConfig);
    }
}
