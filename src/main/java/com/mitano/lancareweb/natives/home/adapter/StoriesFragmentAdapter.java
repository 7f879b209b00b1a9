/*
 * Supplies a view pager with one fragment per page and takes each tab title from the name of the
 * ColumnBean at the same index.
 */
package com.mitano.lancareweb.natives.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mitano.lancareweb.natives.home.bean.ColumnBean;

import java.util.List;

/**
 * Pages of the stories screen, one fragment per column, titled with the column name.
 */
public class StoriesFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    /**
     * Column beans rather than plain strings; only their names are read here.
     */
    private final List<ColumnBean> titles;

    public StoriesFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<ColumnBean> titles) {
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
        // Pages past the end of the column list, or with no list at all, get a null title; a
        // column whose name is null also yields null.
        return titles != null && position < titles.size() ? titles.get(position).getName() : null;
    }
}
