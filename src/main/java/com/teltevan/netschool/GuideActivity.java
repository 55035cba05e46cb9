/*
 * Shows a three-page introduction in a ViewPager, with three dot indicators and a start button.
 * Selecting a page restyles the dots so only that page's dot uses the highlighted drawable, and
 * the button is visible only on the last page. Tapping the button opens MainActivity, finishes
 * this screen and stores "1" under "guidetype".
 */
package com.teltevan.netschool;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltevan.base.BaseActivity;
import com.teltevan.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.iv_0)
    ImageView iv0;
    @BindView(R.id.iv_1)
    ImageView iv1;
    @BindView(R.id.iv_2)
    ImageView iv2;
    @BindView(R.id.vp_guide)
    ViewPager vpGuide;
    @BindView(R.id.tv_btn)
    TextView tvBtn;
    private List<Fragment> fragmentList;
    private MyFrageStatePagerAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_guide);
        ButterKnife.bind(this);
        /*代码设置助手沉浸状态栏*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以上才支持
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        // Must run after ButterKnife.bind, because it uses vpGuide and the listener uses tvBtn and
        // the dots.
        intFragment();

    }

    private void intFragment() {
        fragmentList=new ArrayList<>();
        // Page indexes 0 to 2 match the three dot views and the position checks in the listener,
        // so adding a page means extending both.
        GuideFragment gf0 =GuideFragment.getGuideFragment(0);
        GuideFragment  gf1 =GuideFragment.getGuideFragment(1);
        GuideFragment   gf2 =GuideFragment.getGuideFragment(2);
        fragmentList.add(gf0);
        fragmentList.add(gf1);
        fragmentList.add(gf2);
        mAdapter=new MyFrageStatePagerAdapter(getSupportFragmentManager(),fragmentList);
        vpGuide.setAdapter(mAdapter);
        vpGuide.setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 2 is the last page and the only one where the button shows. INVISIBLE
                // keeps the button's space in the layout on the other pages.
                if (position == 2) {
                    tvBtn.setVisibility(View.VISIBLE);
                }else {
                    tvBtn.setVisibility(View.INVISIBLE);
                }
                intPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Resets all three dots to the plain drawable, then highlights the one at position. For
     * example, position 1 leaves iv0 and iv2 plain and highlights iv1; a position outside 0 to 2
     * leaves all three plain.
     */
    private void intPosition(int position) {
        iv0.setBackground(getResources().getDrawable(R.drawable.shape_cyanl_border_null20));
        iv1.setBackground(getResources().getDrawable(R.drawable.shape_cyanl_border_null20));
        iv2.setBackground(getResources().getDrawable(R.drawable.shape_cyanl_border_null20));

        switch (position) {
            case 0:
                iv0.setBackground(getResources().getDrawable(R.drawable.shape_cyan_border_null20));
                break;
            case 1:
                iv1.setBackground(getResources().getDrawable(R.drawable.shape_cyan_border_null20));
                break;
            case 2:
                iv2.setBackground(getResources().getDrawable(R.drawable.shape_cyan_border_null20));
                break;
        }
    }

    @OnClick(R.id.tv_btn)
    public void onViewClicked() {
        startActivity(new Intent(this,MainActivity.class));
        finish();
        // Written through the application context after finish has been called on this activity.
        SharedPreferencesUtils.setParams(getApplicationContext(),"guidetype","1");
    }

    /**
     * Serves the fixed fragment list by index, with the count taken from the list size. The list
     * must not change after setAdapter unless the adapter is notified.
     */
    public class MyFrageStatePagerAdapter extends FragmentPagerAdapter {
        List<Fragment> list;
        public MyFrageStatePagerAdapter(FragmentManager fm,List<Fragment> list) {
            super(fm);
            this.list=list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }


        @Override
        public void destroyItem(View container, int position, Object object) {
        }
    }
}
