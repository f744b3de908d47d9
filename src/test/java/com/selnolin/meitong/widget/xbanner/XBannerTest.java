/*
 * Checks the home banner XBanner end to end. Three Ads are loaded into TextView pages inflated
 * from a platform layout. A loader writes each ad's name and a click listener records name plus
 * position. After a manual measure and layout, the test clicks each page of the inner ViewPager.
 * It then advances the main looper to watch autoplay turn pages and wrap from the last one to the
 * first.
 */
package com.selnolin.meitong.widget.xbanner;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnolin.meitong.widget.xbanner.entity.SimpleBannerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** the home banner: one page per ad, clicks tell which, pages turn by themselves */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XBannerTest {

    /**
     * The name doubles as the banner URL, so a page can be told apart from its model.
     */
    static class Ad extends SimpleBannerInfo {
        final String name;
        Ad(String name) { this.name = name; }
        @Override public Object getXBannerUrl() { return name; }
    }

    @Test
    public void pagesAreFilledClickedAndTurned() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XBanner banner = new XBanner(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(banner, new FrameLayout.LayoutParams(600, 300));
        activity.setContentView(root);
        List<Ad> ads = new ArrayList<>();
        for (String n : new String[]{"a", "b", "c"}) ads.add(new Ad(n));
        final List<String> clicks = new ArrayList<>();
        banner.setOnItemClickListener((b, model, view, position) -> clicks.add(((Ad) model).name + position));
        banner.loadImage((b, model, view, position) -> ((TextView) view).setText(((Ad) model).name));
        banner.setAutoPlayAble(true);
        banner.setBannerData(android.R.layout.simple_list_item_1, ads);
        root.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 600, 300);

        // The ViewPager is expected as the banner's first child.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // All three pages are expected as live children of the pager.
        assertEquals(3, pager.getChildCount());
        for (int i = 0; i < 3; i++) {
            TextView page = (TextView) pager.getChildAt(i);
            page.performClick();
        }
        assertEquals(3, clicks.size());
        // "b1" is ad b reported at position 1.
        assertEquals(true, clicks.contains("b1"));

        assertEquals(0, pager.getCurrentItem());
        // One autoplay turn is expected within 3100 ms of idling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, pager.getCurrentItem());
        // A further 6100 ms gives two more turns, page 1 to 2 and then 2 to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6100));
        assertEquals(0, pager.getCurrentItem()); // after the last page comes the first
    }
}
