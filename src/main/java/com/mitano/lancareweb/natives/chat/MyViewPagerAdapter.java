/*
 * Pages through a fixed list of prepared views. A view is added to the container when the pager
 * asks for it and removed when that page is dropped.
 */
package com.mitano.lancareweb.natives.chat;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {

    private List<View> viewList;//viewpager中的数据源


    public MyViewPagerAdapter(List<View> viewList) {
        this.viewList = viewList;


    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return viewList!=null?viewList.size():0;
    }

    @Override
    public boolean isViewFromObject( View view,  Object object) {
        // The identity check works because instantiateItem returns the page view itself as its
        // key.
        return view==object;
    }

    @Override
    public Object instantiateItem( ViewGroup container,  int position) {

        container.addView(viewList.get(position));

        return viewList.get(position);
    }


    @Override
    public void destroyItem( ViewGroup container, int position,  Object object) {
        container.removeView((View) object);
    }
}
