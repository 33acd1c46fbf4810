/*
 * Pages a fixed array of prebuilt views in a ViewPager, using each view itself as the page key,
 * and takes page titles from a parallel list.
 */
package com.quavizo.btgame.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewArrayPagerAdapter extends PagerAdapter {
    private View[] pages;
    private List<String> titles;

    public ViewArrayPagerAdapter(View[] pages, List<String> titles) {
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each view is attached on demand and detached in destroyItem, so a view must have no
        // other parent when the pager shows it.
        container.addView(pages[position]);
        return pages[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs an entry for every page index.
        return titles.get(position);
    }
}
