/*
 * Shows a static "about us" page: onCreate sets the layout and runs initUI, which makes the back
 * control call onBackPressed, sizes a spacer view from the screen width and fills in the
 * description text.
 */
package com.teltevan.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltevan.base.BaseActivity;
import com.teltevan.netschool.R;

/**
 * 关于我们
 */

public class AboutUsActivity extends BaseActivity {
    private RelativeLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_about_us);
        initUI();
    }

    private void initUI() {
        back = findViewById(R.id.aboutfanhui);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        WindowManager wm = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        TextView mJianju = findViewById(R.id.jianju);
        // Keeps the spacer at a 375:90 width-to-height ratio; on a 1080-pixel-wide screen the
        // height is 1080*90/375 = 259, because integer division drops the .2.
        mJianju.getLayoutParams().height = screenWidth * 90/375;
        mJianju.getLayoutParams().width = screenWidth;
        TextView about_neirong =findViewById(R.id.about_neirong);
        about_neirong.setText("　　示例网校在线网校系统,提供课程点播、课程直播、师生在线互动学习及在线考试等模块,取代传统学习的一体化在线教育解决方案。");

    }
}
