/*
 * Pages a list of prebuilt views in a ViewPager, using each view as its own page key.
 */
package com.quavizo.btgame.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Page Adapter 展示 View 列表
 *
 */
public class ViewListPagerAdapter extends PagerAdapter {
    protected List<View> views;

    public ViewListPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;

    }

    /**
     * Returns the live list, so callers can change it and then call notifyDataSetChanged.
     */
    public List<View> getViews() {
        return views;
    }

    @Override
    public int getItemPosition(Object object) {
        // A view still in the list keeps its current index; one no longer there gets
        // POSITION_NONE, so the pager removes it after a data change.
        int index = views == null ? -1 : views.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
