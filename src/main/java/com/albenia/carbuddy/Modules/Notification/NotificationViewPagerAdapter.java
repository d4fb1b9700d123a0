/*
 * Backs a ViewPager with two parallel lists, the fragments and their tab titles, filled through
 * addFragment.
 */
package com.albenia.carbuddy.Modules.Notification;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the notification screen, one NotificationFragment per category tab, in the order
 * added.
 */
public class NotificationViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept aligned by addFragment, so position n gives the nth fragment and the nth title; a
     * position past the end throws.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    public NotificationViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    public void addFragment(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // Adding pages after the pager is attached needs notifyDataSetChanged before the new page
        // appears.
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }
}
