/*
 * Shows the user's invalid coupons as two swipeable tabs. Each tab holds its own
 * MineInvalidCouponFragment, which is told which list to load through a TYPE argument of "0" or
 * "1". The screen reuses a coupon-centre layout, so initViews sets a new title and hides the
 * layout's my-coupons text view. Tab titles and fragments go to the pager adapter as two parallel
 * lists, so their order must match. The fragments fetch their own data, so initData here does
 * nothing.
 */
package com.selnolin.meitong.activity.mine;

import android.os.Bundle;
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

public class MineInvalidCouponActivity extends BaseActivity {
    @BindView(R.id.tv_coupons_redemption_centre_title)
    TextView tvCouponsRedemptionCentreTitle;
    @BindView(R.id.tablayoutCouponsRedemptionCentre)
    TabLayout tablayoutCouponsRedemptionCentre;
    @BindView(R.id.vpCouponsRedemptionCentre)
    ViewPager vpCouponsRedemptionCentre;
    @BindView(R.id.tvMineMyCoupons)
    TextView tvMineMyCoupons;
    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.act_mine_coupon_redemption_centre);
        setTitlePadding();
    }

    @Override
    public void initViews() {
        tvCouponsRedemptionCentreTitle.setText("失效优惠券");
        tvMineMyCoupons.setVisibility(View.INVISIBLE);
        List<String> titleList = new ArrayList<>();
        titleList.add("平台");
        titleList.add("店铺");
        // Posting defers this until initViews has returned, so it runs after setupWithViewPager
        // further down has created the tabs whose indicator it sizes.
        tablayoutCouponsRedemptionCentre.post(new Runnable() {
            @Override
            public void run() {
                AtyUtils.setTabLayoutIndicator(tablayoutCouponsRedemptionCentre, 70, 70);
            }
        });
        List<Fragment> fragmentList = new ArrayList<>();
        // The argument "0" asks for the first tab's list and "1" for the second; the fragment
        // sends this value to the server as C_IsPlatForm.
        MineInvalidCouponFragment couponPlatformRedemptionFragment=new MineInvalidCouponFragment();
        Bundle bundle1=new Bundle();
        bundle1.putString(MineInvalidCouponFragment.TYPE,"0");
        couponPlatformRedemptionFragment.setArguments(bundle1);

        MineInvalidCouponFragment couponPlatformRedemptionFragment1=new MineInvalidCouponFragment();
        Bundle bundle2=new Bundle();
        bundle2.putString(MineInvalidCouponFragment.TYPE,"1");
        couponPlatformRedemptionFragment1.setArguments(bundle2);

        fragmentList.add(couponPlatformRedemptionFragment);
        fragmentList.add(couponPlatformRedemptionFragment1);

        // Titles and fragments are paired by index, so titleList entry 0 labels the fragment given
        // type "0" and entry 1 labels type "1".
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), titleList, fragmentList);
        vpCouponsRedemptionCentre.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page and keeps tab selection and page
        // swiping in step, so the adapter has to be set first.
        tablayoutCouponsRedemptionCentre.setupWithViewPager(vpCouponsRedemptionCentre);

        tvMineMyCoupons.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                startActivity(MineCouPonsActivity.class);
            }
        });

    }

    @Override
    public void initData() {

    }
}
