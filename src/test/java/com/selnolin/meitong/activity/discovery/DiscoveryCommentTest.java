package com.selnolin.meitong.activity.discovery;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;
import com.selnolin.meitong.domain.CommentGroupInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** A post's comments: adding one, liking one, and replies, which only the author may give. */
public class DiscoveryCommentTest extends ServerTest {
    /**
     * Set by open, or directly by a test, before use.
     */
    private DiscoveryCommentActivity screen;
    private ExpandableListView list;

    /** Opens post 1's comments (its author is user 2) and waits for the list. */
    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscoveryCommentActivity.class)
                .putExtra("FoundId", "1").putExtra("commentCount", "2").putExtra("uid", "2");
        screen = Robolectric.buildActivity(DiscoveryCommentActivity.class, intent).setup().get();
        list = screen.findViewById(R.id.expanded_list);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
    }

    /** Types into the open comment box and confirms it. */
    private static void type(String text) {
        // The most recent dialog, which the preceding click opened.
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.commont_edittext)).setText(text);
        box.findViewById(R.id.tv_sure).performClick();
    }

    private long comments(String parent) {
        return server.table("comments").stream().filter(c -> "1".equals(c.get("post")) && parent.equals(c.get("parent"))).count();
    }

    @Test
    public void readerAddsAndLikesACommentButMayNotReply() {
        loginAs("13800000001");
        open();
        screen.findViewById(R.id.tv_comment).performClick();
        type("我也想买");
        // The new comment appears as a second group on screen and as a second top-level row on the
        // server.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals(2, comments(""));

        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Group 0's view is built from the adapter to reach its like button.
        adapter.getGroupView(0, true, null, list).findViewById(R.id.tv_zan).performClick();
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one like row with uid 1 and type 1 after one click.
        assertEquals(1, server.table("likes").stream().filter(l -> "1".equals(l.get("uid")) && "1".equals(l.get("type"))).count());

        // As a reader, clicking flat position 0, the first comment, only shows the refusal toast.
        list.performItemClick(null, 0, 0);
        assertEquals("只有博主可回复", ShadowToast.getTextOfLatestToast());
        // The first comment still has just its seeded reply.
        assertEquals(1, comments("1"));
    }

    @Test
    public void authorRepliesToAComment() {
        loginAs("13800000002");
        open();
        list.performItemClick(null, 0, 0);
        type("谢谢");
        // Counted under comment 1, whose seeded reply brings the total to 2.
        waitFor(() -> comments("1") == 2);
        // The newest row is the reply; its info is the typed text after the prefix the screen
        // adds.
        Map<String, Object> reply = server.table("comments").get(server.table("comments").size() - 1);
        assertEquals("2", reply.get("uid"));
        assertEquals("回复@小美:谢谢", reply.get("info"));
    }

    @Test
    public void authorRepliesToACommentAfterLoadingTheNextPage() {
        // Ids 100 to 110 are 11 new top-level comments; with the seeded one that makes 12, so a
        // first page of 10 leaves 2 for the second.
        for (int i = 100; i < 111; i++) {   // 12 comments in all: two pages
            Map<String, Object> c = new HashMap<>();
            c.put("id", "" + i); c.put("post", "1"); c.put("uid", "1"); c.put("info", "评论" + i);
            c.put("date", "2026-12-02 10:00:00"); c.put("parent", "");
            server.table("comments").add(c);
        }
        loginAs("13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscoveryCommentActivity.class)
                .putExtra("FoundId", "1").putExtra("commentCount", "13").putExtra("uid", "2");
        screen = Robolectric.buildActivity(DiscoveryCommentActivity.class, intent).setup().get();
        list = screen.findViewById(R.id.expanded_list);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 10);
        // Does by hand what onLoadMore does: move to the next page number, then send a new
        // request.
        screen.page++;   // pulling up for more, as onLoadMore does
        screen.getCommentListInfo();
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 12);

        // Flat positions count expanded children: group 0 at 0, its reply at 1, then groups 1 to 5
        // at 2 to 6, so position 6 is group 5.
        list.performItemClick(null, 6, 0);   // the 6th comment (the first one has a reply under it)
        type("谢谢");
        waitFor(() -> list.getExpandableListAdapter().getChildrenCount(5) == 1);
        // Group 5 is the comment with id 104, after the seeded one and ids 100 to 103.
        assertEquals("评论104", ((CommentGroupInfo) list.getExpandableListAdapter().getGroup(5)).getInfo());
        assertEquals("回复@小美:谢谢", ((CommentGroupInfo.ChildCommentBean) list.getExpandableListAdapter().getChild(5, 0)).getInfo());
    }
}
