/*
 * Pager adapter over a replaceable list of fragments and matching tab titles. Replacing the list
 * through setFragments or upData first removes the old fragments from the manager and then
 * notifies the pager. Because every item reports no fixed position, the pager rebuilds all pages
 * rather than reusing cached ones.
 */
package com.selnolin.meitong.activity.mine;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager fm;
    private List<Fragment> mFragments;
    private List<String> mTitle;

    public MyFragmentPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> mFragments) {
        super(fm);
        this.fm = fm;
        this.mTitle = titles;
        this.mFragments = mFragments;
    }

    //销毁多余的页面
    public void setFragments(List<Fragment> fragments) {
        if (this.mFragments != null) {
            // Committing with state loss allowed and then executing pending transactions removes
            // the old fragments at once, before notifyDataSetChanged asks for new items.
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : this.mFragments) {
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }

        this.mFragments = fragments;
        notifyDataSetChanged();
    }


    public void upData(List<String> titles, List<Fragment> fragments) {
        // Titles are swapped before setFragments so the rebuilt pages read the new titles, with
        // title i paired with fragment i.
        this.mTitle = titles;
        setFragments(fragments);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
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
}
