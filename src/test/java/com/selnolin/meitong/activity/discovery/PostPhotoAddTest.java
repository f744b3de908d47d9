/*
 * Tests publishing a picture post and saving one as a draft. compose goes from the publish
 * screen's album button, through a picker result that the test supplies, into
 * PostPhotoAddActivity; it then fills the title and picks a cover the same way. Each test checks
 * the newest posts row. The static picked and find helpers are also used by the other discovery
 * tests.
 */
package com.selnolin.meitong.activity.discovery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;
import com.selnolin.meitong.fragment.FragmentDiscoveryShop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a picture post from the album, saving it as a draft, and attaching a bought product. */
public class PostPhotoAddTest extends ServerTest {

    /** What the device's picker hands back for one picked picture. */
    static Intent picked(String name) throws Exception {
        // A four-byte file is written to the cache directory so that the picked Uri points at a
        // real file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // Like a picker's answer, the intent carries only the file Uri as its data.
        return new Intent().setData(Uri.fromFile(f));
    }

    static View find(RecyclerView list, int id) {
        // Lays the list out first, for the same reason as in DiscoveryMyShopTest, then returns the
        // first child holding a visible view with the id. An AssertionError makes a missing view
        // fail clearly instead of with a NullPointerException later.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null && v.getVisibility() == View.VISIBLE) return v;
        }
        throw new AssertionError("no such view");
    }

    /** From the publish screen's album choice to the filled post screen. */
    private PostPhotoAddActivity compose(String title) throws Exception {
        DiscoveryActivity publish = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        publish.findViewById(R.id.tv_album).performClick();
        // The album request is answered with RESULT_OK and the picked file. The publish screen
        // then starts the post screen, and the test builds it from that intent.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked("a.png"));
        Intent next = shadowOf(publish).getNextStartedActivity();
        PostPhotoAddActivity post = Robolectric.buildActivity(PostPhotoAddActivity.class, next).setup().get();
        ((EditText) post.findViewById(R.id.et_title)).setText(title);
        post.findViewById(R.id.rl_image_add).performClick();
        // The cover is picked through the same request-and-result route, as cover.png.
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked("cover.png"));
        return post;
    }

    private Map<String, Object> lastPost() {
        List<Map<String, Object>> posts = server.table("posts");
        // Takes the last row as the newest post, which relies on new posts being appended.
        return posts.get(posts.size() - 1);
    }

    @Test
    public void albumPicturesPublishWithABoughtProduct() throws Exception {
        loginAs("13800000001");
        PostPhotoAddActivity post = compose("新帖");
        // The product button in the image list opens the picker of bought products for a result.
        // Checking a row sets that screen's result intent, which is handed back with code 200, and
        // its oid must end up as the post's pid.
        find(post.findViewById(R.id.rcl_images), R.id.tv_shop).performClick();
        Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
        DiscoveryShopAddActivity shops = Robolectric.buildActivity(DiscoveryShopAddActivity.class, pick).setup().get();
        RecyclerView list = shops.findViewById(R.id.rcl_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        find(list, R.id.tv_chicked).performClick();
        Intent chosen = shadowOf(shops).getResultIntent();
        shadowOf(post).receiveResult(pick, 200, chosen);

        post.findViewById(R.id.tv_sure).performClick();
        waitFor(post::isFinishing);
        Map<String, Object> p = lastPost();
        assertEquals("新帖", p.get("title"));
        assertEquals("0", p.get("draft"));
        assertEquals(chosen.getStringExtra("oid"), p.get("pid"));
        assertEquals(1, ((List<?>) p.get("imgs")).size());
        // The post row can exist before the pictures reach the object store, so the upload is
        // awaited separately.
        waitFor(() -> !server.objects().isEmpty());   // the pictures go up to the object store

        Intent mine = new Intent(RuntimeEnvironment.getApplication(), DiscoveryMyShopActivity.class).putExtra("uid", "1");
        DiscoveryMyShopActivity page = Robolectric.buildActivity(DiscoveryMyShopActivity.class, mine).setup().get();
        // User 1's published-posts tab must show exactly one post, the one just published.
        waitFor(() -> page.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FragmentDiscoveryShop && f.getView() != null
                && ((RecyclerView) f.getView().findViewById(R.id.rcl_list)).getAdapter().getItemCount() == 1));
    }

    @Test
    public void postSavesAsADraft() throws Exception {
        loginAs("13800000001");
        PostPhotoAddActivity post = compose("草稿二");
        // The right-hand button saves instead of publishing, so the stored draft flag is "1".
        post.findViewById(R.id.tv_righttext).performClick();
        waitFor(post::isFinishing);
        assertEquals("草稿二", lastPost().get("title"));
        assertEquals("1", lastPost().get("draft"));
    }
}
