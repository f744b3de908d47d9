/*
 * Tests the community pages: my own page with its drafts tab, another user's page, the followers
 * and following lists with search, and the liked-posts collection with paged loading. @Before logs
 * in as user 1, so every screen opened without a uid shows that user. The helpers drafts,
 * longPressFirstDraft and scrollToEnd get lists into a state where taps and load-more can happen.
 * Results are checked against the server tables through post and follows.
 */
package com.selnolin.meitong.activity.discovery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.domain.MessageEvent2;
import com.selnolin.meitong.fragment.FragmentDiscoveryDraft;
import com.selnolin.meitong.widget.EditTextLinearLayout;
import com.selnolin.meitong.widget.loadmore.LoadingFooter;
import com.selnolin.meitong.widget.loadmore.RecyclerViewStateUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static com.selnolin.meitong.activity.discovery.DiscoveryDetailsTest.text;
import static com.selnolin.meitong.activity.discovery.PostPhotoAddTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My community page with its drafts, another user's page, followers, following and my collection. */
public class DiscoveryMyShopTest extends ServerTest {

    @Before
    public void login() {
        // This runs before every test, including the ones that build screens with no extras and
        // depend on the session user.
        loginAs("13800000001");
    }

    private Map<String, Object> post(String id) {
        // A linear scan that returns null when the id is gone; the delete tests wait for that
        // null.
        for (Map<String, Object> p : server.table("posts")) if (id.equals(p.get("id"))) return p;
        return null;
    }

    private boolean follows(String uid, String to) {
        // True when any follows row goes from uid to to.
        return server.table("follows").stream().anyMatch(f -> uid.equals(f.get("uid")) && to.equals(f.get("to")));
    }

