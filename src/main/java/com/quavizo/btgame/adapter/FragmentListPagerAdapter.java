/*
 * Feeds a ViewPager from a list of fragments and lets callers swap or refill that list. Every page
 * reports POSITION_NONE, so each data change makes the pager rebuild all pages, and ids taken from
 * the fragments' hash codes keep new instances from being matched to cached ones.
 */
package com.quavizo.btgame.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.List;

/**
 * Page Adapter 带 Fragment 的 Viewpager
 *
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;

    private List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fs) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fs;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags the fragments it caches with this id, so a new instance at the
        // same position normally gets a new tag and is created fresh instead of being found under
        // the old one.
        return fragments.get(position).hashCode();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }


    public void replaceFragments(List<Fragment> fm) {

        if (fragments != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f : fragments) {
                ft.remove(f);
            }
            ft.commit();
            // Runs the removal at once, so the old fragments are out of the manager before the
            // pager asks for the new list.
            fragmentManager.executePendingTransactions();
        }


        this.fragments = fm;

        notifyDataSetChanged();
    }

    public void reloadFragments(List<Fragment> fs) {
        // Clears and refills the list given to the constructor, which the caller still shares;
        // that list must not be null here.
        fragments.clear();
        fragments.addAll(fs);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
