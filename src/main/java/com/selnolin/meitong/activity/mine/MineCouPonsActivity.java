/*
 * Shows the user's coupons in two swipeable tabs, 平台 and 店铺, and each tab is a MineCouPonsFragment
 * that fetches its own list. onCreateThisActivity sets the layout and title first. initViews then
 * builds the titles and fragments in matching order and hands both to MyFragmentPagerAdapter.
 * Finally it links the TabLayout to the ViewPager, so the tab labels come from the adapter.
 */
package com.selnolin.meitong.activity.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.AtyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡券
 */
public class MineCouPonsActivity extends BaseActivity {
    @BindView(R.id.tablayout_mine_coupons)
    TabLayout tablayoutMineCoupons;
    @BindView(R.id.vp_mine_coupons)
    ViewPager vpMineCoupons;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.act_mine_coupons);
        setTitlePadding();
        setTitleText("我的卡券");
    }

    @Override
    public void initViews() {
        // Titles and fragments are paired by index, so title 0 labels the fragment that carries
        // "0".
        List<String> list=new ArrayList();
        list.add("平台");
        list.add("店铺");
        // post() puts the indicator setup in a later message on the view's queue, so it runs after
        // initViews has finished.
        tablayoutMineCoupons.post(() -> {
            AtyUtils.setTabLayoutIndicator(tablayoutMineCoupons, 70, 70);
        });

        List<Fragment> fragments=new ArrayList<>();
        // "0" and "1" are sent as C_IsPlatForm, so each tab lists its own kind of coupon.
        MineCouPonsFragment p_fragment = new MineCouPonsFragment();
        Bundle p_bundle = new Bundle();
        p_bundle.putString(MineCouPonsFragment.TYPE, "0");
        p_fragment.setArguments(p_bundle);
        MineCouPonsFragment dianpu_fragment = new MineCouPonsFragment();
        Bundle dianpu_bundle = new Bundle();
        dianpu_bundle.putString(MineCouPonsFragment.TYPE, "1");
        dianpu_fragment.setArguments(dianpu_bundle);
        fragments.add(p_fragment);
        fragments.add(dianpu_fragment);
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),list,fragments);
        //将ViewPager适配器设置给ViewPager
        vpMineCoupons.setAdapter(adapter);
        //将TabLayout和ViewPager关联起来
        tablayoutMineCoupons.setupWithViewPager(vpMineCoupons);
    }

    /**
     * Nothing is loaded at activity level.
     */
    @Override
    public void initData() {

    }
}
