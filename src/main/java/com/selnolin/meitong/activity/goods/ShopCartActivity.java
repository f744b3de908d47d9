/*
 * Hosts the shopping-cart fragment in a plain frame layout. It sets result code 55 as soon as the
 * views are set up, so the caller gets 55 unless a later setResult replaces it.
 */
package com.selnolin.meitong.activity.goods;

import android.content.Intent;

import com.selnolin.meitong.R;
import com.selnolin.meitong.fragment.FragmentCarGood;
import com.selnolin.meitong.framework.BaseActivity;

/**
 * 购物车界面
 */
public class ShopCartActivity extends BaseActivity {

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_frame);
    }

    @Override
    public void initViews() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new FragmentCarGood()).commitAllowingStateLoss();
        // The empty Intent carries no extras, so the caller can act only on the code 55.
        setResult(55, new Intent());
    }

    @Override
    public void initData() {

    }
}
