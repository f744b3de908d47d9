/*
 * A fragment that only inflates the frag_home_serch layout with no parent view; initViews and
 * initData do nothing.
 */
package com.selnolin.meitong.activity.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnolin.meitong.R;
import com.selnolin.meitong.framework.BaseFragment;

public class HomeSerchFragment extends BaseFragment {
    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return View.inflate(context, R.layout.frag_home_serch, null);
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void initData() {

    }
}
