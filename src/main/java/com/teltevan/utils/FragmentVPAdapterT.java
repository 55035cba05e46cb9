package com.teltevan.utils;

import android.support.v4.app.FragmentManager;

import com.teltevan.ui.test.FragmentTesing;

import java.util.ArrayList;

/**
 * The exam pages' adapter: FragmentVpAdapterE over FragmentTesing pages.
 */
public class FragmentVPAdapterT extends FragmentVpAdapterE {

    public FragmentVPAdapterT(FragmentManager fm, ArrayList<FragmentTesing> list) {
        super(fm, list);
    }
}
