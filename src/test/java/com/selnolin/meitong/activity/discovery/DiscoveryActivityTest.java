/*
 * Checks three ways out of the publish screen without a server: the video tab opens the capture
 * screen in video mode, the album button asks a picker for several images and passes the chosen
 * files on, and a flash photo survives the capture screen closing at once. Each test builds its
 * own DiscoveryActivity and reads the intents it starts from Robolectric's shadow.
 */
package com.selnolin.meitong.activity.discovery;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.selnolin.meitong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryActivityTest {

    @Test
    public void videoTabOpensTheCaptureScreenInVideoModeAndClosesItWithThePublishScreen() {
        DiscoveryActivity publish = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        publish.findViewById(R.id.tv_video).performClick();
        Intent next = shadowOf(publish).getNextStartedActivity();
        assertEquals(DiscoveryEdit2Activity.class.getName(), next.getComponent().getClassName());

        Activity capture = Robolectric.buildActivity(DiscoveryEdit2Activity.class, next).setup().get();
        // In video mode only the record-video button shows; the photo button is gone.
        assertEquals(View.VISIBLE, capture.findViewById(R.id.iv_record_video).getVisibility());
        assertEquals(View.GONE, capture.findViewById(R.id.iv_record_photo).getVisibility());

        publish.finish();   // as PostPhotoAddActivity does after publishing
        // The capture screen finishes along with the publish screen that opened it.
        assertTrue(capture.isFinishing());
    }

    @Test
    public void albumPicturesGoOnToThePicturePost() {
        DiscoveryActivity publish = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        publish.findViewById(R.id.tv_album).performClick();
        // The picker is started for a result, so it is read from that list, which also keeps the
        // intent needed to answer it.
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // Two file URIs in ClipData, the form in which a picker returns several choices.
        ClipData clip = ClipData.newRawUri(null, Uri.parse("file:///sdcard/a.jpg"));
        clip.addItem(new ClipData.Item(Uri.parse("file:///sdcard/b.jpg")));
        Intent two = new Intent();
        two.setClipData(clip);
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, two);   // the picker's answer

        Intent next = shadowOf(publish).getNextStartedActivity();
        assertEquals(PostPhotoAddActivity.class.getName(), next.getComponent().getClassName());
        // The publish screen passes the URIs' paths on, in order, under imageList.
        assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"), next.getStringArrayListExtra("imageList"));
    }

    @Test
    public void aFlashPhotoWithTheScreenClosedAtOnceDoesNotCrash() {
        DiscoveryActivity publish = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        publish.findViewById(R.id.tv_photo).performClick();
        Intent next = shadowOf(publish).getNextStartedActivity();
        ActivityController<DiscoveryEdit2Activity> capture = Robolectric.buildActivity(DiscoveryEdit2Activity.class, next).setup();
        capture.get().findViewById(R.id.iv_change_flash).performClick();   // flash on
        capture.get().findViewById(R.id.iv_record_photo).performClick();
        capture.pause().stop().destroy();   // closed before the 600 ms flash is over
        // Moves the main looper one second ahead, past the flash delay, so work posted before
        // destroy runs against the destroyed screen; the test passes when nothing throws.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
