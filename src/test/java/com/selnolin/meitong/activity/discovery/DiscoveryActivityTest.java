package com.selnolin.meitong.activity.discovery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.selnolin.meitong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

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
        assertEquals(View.VISIBLE, capture.findViewById(R.id.iv_record_video).getVisibility());
        assertEquals(View.GONE, capture.findViewById(R.id.iv_record_photo).getVisibility());

        publish.finish();   // as PostPhotoAddActivity does after publishing
        assertTrue(capture.isFinishing());
    }

    @Test
    public void albumPicturesGoOnToThePicturePost() {
        DiscoveryActivity publish = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        publish.findViewById(R.id.tv_album).performClick();
        Intent result = new Intent().putParcelableArrayListExtra(PictureSelector.EXTRA_RESULT_SELECTION,
                new ArrayList<>(Arrays.asList(new LocalMedia("/sdcard/a.jpg", null, null), new LocalMedia("/sdcard/b.jpg", null, null))));
        shadowOf(publish).callOnActivityResult(188, Activity.RESULT_OK, result);   // the picker's answer

        Intent next = shadowOf(publish).getNextStartedActivity();
        assertEquals(PostPhotoAddActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"), next.getStringArrayListExtra("imageList"));
    }
}
