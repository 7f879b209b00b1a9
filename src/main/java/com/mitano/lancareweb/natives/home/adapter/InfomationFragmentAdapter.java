/*
 * Supplies a view pager with a list of fragments and a separate list of tab titles, matched by
 * index; the page count comes from the fragment list alone.
 */
package com.mitano.lancareweb.natives.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the message centre, one fragment per tab title.
 */
public class InfomationFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    public InfomationFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null titles list, or one shorter than the fragment list, gives a null title instead of
        // throwing; e.g. 3 fragments with 2 titles leaves page index 2 untitled.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
