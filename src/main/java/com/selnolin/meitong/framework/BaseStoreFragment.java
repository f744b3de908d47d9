package com.selnolin.meitong.framework;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * A page of the store screen: each time its view is made, it is inflated from getViewResId, bound
 * (ButterKnife) and handed to initViews.
 */
public abstract class BaseStoreFragment extends Fragment {
    /** The page's position in the store screen. */
    public int index;

    protected abstract int getViewResId();

    public abstract void initViews(View view);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getViewResId(), container, false);
        ButterKnife.bind(this, view);
        initViews(view);
        return view;
    }
}
