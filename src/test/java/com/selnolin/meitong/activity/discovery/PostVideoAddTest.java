/*
 * Tests the video post route: the publish screen's video button opens the capture screen, its
 * album button opens video selection, and that screen asks the system picker for a video and
 * passes the file path on to PostVideoAddActivity. One test publishes the result; the other points
 * uploads at an address that refuses connections and checks that nothing is published.
 */
package com.selnolin.meitong.activity.discovery;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;
import com.selnolin.meitong.api.Api;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A video post: the capture screen's album path picks a video file, which goes on to publishing. */
public class PostVideoAddTest extends ServerTest {

    @Test
    public void albumVideoPublishesAsAVideoPost() throws Exception {
        loginAs("13800000001");
        DiscoveryActivity publish = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        publish.findViewById(R.id.tv_video).performClick();
        // The capture screen is started directly, not for a result, so the test builds it from the
        // started intent.
        Intent capture = shadowOf(publish).getNextStartedActivity();
        DiscoveryEdit2Activity edit = Robolectric.buildActivity(DiscoveryEdit2Activity.class, capture).setup().get();
        edit.findViewById(R.id.iv_video_select).performClick();

        Intent album = shadowOf(edit).getNextStartedActivity();
        DiscoveryVideoSelectionActivity select = Robolectric.buildActivity(DiscoveryVideoSelectionActivity.class, album).setup().get();
        Intent video = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals("video/*", video.getType());
        // The same file-writing helper creates clip.mp4. Once the result arrives, selection
        // finishes and starts the post screen with the file's path.
        shadowOf(select).receiveResult(video, Activity.RESULT_OK, PostPhotoAddTest.picked("clip.mp4"));
        assertTrue(select.isFinishing());

        Intent next = shadowOf(select).getNextStartedActivity();
        assertTrue(next.getStringExtra("path").endsWith("clip.mp4"));
        PostVideoAddActivity post = Robolectric.buildActivity(PostVideoAddActivity.class, next).setup().get();
        ((EditText) post.findViewById(R.id.et_title)).setText("试戴视频");
        post.findViewById(R.id.tv_sure).performClick();
        waitFor(post::isFinishing);
        List<Map<String, Object>> posts = server.table("posts");
        Map<String, Object> p = posts.get(posts.size() - 1);
        assertEquals("试戴视频", p.get("title"));
        // The stored type "1" marks a video post, and draft "0" means it was published.
        assertEquals("1", p.get("type"));
        assertEquals("0", p.get("draft"));
    }

    @Test
    public void aVideoWhoseUploadFailsIsNotPublishedAndTheUserIsTold() throws Exception {
        loginAs("13800000001");
        int before = server.table("posts").size();
        String endpoint = Api.OSS_ENDPOINT;
        // The upload endpoint is changed only around setup() and restored right after, so the test
        // relies on the screen taking the endpoint while it is created.
        Api.OSS_ENDPOINT = closedAddress();
        Intent intent = new Intent().putExtra("path", PostPhotoAddTest.picked("clip.mp4").getData().getPath());
        PostVideoAddActivity post = Robolectric.buildActivity(PostVideoAddActivity.class, intent).setup().get();
        Api.OSS_ENDPOINT = endpoint;
        ((EditText) post.findViewById(R.id.et_title)).setText("试戴视频");
        post.findViewById(R.id.tv_sure).performClick();
        // The failure must be shown as a toast. The posts count must stay as before, and the
        // screen must stay open so the user can try again.
        waitFor(() -> ShadowToast.showedToast("上传失败"));
        assertEquals(before, server.table("posts").size());
        assertFalse(post.isFinishing());
    }
}
