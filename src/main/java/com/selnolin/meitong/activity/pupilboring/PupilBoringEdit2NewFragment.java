/*
 * This fragment has no behaviour of its own: onCreateThisFragment returns null, so it contributes
 * no view, both init hooks are empty, and the main-thread MessageEvent subscriber discards every
 * event it gets.
 */
package com.selnolin.meitong.activity.pupilboring;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnolin.meitong.domain.MessageEvent;
import com.selnolin.meitong.framework.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PupilBoringEdit2NewFragment extends BaseFragment {

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public void initViews(View parentView) {

    }

    @Override
    public void initData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(MessageEvent event) {
    }
}
