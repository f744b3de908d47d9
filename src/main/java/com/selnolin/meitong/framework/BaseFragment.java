package com.selnolin.meitong.framework;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.selnolin.meitong.R;
import com.selnolin.meitong.utils.AtyUtils;

/**
 * The fragments' base. The view is made once per fragment: onCreateThisFragment makes it, the
 * views are bound (ButterKnife), then initViews and initData run; later onCreateView calls hand
 * back the same view.
 */
public abstract class BaseFragment extends Fragment {
    public Context context;
    /** The fragment's position among its screen's pages. */
    public int index;
    private View rootView;

    public abstract View onCreateThisFragment(LayoutInflater inflater, ViewGroup container);

    public abstract void initViews(View view);

    public abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = onCreateThisFragment(inflater, container);
            ButterKnife.bind(this, rootView);
            initViews(rootView);
            initData();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /** Pads the title bar (rl_title) down by the status bar's height. */
    public void setTitlePadding() {
        View title = rootView == null ? null : rootView.findViewById(R.id.rl_title);
        if (title != null && Build.VERSION.SDK_INT >= 21) {
            title.setPadding(0, AtyUtils.getStatusHeight(context), 0, 0);
        }
    }
}
