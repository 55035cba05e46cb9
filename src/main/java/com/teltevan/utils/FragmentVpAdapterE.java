package com.teltevan.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Holds the caller's list by reference. Each page is known by its fragment, not by its index, so
 * after a page is removed from the list notifyDataSetChanged() drops it and moves the later pages
 * up. Serves the exercise pages (FragmentExerciseing) and, through FragmentVPAdapterT, the exam pages.
 */
public class FragmentVpAdapterE extends FragmentPagerAdapter {
    ArrayList<? extends Fragment> list;

    public FragmentVpAdapterE(FragmentManager fm, ArrayList<? extends Fragment> list) {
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
    public long getItemId(int position) {
        return System.identityHashCode(list.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int position = list.indexOf(object);
        return position == -1 ? POSITION_NONE : position;
    }
}
