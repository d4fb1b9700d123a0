package com.albenia.carbuddy.Modules.Search.Controller;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of one search's results, one FragmentSearchResult per tab, in the order added. A state
 * adapter, because every search builds new tab fragments in the activity's fragment manager, and
 * a tag-keyed adapter would bring back the previous search's pages at the same positions.
 */
public class SearchResultFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    public SearchResultFragmentPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    /**
     * The fragment and its title are appended together, so index i in both lists belongs to the
     * same tab.
     */
    public void addFragment(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // A state adapter may ask again for a position whose page it destroyed. The same fragment
        // instance held in the list is then returned.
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
