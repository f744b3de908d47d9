/*
 * Tests the home tab of the main screen against the test server. The first test checks the header
 * and the five navigation entries, opens the rules page and fetches its URL, follows a banner to
 * goods 1, logs in to reach the coupon poster, then opens every navigation entry and checks its
 * screen's title. The second test drives pull to refresh and the load-more footer with synthetic
 * touches from drag. freshEventBus runs before each test so only screens built in that test
 * receive posted events.
 */
package com.selnolin.meitong.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;
import com.selnolin.meitong.activity.MainActivity;
import com.selnolin.meitong.activity.home.login.LoginActivity;
import com.selnolin.meitong.activity.home.login.LoginTest;
import com.selnolin.meitong.activity.mine.MineCouPonsActivity;
import com.selnolin.meitong.widget.HetmlActivity;
import com.selnolin.meitong.widget.loadmore.LoadingFooter;
import com.selnolin.meitong.widget.loadmore.RecyclerViewStateUtils;
import com.selnolin.meitong.widget.xbanner.XBanner;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: header from wx_divorce_index, goods from IndexShop, the rules tag, a banner link, the coupon poster. */
public class HomePageTest extends ServerTest {

    /** Home tabs of screens left open by earlier tests would also answer the poster event. */
    @Before
    public void freshEventBus() throws Exception {
        // Clearing the static default instance by reflection makes the next EventBus.getDefault
        // call build a new bus with none of the earlier subscribers.
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void homeTabFillsFromTheServerOpensABannerAndShowsThePosterAfterALogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rcl_list_home_page);
        // More than one item means the header plus at least one goods item.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        TextView half = main.findViewById(R.id.tv_header_harf_goods_one_title);
        waitFor(() -> half.getText().length() > 0);
        assertEquals("星空灰日抛彩片 10片装", half.getText().toString());
        GridView nav = main.findViewById(R.id.homepage_grideview_top);
        // Five entries are expected; the loop at the end visits exactly five.
        assertEquals(5, nav.getAdapter().getCount());

        main.findViewById(R.id.tv_home_page_qualification).performClick();
        HetmlActivity rules = Robolectric.buildActivity(HetmlActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("资质规则", ((TextView) rules.findViewById(R.id.tv_hetml_title)).getText().toString());
        // The rules page URL is actually fetched and must contain the licence text, so the served
        // page is checked, not only its address.
        String page = shadowOf((WebView) rules.findViewById(R.id.web_hetml)).getLastLoadedUrl();
        try (Scanner in = new Scanner(new URL(page).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("营业执照"));
        }

        XBanner banner = main.findViewById(R.id.sy_banner);
        // The banner's first child is taken as its ViewPager; the wait makes sure pages are added
        // before one is clicked.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailsActivty.class.getName(), ad.getComponent().getClassName());
        assertEquals("1", ad.getStringExtra("id"));

        // A login: the login screen asks for the coupon poster and posts 10001; the home tab then asks for it too.
        shadowOf(main).clearNextStartedActivities();
        // The login screen is built separately from main, and the poster it triggers is expected
        // to open the coupons screen from main.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginTest.type(login, R.id.et_login_phone, "13800000001");
        LoginTest.type(login, R.id.et_login_pwd, "123456");
        LoginTest.click(login, R.id.btn_pwd_login);
        // Requiring the poster image rules out a wait dialog shown while logging in.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_coupons_poster) != null);   // not a wait dialog
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_coupons_poster).performClick();
        assertEquals(MineCouPonsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Each navigation entry opens the screen its title names (the screen's title bar).
        for (int i = 0; i < 5; i++) {
            // The entry's label is read from the view its adapter builds for that position.
            String entry = ((TextView) nav.getAdapter().getView(i, null, nav).findViewById(R.id.item_hometop_tv)).getText().toString();
            // A null view is passed, with the index used as both position and id.
            nav.performItemClick(null, i, i);
            Intent open = shadowOf(main).getNextStartedActivity();
            // The class named in the intent is loaded and set up as an Activity, so each target
            // screen is really created.
            Activity screen = Robolectric.buildActivity(Class.forName(open.getComponent().getClassName())
                    .asSubclass(Activity.class), open).setup().get();
            // The title is taken from the second child of the rl_title bar, and the entry label
            // only has to be its suffix.
            String title = ((TextView) ((ViewGroup) screen.findViewById(R.id.rl_title)).getChildAt(1)).getText().toString();
            assertTrue(entry + " opens " + title, title.endsWith(entry));
        }
    }

    /**
     * Sends one vertical drag at x 200 from a single start time: down at fromY, two moves to toY,
     * then up; for example 100 to 500 is a 400 pixel pull down.
     */
    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            // Each event time is t plus 500 ms times the step's second value, so the down is at t
            // and the moves and up at t plus 500.
            MotionEvent e = MotionEvent.obtain(t, t + 500L * step[1], step[0], 200, step[1] == 0 ? fromY : toY, 0);
            v.dispatchTouchEvent(e);
            // Each event is recycled back to the pool once dispatched.
            e.recycle();
        }
    }

    @Test
    public void pullRefreshesTheFeedAndTheLastPageEndsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rcl_list_home_page);
        // 1 + 8 is a header plus eight goods.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 + 8);
        View decor = main.getWindow().getDecorView();
        // A fixed 480 by 800 layout gives the views real positions so the synthetic touches land
        // on them.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);

        // A copy of the first goods row is added on the server, so a refresh should show nine
        // goods.
        server.table("goods").add(new java.util.HashMap<>(server.table("goods").get(0)));
        // Pulling the refresh layout down by 400 pixels triggers a refresh.
        drag(main.findViewById(R.id.refreshLayout_home_page), 100, 500);
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 9);

        // The list is scrolled to its last item and laid out again so that item is on screen
        // before the upward drag.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        // An upward drag at the end asks for the next page.
        drag(list, 600, 300);
        waitFor(() -> {
            // Each poll moves the main looper clock on by 50 ms so delayed tasks run; the wait
            // ends when the footer reports TheEnd.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return RecyclerViewStateUtils.getFooterViewState(list) == LoadingFooter.State.TheEnd;
        });
    }
}
