/*
 * Runs a TimeCount over a verification-code button on Robolectric's paused main looper and
 * advances virtual time to check the label, the enabled state and the text colour at the start,
 * halfway through and after the end.
 */
package com.selnolin.meitong.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeCountTest {

    @Test
    public void codeButtonCountsDownLockedAndComesBackAtTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView button = new TextView(activity);
        button.setText("获取验证码");
        button.setTextColor(Color.RED);
        button.setClickable(true);

        // 60 s in 1 s ticks; the red set above is what must come back at the end.
        new TimeCount(activity, 60000, 1000, button, true).start();
        // idle() runs the first tick posted by start, which shows the full 60 s and greys the
        // button out.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("60s后重新获取", button.getText().toString());
        assertFalse(button.isEnabled());
        assertEquals(Color.parseColor("#999999"), button.getCurrentTextColor());

        // After 30 s of virtual time the label shows 30s left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30s后重新获取", button.getText().toString());

        // 31 more seconds go past the 60 s end with room for the final tick; the button is
        // enabled, clickable and red again under the retry label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("重新获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());
        assertTrue(button.isClickable());
        assertEquals(Color.RED, button.getCurrentTextColor());
    }
}
