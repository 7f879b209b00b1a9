/*
 * Feeds a pager from a list of fragments: getItem returns the fragment at the page position and
 * getCount the list size. The list is held by reference, so the caller owns it and sets the page
 * order.
 */
package com.mitano.lancareweb.natives.familyserver.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the family space, one fragment each.
 */
public class SpacePagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public SpacePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
