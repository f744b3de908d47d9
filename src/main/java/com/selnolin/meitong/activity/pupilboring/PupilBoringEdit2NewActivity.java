/*
 * Shows one PupilBoringEdit2NewFragment inside the fl_popil_boring_content frame. initData
 * installs the first instance and sets fragmentState to 2. Nothing here resets that state, so from
 * then on every onResume replaces the fragment with a brand-new instance.
 */
package com.selnolin.meitong.activity.pupilboring;

import android.widget.FrameLayout;

import butterknife.BindView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.framework.BaseActivity;

public class PupilBoringEdit2NewActivity extends BaseActivity {
    @BindView(R.id.fl_popil_boring_content)
    FrameLayout flPopilBoringContent;
    PupilBoringEdit2NewFragment pupilFragment;
    private int fragmentState = 1;

    @Override
    protected void onResume() {
        super.onResume();
        if (fragmentState == 2) {
            pupilBoringFragment();
        }
    }

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.act_pupil_boring_edit_new);
    }

    @Override
    public void initData() {
        pupilBoringFragment();
    }

    /**
     * commitAllowingStateLoss lets the replace run even after the activity state has been saved,
     * accepting that this transaction may be lost if the activity is later restored.
     */
    private void pupilBoringFragment() {
        fragmentState = 2;
        if (null != pupilFragment)
            pupilFragment = null;
        pupilFragment = new PupilBoringEdit2NewFragment();

        getSupportFragmentManager().beginTransaction().replace(R.id.fl_popil_boring_content, pupilFragment).commitAllowingStateLoss();
    }

    @Override
    public void initViews() {

    }
}
