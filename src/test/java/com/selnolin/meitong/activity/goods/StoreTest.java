/*
 * Checks the shop screens against the test server: the shop list and its keyword search, then a
 * shop page for an unknown id and for a known one with its goods tab, description tab and collect
 * button. The second test holds the server's monitor while building and laying out the page, so
 * the pager's fragments exist before the shop's answer can be applied. Collecting is tried first
 * logged out, which opens the login screen, and again after loginAs, after which the collections
 * table is queried.
 */
package com.selnolin.meitong.activity.goods;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;
import com.selnolin.meitong.activity.home.login.LoginActivity;
import com.selnolin.meitong.fragment.store.StoreDescriptionFragment;
import com.selnolin.meitong.fragment.store.StoreGoodsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shops: the list and its search, a shop's page with its goods tab, collecting the shop. */
public class StoreTest extends ServerTest {

    @Test
    public void shopListAndSearchOpenAShop() {
        StoreListActivity list = Robolectric.buildActivity(StoreListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.lv_list);
        // The list is expected to hold three shops; the click goes to the store view inside the
        // third row, not to the row itself.
        waitFor(() -> rows.getAdapter().getCount() == 3);
        rows.getAdapter().getView(2, null, rows).findViewById(R.id.v_2_store).performClick();
        Intent shop = shadowOf(list).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), shop.getComponent().getClassName());
        // The third row maps to shop id 3.
        assertEquals("3", shop.getStringExtra("id"));

        StoreListActivity2 found = Robolectric.buildActivity(StoreListActivity2.class,
                new Intent().putExtra("searchKey", "星眸")).setup().get();
        ListView hits = found.findViewById(R.id.lv_list);
        // The adapter is null-checked because the search screen may set it only once the answer
        // arrives.
        waitFor(() -> hits.getAdapter() != null && hits.getAdapter().getCount() == 1);
        assertEquals("星眸小店", ((TextView) hits.getAdapter().getView(0, null, hits).findViewById(R.id.tv_store_name)).getText().toString());
    }

    @Test
    public void shopPageShowsItsGoodsAndIsCollectedOnceLoggedIn() {
        // A shop the server does not have: its message is shown.
        Robolectric.buildActivity(StoreDetailActivity.class, new Intent().putExtra("id", "99")).setup();
        // For the unknown id 99 the test waits on the latest toast's text rather than on any view.
        waitFor(() -> "店铺不存在".equals(ShadowToast.getTextOfLatestToast()));
        StoreDetailActivity a;
        // On a device the first frame lays out the pager's pages before the shop's answer arrives:
        // the server is held (its handlers lock it) until that layout is done.
        synchronized (server) {
            a = Robolectric.buildActivity(StoreDetailActivity.class, new Intent().putExtra("id", "2")).setup().get();
            View decor = a.getWindow().getDecorView();
            // An exact 480 by 800 measure and layout gives the pager real dimensions, so it
            // creates its pages while the server is still held.
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
        }
        TextView name = a.findViewById(R.id.tv_storename);
        waitFor(() -> "瞳话世界".equals(name.getText().toString()));
        RecyclerView[] all = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // The goods fragment whose index field is 1 and whose view exists is the tab
                // checked; if several match, the loop keeps the last.
                if (f instanceof StoreGoodsFragment && ((StoreGoodsFragment) f).index == 1 && f.getView() != null) {
                    all[0] = f.getView().findViewById(R.id.rv_list);
                }
            }
            return all[0] != null && all[0].getAdapter().getItemCount() == 1 + 2; // a spacer and the shop's two goods
        });

        ViewPager pages = a.findViewById(R.id.vp_content);
        // Page 3 holds the description; false skips the scroll animation so the switch takes
        // effect at once.
        pages.setCurrentItem(3, false);
        WebView story = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof StoreDescriptionFragment) {
                story = f.getView().findViewById(R.id.webView);
            }
        }
        // The description is loaded as HTML data with loadDataWithBaseURL, not as a URL, so that
        // shadow record is what is searched for the text.
        assertTrue(shadowOf(story).getLastLoadDataWithBaseURL().data.contains("coser 专属大直径。"));

        TextView collect = a.findViewById(R.id.tv_collect_store);
        collect.performClick();
        // Without a login the collect click starts the login screen instead of reaching the
        // server.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> user = loginAs("13800000001");
        collect.performClick();
        waitFor(() -> "已收藏".equals(collect.getText().toString()));
        // Exactly one collection row with type 1 and tid 2 for this user shows the shop was stored
        // once; goods collections in GoodsDetailsTest use type 0.
        assertEquals(1, server.table("collections").stream().filter(c -> user.get("id").equals(c.get("uid"))
                && "1".equals(c.get("type")) && "2".equals(c.get("tid"))).count());
    }
}
