/*
 * Opens MainActivity on its second tab and works on FragmentDiscovery's RecyclerView against
 * ServerTest's posts. The first test checks the feed's first page and the end footer after a
 * scroll. It then checks that a search returned from DiscoverySearchActivity narrows the feed to
 * one post. The second test checks that liking a post adds one server row and that the follow
 * popup leaves the author unfollowed.
 */
package com.selnolin.meitong.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;
import com.selnolin.meitong.activity.MainActivity;
import com.selnolin.meitong.activity.discovery.DiscoverySearchActivity;
import com.selnolin.meitong.widget.EditTextLinearLayout;
import com.selnolin.meitong.widget.loadmore.LoadingFooter;
import com.selnolin.meitong.widget.loadmore.RecyclerViewStateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community tab: the feed, its search, and liking and following from the feed. */
public class FragmentDiscoveryTest extends ServerTest {
    /**
     * Both fields are set by openFeed and read by the tests afterwards.
     */
    private MainActivity main;
    private FragmentDiscovery feed;

    /** Opens the main tabs on the community tab and waits for the feed's first page. */
    private RecyclerView openFeed() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab2).performClick();
        waitFor(() -> {
            // The fragment is looked up again on each poll because it may not exist yet when the
            // tab is clicked.
            for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentDiscovery) feed = (FragmentDiscovery) f;
            }
            return feed != null && feed.dataAllList.size() > 0;
        });
        return main.findViewById(R.id.rcl_discovery_list);
    }

    private View row(RecyclerView list, int position) {
        // Measuring the list and laying it out at a fixed 1080 by 20000 pixels makes it bind its
        // children, so findViewByPosition can return the row instead of null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void feedShowsPublishedPostsAndSearchFiltersThem() {
        RecyclerView list = openFeed();
        assertEquals("草稿不进列表", 3, feed.dataAllList.size());
        assertEquals("星空灰上眼效果", title(row(list, 0)));
        // scrolled to its end, the feed asks for the next page: there is none, and the footer shows the end
        list.smoothScrollBy(0, 10);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return RecyclerViewStateUtils.getFooterViewState(list) == LoadingFooter.State.TheEnd;
        });

        main.findViewById(R.id.iv_search).performClick();
        Intent search = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(DiscoverySearchActivity.class.getName(), search.getComponent().getClassName());
        DiscoverySearchActivity searchScreen = Robolectric.buildActivity(DiscoverySearchActivity.class, search).setup().get();
        ((EditTextLinearLayout) searchScreen.findViewById(R.id.ll_edittext)).setText("混血");
        searchScreen.findViewById(R.id.tv_righttext).performClick();
        assertTrue(searchScreen.isFinishing());
        // The search screen's result intent is passed back to main with result code 200, after
        // which the feed holds one post.
        shadowOf(main).receiveResult(search, 200, shadowOf(searchScreen).getResultIntent());
        waitFor(() -> feed.dataAllList.size() == 1);
        assertEquals("混血蓝试戴视频", title(row(list, 0)));
    }

    @Test
    public void likeAndFollowFromTheFeedReachTheServer() {
        loginAs("13800000001");
        RecyclerView list = openFeed();
        row(list, 0).findViewById(R.id.tv_zan).performClick();
        waitFor(() -> ((TextView) row(list, 0).findViewById(R.id.tv_zan)).getText().toString().equals("1"));
        // There must be exactly one like row for user 1 and post 1.
        assertEquals(1, server.table("likes").stream().filter(l -> "1".equals(l.get("uid")) && "1".equals(l.get("tid"))).count());

        row(list, 0).findViewById(R.id.iv_guanzhu_add).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's entry leaves the post's isFocus at 0 and no follows row from user 1 to user
        // 2.
        popup.getContentView().findViewById(R.id.tv_guanzhu_popup).performClick();
        waitFor(() -> feed.dataAllList.get(0).getIsFocus() == 0);
        assertFalse(server.table("follows").stream().anyMatch(f -> "1".equals(f.get("uid")) && "2".equals(f.get("to"))));
    }
}
