/*
 * Checks the full-screen handling of the player that completes after full screen: entering full
 * screen moves the player into the activity's content frame, the back key moves it back to its
 * box, and a second back is left to the screen. A video that completes in full screen also returns
 * to the box. releaseAllVideos at the end resets the player's static state for later tests.
 */
package com.selnolin.meitong.widget.jiaozivideoplayer;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selnolin.meitong.widget.JzvdStdAutoCompleteAfterFullscreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** the community video screen's player and its back key */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JzvdTest {

    @Test
    public void backLeavesFullScreenFirstThenLetsTheScreenClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout box = new FrameLayout(activity);
        activity.setContentView(box);
        JzvdStdAutoCompleteAfterFullscreen player = new JzvdStdAutoCompleteAfterFullscreen(activity);
        box.addView(player, new FrameLayout.LayoutParams(400, 300));
        // The URL is never served; the test only needs the player in a started state.
        player.setUp("http://127.0.0.1/v.mp4", "", 0);
        player.startVideo();

        player.fullscreenButton.performClick();
        // Full screen moves the player out of its box into the window's content view.
        assertSame(activity.findViewById(android.R.id.content), player.getParent());
        // backPress gives true when it used the key to leave full screen and false when there was
        // nothing to leave.
        assertTrue(Jzvd.backPress());
        assertSame(box, player.getParent());
        assertFalse(Jzvd.backPress());

        // a video that ends in full screen leaves it
        player.fullscreenButton.performClick();
        // The completion is fired by hand through the shadow's stored listener; no media player
        // object is needed.
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
        assertSame(box, player.getParent());
        Jzvd.releaseAllVideos();
    }
}
