/*
 * Tests the post detail screens under Robolectric against the test server that ServerTest
 * provides. Each test opens a screen with the extras a feed tap passes, then polls views with
 * waitFor until the asynchronous load has filled them. The helpers likes and follows read the
 * server's tables, so the like and follow assertions check what was stored and not only what the
 * screen shows. The static open and text helpers are also used by DiscoveryMyShopTest. Only the
 * tests that tap like, follow or share log in first.
 */
package com.selnolin.meitong.activity.discovery;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.AlertDialog;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A post's detail screens (picture, official, video) with their product, like and follow. */
public class DiscoveryDetailsTest extends ServerTest {

    /** Opens a detail screen with the extras the feed gives it. */
    static <T extends Activity> T open(Class<T> screen, String foundId, String uid) {
        // All five extras are set each time; uname, uLogo and clickPosition get fixed values
        // because no test checks them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("FoundId", foundId).putExtra("uid", uid).putExtra("uname", "n").putExtra("uLogo", "")
                .putExtra("clickPosition", 0);
        // setup() runs create, start and resume, so the views exist and the detail request has
        // been sent before the activity is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(Activity a, int id) {
        // The cast is unchecked, so an id that is not a TextView throws ClassCastException instead
        // of failing an assertion.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private int likes(String tid) {
        int n = 0;
        for (java.util.Map<String, Object> l : server.table("likes")) {
            // A row counts only when its type is the string "0" and its tid matches; rows with any
            // other type for the same id are left out.
            if ("0".equals(l.get("type")) && tid.equals(l.get("tid"))) n++;
        }
        return n;
    }

    private boolean follows(String uid, String to) {
        // Returns on the first matching row, so it only tells whether some row links uid to to,
        // whatever the duplicates.
        for (java.util.Map<String, Object> f : server.table("follows")) {
            if (uid.equals(f.get("uid")) && to.equals(f.get("to"))) return true;
        }
        return false;
    }

    @Test
    public void picturePostShowsItsProductAndOfficialPostLoadsToo() {
        DiscoveryDetailsActivity a = open(DiscoveryDetailsActivity.class, "1", "2");
        // The title is awaited first because the detail arrives asynchronously; the count and
        // visibility checks that follow run without polling and need loaded data. Seeded post 1
        // has no likes and two comments.
        waitFor(() -> text(a, R.id.tv_d_title).equals("星空灰上眼效果"));
        assertEquals("0", text(a, R.id.tv_zan_count));
        assertEquals("2", text(a, R.id.tv_comment_count));
        // The product frame is visible for this post, but the product's own title comes from a
        // separate load and needs its own wait.
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.fl_shop_show).getVisibility());
        waitFor(() -> !text(a, R.id.tv_q_title).isEmpty());

        // Post 3 belongs to uid "0", and its screen shows the web view holding the official
        // content.
        DiscoveryDetailsActivity admin = open(DiscoveryDetailsActivity.class, "3", "0");
        waitFor(() -> text(admin, R.id.tv_d_title).equals("官方：如何挑选彩片度数"));
        assertEquals(android.view.View.VISIBLE, admin.findViewById(R.id.webView).getVisibility());
    }

    @Test
    public void videoPostShowsItsProduct() {
        DiscoveryDetailsVideoActivity a = open(DiscoveryDetailsVideoActivity.class, "2", "3");
        waitFor(() -> text(a, R.id.tv_d_title).equals("混血蓝试戴视频"));
        // The seeded video post 2 starts with one like, unlike picture post 1.
        assertEquals("1", text(a, R.id.tv_zan_count));
        waitFor(() -> !text(a, R.id.tv_q_title).isEmpty());
    }

    @Test
    public void likeAndFollowFromTheDetailsReachTheServer() {
        loginAs("13800000001");
        DiscoveryDetailsActivity a = open(DiscoveryDetailsActivity.class, "1", "2");
        // User 1 already follows user 2 in the seed, so the label reads followed before any tap;
        // waiting for it also makes sure the details loaded before the clicks.
        waitFor(() -> text(a, R.id.tv_guanzhu).equals("已关注"));
        // Tapping the count likes the post; the new count is checked on screen and then as exactly
        // one type "0" row for post 1 on the server.
        a.findViewById(R.id.tv_zan_count).performClick();
        waitFor(() -> text(a, R.id.tv_zan_count).equals("1"));
        assertEquals(1, likes("1"));

        a.findViewById(R.id.tv_guanzhu).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(a, R.id.tv_guanzhu).equals("关注"));
        assertEquals(false, follows("1", "2"));
        a.findViewById(R.id.tv_guanzhu).performClick();
        waitFor(() -> text(a, R.id.tv_guanzhu).equals("已关注"));
        assertEquals(true, follows("1", "2"));
    }

    @Test
    public void shareCountsOnTheServerBeforeTheShareStarts() {
        loginAs("13800000001");
        DiscoveryDetailsActivity a = open(DiscoveryDetailsActivity.class, "1", "2");
        // The seeded share count is 3. Choosing the WeChat entry in the share dialog must raise it
        // to 4 on screen and in the server row.
        waitFor(() -> text(a, R.id.tv_share_count).equals("3"));
        a.findViewById(R.id.tv_share_count).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_wx).performClick();
        waitFor(() -> text(a, R.id.tv_share_count).equals("4"));
        // This reads the first posts row, so it relies on post 1 being first in the seeded table.
        assertEquals("4", server.table("posts").get(0).get("shares"));
    }

    @Test
    public void tapsOnAPostWhoseDetailsDidNotLoadDoNothing() {
        loginAs("13800000001");
        // The dialog being created and then hidden marks the end of the failed load. The share,
        // comment and product taps afterwards must start no activity.
        DiscoveryDetailsActivity a = open(DiscoveryDetailsActivity.class, "99", "2");   // a post since deleted
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        a.findViewById(R.id.tv_share_count).performClick();
        a.findViewById(R.id.tv_comment_count).performClick();
        a.findViewById(R.id.fl_shop_show).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        DiscoveryDetailsVideoActivity v = open(DiscoveryDetailsVideoActivity.class, "99", "3");
        // This waits on the latest dialog again, now for the video screen, before the same three
        // taps.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        v.findViewById(R.id.tv_share_count).performClick();
        v.findViewById(R.id.tv_comment_count).performClick();
        v.findViewById(R.id.fl_shop_show).performClick();
        assertNull(shadowOf(v).getNextStartedActivity());
    }
}
