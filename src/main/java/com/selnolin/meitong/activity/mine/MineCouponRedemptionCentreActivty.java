/*
 * Hosts a two-tab pager, 未领取 and 已领取, under a title bar, plus a text link that opens
 * MineInvalidCouponNewActivity. The first tab is a TheStoreFragment and the second a
 * MineCouPonsFragment. Titles and fragments are matched by index in MyFragmentPagerAdapter, and
 * setupWithViewPager takes the tab labels from that adapter.
 */
package com.selnolin.meitong.activity.mine;

import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.AtyUtils;
import com.selnolin.meitong.widget.click.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券领取中心
 */

public class MineCouponRedemptionCentreActivty extends BaseActivity {

    @BindView(R.id.tablayoutCouponsRedemptionCentre)
    TabLayout tablayoutCouponsRedemptionCentre;
    @BindView(R.id.vpCouponsRedemptionCentre)
    ViewPager vpCouponsRedemptionCentre;
    @BindView(R.id.tvMineMyCoupons)
    TextView tvMineMyCoupons;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.act_mine_coupon_redemption_centre);
        // From API 21 the title bar is pushed down by the status bar height and
        // checkDeviceHasNavigationBar runs. On older versions neither step happens.
        if (Build.VERSION.SDK_INT >= 21) {
            findViewById(R.id.rl_title).setPadding(0, AtyUtils.getStatusHeight(mActivity), 0, 0);
            checkDeviceHasNavigationBar(mActivity);
        }

    }
    @Override
    public void initViews() {
        List<String> list = new ArrayList();
        list.add("未领取");
        list.add("已领取");
        List<Fragment> fragments = new ArrayList<>();
        TheStoreFragment p_fragment = new TheStoreFragment();
        // This fragment gets no arguments, so it keeps its default type "0" and requests platform
        // coupons.
        MineCouPonsFragment dianpu_fragment = new MineCouPonsFragment();
        fragments.add(p_fragment);
        fragments.add(dianpu_fragment);
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), list, fragments);
        //将ViewPager适配器设置给ViewPager
        vpCouponsRedemptionCentre.setAdapter(adapter);
        //将TabLayout和ViewPager关联起来
        tablayoutCouponsRedemptionCentre.setupWithViewPager(vpCouponsRedemptionCentre);

        tvMineMyCoupons.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                startActivity(MineInvalidCouponNewActivity.class);
            }
        });
    }

    /**
     * Nothing is loaded at activity level.
     */
    @Override
    public void initData() {

    }

}
