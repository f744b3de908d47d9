/*
 * Shows a `FragmentShop` inside the `fl_content` container of `activity_frame`, with no data of
 * its own to load.
 */
package com.selnolin.meitong.activity.discovery;

import com.selnolin.meitong.R;
import com.selnolin.meitong.fragment.FragmentShop;
import com.selnolin.meitong.framework.BaseActivity;

public class IndexGoodListActivity extends BaseActivity {

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_frame);
    }

    @Override
    public void initViews() {
        // commitAllowingStateLoss lets the commit go ahead even when state was already saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_content, new FragmentShop())
                .commitAllowingStateLoss();
    }

    @Override
    public void initData() {

    }
}