    /** Opens my page and returns the drafts tab's list once it shows my draft. */
    private RecyclerView drafts(DiscoveryMyShopActivity page) {
        // Fragments are attached asynchronously, and getView() is null until the fragment's view
        // exists. Waiting here keeps the findFirst().get() on the next line from throwing
        // NoSuchElementException.
        waitFor(() -> page.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FragmentDiscoveryDraft && f.getView() != null));
        Fragment draft = page.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentDiscoveryDraft).findFirst().get();
        RecyclerView list = draft.getView().findViewById(R.id.rcl_list);
        // A non-zero item count means the drafts request has answered.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private DiscoveryMyShopActivity myPage() {
        // uid "1" is the logged-in user, so this opens the owner's own page, which has the drafts
        // tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscoveryMyShopActivity.class).putExtra("uid", "1");
        return Robolectric.buildActivity(DiscoveryMyShopActivity.class, intent).setup().get();
    }

    @Test
    public void myPageShowsCountsAndADraftEditsIntoAPost() {
        DiscoveryMyShopActivity page = myPage();
        // The seed gives user 1 one follower and one followed user.
        waitFor(() -> text(page, R.id.tv_fensi_count).equals("1"));
        assertEquals("1", text(page, R.id.tv_guanzhu_count));
        find(drafts(page), R.id.tv_edit).performClick();

        // Editing passes the draft's id, "4", as FoundId. The test builds PostPhotoAddActivity
        // from that same intent and waits for the draft's title to load before changing it.
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals("4", edit.getStringExtra("FoundId"));
        PostPhotoAddActivity post = Robolectric.buildActivity(PostPhotoAddActivity.class, edit).setup().get();
        waitFor(() -> ((EditText) post.findViewById(R.id.et_title)).getText().toString().equals("琥珀棕草稿"));
        ((EditText) post.findViewById(R.id.et_title)).setText("琥珀棕上眼");
        post.findViewById(R.id.tv_sure).performClick();
        waitFor(post::isFinishing);
        // Publishing updates row 4 itself: the draft flag becomes "0" and the new title is stored.
        assertEquals("0", post("4").get("draft"));
        assertEquals("琥珀棕上眼", post("4").get("title"));
    }

    /** Opens my page and long-presses the first draft, which asks whether to delete it. */
    private RecyclerView longPressFirstDraft() {
        RecyclerView list = drafts(myPage());
        // RecyclerView creates child views only after measure and layout. The 1080 by 2000 bounds
        // leave room for the first row, so getChildAt(0) is not null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        list.getChildAt(0).performLongClick();
        return list;
    }

    @Test
    public void longPressDeletesADraft() {
        longPressFirstDraft();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog must remove row 4 from the server.
        waitFor(() -> post("4") == null);
    }

    @Test
    public void longPressDeletesThePressedDraftWhenTheListChangesBeforeConfirming() {
        RecyclerView list = longPressFirstDraft();
        // meanwhile a draft saved on another phone comes first in the reloaded list
        Map<String, Object> other = new HashMap<>(post("4"));
        other.put("id", "5");
        server.table("posts").add(0, other);
        // Posting this event is what makes the drafts list reload here. The wait for two items
        // proves the list has changed before the dialog is confirmed.
        EventBus.getDefault().post(new MessageEvent2<String, Integer>("333"));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> post("4") == null);
        // Row 4, the one pressed, must be deleted, and row 5 at the pressed position must stay
        // with the copied title.
        assertEquals("琥珀棕草稿", post("5").get("title"));
    }

    @Test
    public void otherUsersPageShowsTheirPosts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscoveryOtherShopActivity.class).putExtra("uid", "2");
        DiscoveryOtherShopActivity page = Robolectric.buildActivity(DiscoveryOtherShopActivity.class, intent).setup().get();
        // The name and account number come from user 2's seeded row.
        waitFor(() -> text(page, R.id.tv_name).equals("阿瞳"));
        assertEquals("账号：MT0002", text(page, R.id.tv_num));
        RecyclerView list = page.findViewById(R.id.rcl_list);
        // Waits until the list holds at least two items.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
    }

    @Test
    public void followersFollowBackAndFollowingSearchesAndUnfollows() {
        // No extras are given, so these lists belong to the logged-in user.
        DiscoveryMyFensiActivity fans = Robolectric.buildActivity(DiscoveryMyFensiActivity.class).setup().get();
        RecyclerView fansList = fans.findViewById(R.id.rcl_list);
        waitFor(() -> fansList.getAdapter().getItemCount() > 0);
        // Following back the first fan must add a row from 1 to 3.
        find(fansList, R.id.tv_guanzhu).performClick();
        waitFor(() -> follows("1", "3"));

        DiscoveryMyGuanzhuActivity following = Robolectric.buildActivity(DiscoveryMyGuanzhuActivity.class).setup().get();
        RecyclerView list = following.findViewById(R.id.rcl_list);
        // At least two followed users are awaited, which includes the one just followed back.
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        following.findViewById(R.id.iv_rightimg).performClick();
        // The search screen is started for a result. The test builds it from that intent, types
        // the name, confirms, and gives its result intent back to the following list with result
        // code 200.
        Intent search = shadowOf(following).getNextStartedActivityForResult().intent;
        DiscoveryMyGuanzhuSearchActivity searchScreen = Robolectric.buildActivity(DiscoveryMyGuanzhuSearchActivity.class, search).setup().get();
        ((EditTextLinearLayout) searchScreen.findViewById(R.id.ll_edittext)).setText("阿瞳");
        searchScreen.findViewById(R.id.tv_righttext).performClick();
        shadowOf(following).receiveResult(search, 200, shadowOf(searchScreen).getResultIntent());
        // After the search, the list must narrow to one entry.
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        // Unfollowing from the list also needs the confirmation dialog; afterwards no row from 1
        // to 2 may remain.
        find(list, R.id.tv_guanzhu).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !follows("1", "2"));
    }

    @Test
    public void myCollectionListsLikedPosts() {
        DiscoveryMyCollectionActivity mine = Robolectric.buildActivity(DiscoveryMyCollectionActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.rcl_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // find returns the first visible tv_time, and it must be shown on a liked post's row.
        assertTrue(find(list, R.id.tv_time).isShown());
    }

    /** Scrolls the list to its end and lets it come to rest there, as a user's swipe does. */
    private static void scrollToEnd(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        // Jumping to the last item and then scrolling a little fires scroll callbacks at the end
        // of the list, which is what starts load-more. Idling the main looper for 500 ms lets the
        // smooth scroll finish.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.smoothScrollBy(0, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void aCollectionPageThatFailedToLoadComesWithTheNextScroll() {
        // Ten copies of post 1, with ids 100 to 109, are each liked by user 1 with type "0".
        // Together with the seeded like that makes 11 liked posts, and the first page settles at
        // 10.
        for (int i = 0; i < 10; i++) {   // with the seed's one, eleven liked posts: two pages
            Map<String, Object> p = new HashMap<>(post("1"));
            p.put("id", "" + (100 + i));
            server.table("posts").add(p);
            server.table("likes").add(new HashMap<>(Map.of("uid", "1", "type", "0", "tid", "" + (100 + i))));
        }
        DiscoveryMyCollectionActivity mine = Robolectric.buildActivity(DiscoveryMyCollectionActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.rcl_list);
        waitFor(() -> mine.dataAllList.size() == 10);
        String ip = Api.IP;
        // Nothing listens on port 1 of the loopback address, so the second page's request fails to
        // connect and the footer turns to NetWorkError.
        Api.IP = "http://127.0.0.1:1/api";   // the connection is lost while the second page loads
        scrollToEnd(list);
        waitFor(() -> RecyclerViewStateUtils.getFooterViewState(list) == LoadingFooter.State.NetWorkError);
        // The address is put back before the second scroll. The retried page must bring in the
        // eleventh post, so the failed page is fetched again rather than skipped.
        Api.IP = ip;
        scrollToEnd(list);
        waitFor(() -> RecyclerViewStateUtils.getFooterViewState(list) != LoadingFooter.State.Loading);
        assertEquals(11, mine.dataAllList.size());
    }
}
