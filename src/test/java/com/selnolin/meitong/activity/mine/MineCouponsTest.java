/*
 * Drives the coupon screens as user 1 against the stub server. A coupon is claimed in the centre,
 * then appears among the usable ones, whose use button opens a search. The used and expired list
 * is opened from the centre. The helpers find the coupon list in the first fragment of a screen's
 * pager and read a row's labels from a freshly built adapter view. They also count the user's rows
 * in the server's user_coupons table, so a claim is checked by the count rising by one.
 */
package com.selnolin.meitong.activity.mine;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;
import com.selnolin.meitong.activity.goods.SearchResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Coupons: claiming in the centre, my usable ones and their "use", used and expired ones. */
public class MineCouponsTest extends ServerTest {

    /** The coupon list of the first page of a screen's pager, once it holds n rows. */
    private static ListView firstPageList(FragmentActivity a, int n) {
        ListView[] list = new ListView[1];
        // Fragments get their views after setup, so the list is looked up inside the wait. The
        // loop decides on the first fragment that has a view and skips those without.
        waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f.getView() == null) continue;
                list[0] = f.getView().findViewById(R.id.lv_the_store);
                // True only when the adapter holds exactly n rows, so a list that is still empty
                // or holds more keeps the wait going.
                return list[0].getAdapter() != null && list[0].getAdapter().getCount() == n;
            }
            return false;
        });
        return list[0];
    }

    private static String label(ListView l, int i) {
        // A fresh row view is built at each call, so the text reflects the adapter's data at that
        // moment.
        return ((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.tv_item_frag_the_store_lq)).getText().toString();
    }

    private static String title(ListView l) {
        return ((TextView) l.getAdapter().getView(0, null, l).findViewById(R.id.tv_item_frag_the_store_conditions)).getText().toString();
    }

    private int mine() {
        int n = 0;
        // Counts the rows with uid 1, the user logged in by these tests.
        for (Map<String, Object> uc : server.table("user_coupons")) if ("1".equals(uc.get("uid"))) n++;
        return n;
    }

    @Test
    public void claimInTheCentreThenUseAndSeeUsedOrExpired() {
        loginAs("13800000001");
        MineCouponRedemptionCentreActivty centre = Robolectric.buildActivity(MineCouponRedemptionCentreActivty.class).setup().get();
        ListView offered = firstPageList(centre, 4);
        // The first offered coupon is already held and the fourth is not.
        assertEquals("已领取", label(offered, 0));
        assertEquals("领取", label(offered, 3));
        int before = mine();
        // Claiming the fourth coupon must turn its label to the claimed text and add one row for
        // the user.
        offered.getAdapter().getView(3, null, offered).findViewById(R.id.tv_item_frag_the_store_lq).performClick();
        waitFor(() -> "已领取".equals(label(offered, 3)));
        assertEquals(before + 1, mine());

        // usable: the one held before and the one just claimed; "use" opens its goods
        MineCouPonsActivity usable = Robolectric.buildActivity(MineCouPonsActivity.class).setup().get();
        ListView mine = firstPageList(usable, 2);
        assertEquals("去使用", label(mine, 0));
        mine.getAdapter().getView(0, null, mine).findViewById(R.id.tv_item_frag_the_store_lq).performClick();
        Intent use = shadowOf(usable).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), use.getComponent().getClassName());
        // The use button passes the coupon's id to the search screen as coupons_id.
        assertEquals("1", use.getStringExtra("coupons_id"));

        // used and expired
        centre.findViewById(R.id.tvMineMyCoupons).performClick();
        Intent invalid = shadowOf(centre).getNextStartedActivity();
        assertEquals(MineInvalidCouponNewActivity.class.getName(), invalid.getComponent().getClassName());
        MineInvalidCouponNewActivity gone = Robolectric.buildActivity(MineInvalidCouponNewActivity.class, invalid).setup().get();
        ListView old = gone.findViewById(R.id.lv_invalid_coupon_new_store);
        waitFor(() -> old.getAdapter() != null && old.getAdapter().getCount() == 2);
        // With two rows, the empty-state layout is hidden.
        assertEquals(View.GONE, gone.findViewById(R.id.ll_invalid_coupon_new_null).getVisibility());
    }

    @Test
    public void platformTabListsPlatformCouponsAndShopTabShopCoupons() {
        loginAs("13800000001");
        // a usable shop coupon besides the seed's platform one (seeded, it would be the order tests' best pick)
        server.table("user_coupons").add(new HashMap<>(Map.of("id", "4", "uid", "1", "cid", "3", "status", "0", "end", "2099-12-31")));
        MineCouPonsActivity a = Robolectric.buildActivity(MineCouPonsActivity.class).setup().get();
        List<Fragment> tabs = a.getSupportFragmentManager().getFragments();
        // Both tabs are read straight after setup, so both fragments must already have views.
        // Index 0 is the platform tab and 1 the shop tab.
        ListView platform = tabs.get(0).getView().findViewById(R.id.lv_the_store);
        ListView shop = tabs.get(1).getView().findViewById(R.id.lv_the_store);
        // Waits until both lists have rows, then checks each holds exactly one, so neither tab
        // shows the other's coupon.
        waitFor(() -> platform.getAdapter().getCount() > 0 && shop.getAdapter().getCount() > 0);
        assertEquals(1, platform.getAdapter().getCount());
        assertEquals("满99减10", title(platform));
        assertEquals(1, shop.getAdapter().getCount());
        assertEquals("星眸小店 满100减15", title(shop));
    }
}
