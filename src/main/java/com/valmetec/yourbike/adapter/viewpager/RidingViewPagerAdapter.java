/*
 * FragmentPagerAdapter over a fixed list of fragments: page i is fragments.get(i) and the count is
 * the list size. The list is held by reference, so it must not be null, and its order decides the
 * page order.
 */
package com.valmetec.yourbike.adapter.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valmetec.lib.ui.fragment.BaseFragment;

import java.util.List;

/**
 * One page per fragment, in list order (main tabs, riding and sport data pages).
 */
public class RidingViewPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;

    public RidingViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
