/*
 * Feeds a pager with fragments taken by index from a fixed list, and with titles taken from a
 * parallel list at the same index.
 */
package com.mitano.lancareweb.natives.datastatistics.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the statistics screen, one fragment each, titled from the title list.
 */
public class StatisticsDataAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragmentList;
    private final List<String> mTitleList;

    public StatisticsDataAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm);
        this.mFragmentList = fragmentList;
        this.mTitleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list alone, so that list must not be null.
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title list, or an index past its end, gives a null title; with three fragments
        // and two titles, page 2 has no title.
        return mTitleList != null && position < mTitleList.size() ? mTitleList.get(position) : null;
    }
}
