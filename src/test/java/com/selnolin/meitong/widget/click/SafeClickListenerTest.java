/*
 * Checks that SafeClickListener passes the first click, drops a second one at the same clock time,
 * and passes clicks again once the clock has moved by MIN_CLICK_DELAY_TIME.
 */
package com.selnolin.meitong.widget.click;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SafeClickListenerTest {

    private int clicks;

    @Test
    public void aQuickSecondClickIsSwallowed() {
        View button = new View(RuntimeEnvironment.getApplication());
        button.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View view) {
                clicks++;
            }
        });
        button.performClick();
        // No time passes between these clicks on Robolectric's paused clock, so the second falls
        // inside the delay.
        button.performClick();
        assertEquals(1, clicks);
        // Moving the clock by exactly the delay is enough to let the next click through.
        ShadowSystemClock.advanceBy(Duration.ofMillis(SafeClickListener.MIN_CLICK_DELAY_TIME));
        button.performClick();
        assertEquals(2, clicks);
    }
}
