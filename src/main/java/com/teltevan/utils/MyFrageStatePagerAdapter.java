/*
 * Feeds a ViewPager the fragments of a list the caller keeps and may change. FragmentPagerAdapter
 * finds an already created page by its item id, which defaults to the position, so getItem is
 * asked only for positions it has not made yet.
 */
package com.teltevan.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import java.util.List;

/**
 * Holds the caller's list by reference, so getCount and getItem reflect its current contents.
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
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
    }
}
