/*
 * Supplies a ViewPager with fragments and tab titles, and lets both lists be replaced at runtime.
 * getItemPosition returns POSITION_NONE, so after notifyDataSetChanged the pager rebuilds every
 * page instead of keeping the old ones.
 */
package com.selnolin.meitong.activity.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;

import java.util.List;

public class MyOrderFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<String> mTitle;
    private List<Fragment> mFragments;
    private FragmentManager fm;

    public MyOrderFragmentPagerAdapter(FragmentManager fm, List<String> title, List<Fragment> fragments) {
        super(fm);
        this.fm = fm;
        this.mTitle = title;
        this.mFragments = fragments;
    }

    public void setFragments(List<Fragment> fragments) {
        // Old fragments are removed first because FragmentPagerAdapter keeps added fragments in
        // the manager and would otherwise reuse them by position.
        if (this.mFragments != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : this.mFragments) {
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            // Running the removal at once makes sure it has finished before the pager asks for new
            // items.
            fm.executePendingTransactions();
        }
        this.mFragments = fragments;
        notifyDataSetChanged();
    }

    /**
     * Unlike setFragments, this leaves the old fragments in the manager. Both lists need matching
     * sizes, since getPageTitle looks up titles by page position.
     */
    public void upData(List<String> title, List<Fragment> fragments) {
        this.mFragments = fragments;
        this.mTitle = title;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitle.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
