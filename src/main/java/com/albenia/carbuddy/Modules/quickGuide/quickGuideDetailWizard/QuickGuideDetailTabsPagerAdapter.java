/*
 * Keeps pages and titles in two lists filled together by addFragment, so one position indexes
 * both.
 */
package com.albenia.carbuddy.Modules.quickGuide.quickGuideDetailWizard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the quick guide wizard, one QuickGuideListFragment per question, in the order added.
 */
public class QuickGuideDetailTabsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must stay the same length as mFragmentList, because getItem and getPageTitle use the same
     * index.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    public QuickGuideDetailTabsPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    /**
     * Pages added after the adapter is attached appear only once notifyDataSetChanged is called on
     * it.
     */
    public void addFragment(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions run from 0 to getCount() - 1; any other position throws
        // IndexOutOfBoundsException.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }
}
