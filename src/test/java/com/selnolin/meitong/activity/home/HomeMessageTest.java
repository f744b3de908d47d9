/*
 * Logs in, opens the message screen, waits for the notices fragment to create its view and list
 * two notices, then clicks the first one. The detail screen is built from the intent that click
 * started, and the server's notice_reads table must then hold one row. Last, switching the pager
 * to its second page must resume the chat list fragment while the tab bar stays shown.
 */
package com.selnolin.meitong.activity.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;
import com.selnolin.meitong.activity.message.MessageDetailActivity;
import com.selnolin.meitong.fragment.MessageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.rong.imkit.fragment.ConversationListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message screen: the notices tab with a notice's details, and the chat tab. */
public class HomeMessageTest extends ServerTest {

    @Test
    public void noticeOpensItsDetailsAndIsMarkedReadAndTheChatTabShows() {
        loginAs("13800000001");
        HomeMessageActivity screen = Robolectric.buildActivity(HomeMessageActivity.class).setup().get();
        // Fragments get their views after setup, so the test waits for a notices fragment whose
        // view exists before reading its list.
        waitFor(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MessageFragment && f.getView() != null));
        ListView list = screen.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MessageFragment)
                .findFirst().get().getView().findViewById(R.id.lv_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        // The first notice shows its unread marker before it is opened.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_read).getVisibility());
        row.performClick();

        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        MessageDetailActivity shown = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        waitFor(() -> ((TextView) shown.findViewById(R.id.tv_msg_title)).getText().toString().equals("双十二大促开启"));
        // One read row is recorded once the detail has loaded.
        assertEquals(1, server.table("notice_reads").size());

        ((ViewPager) screen.findViewById(R.id.vp_content)).setCurrentItem(1);
        // isResumed shows the chat fragment became active, not just attached.
        waitFor(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ConversationListFragment && f.isResumed()));
        assertTrue(screen.findViewById(R.id.tabLayout).isShown());
    }
}
