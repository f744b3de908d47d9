/*
 * Robolectric tests cover the collections screen, one list for collected goods and one for shops,
 * against the stub server's `collections` table. Each row is cancelled through its button and a
 * confirm dialog. The server table is then counted by type to prove the removal was stored. A
 * second test gives a shop a fractional rating and checks that it is still listed.
 */
package com.selnolin.meitong.activity.mine.person;

import android.widget.AdapterView;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** My collections: the goods and shop tabs from My_Collection, and taking one off with Add_ShouChang. */
public class MyCollectionTest extends ServerTest {

    /**
     * Counts the server's collections for user "1" of one type; the test uses "0" for goods and
     * "1" for shops.
     */
    private int collected(String type) {
        int n = 0;
        for (Map<String, Object> c : server.table("collections")) if ("1".equals(c.get("uid")) && type.equals(c.get("type"))) n++;
        return n;
    }

    /** Cancels the first row's collection through its button and the confirm dialog. */
    private static void cancelFirst(AdapterView<?> list, int button) {
        // `getView` with no recycled view builds a fresh row from the adapter, and its cancel
        // button opens the confirm dialog clicked next.
        list.getAdapter().getView(0, null, list).findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void collectedGoodsAndShopsAreListedAndCanBeTakenOff() {
        loginAs("13800000001");
        MyCollectionActivity screen = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        AdapterView<?> goods = screen.findViewById(R.id.gv_goods_list);
        AdapterView<?> shops = screen.findViewById(R.id.lv_list);
        // The two lists fill asynchronously; the stub data holds one collected good and one
        // collected shop for this user.
        waitFor(() -> goods.getAdapter().getCount() == 1 && shops.getAdapter().getCount() == 1);
        Map<String, Object> good = null;
        // The collected good is the one with id "3", so its title must appear in the first row.
        for (Map<String, Object> g : server.table("goods")) if ("3".equals(g.get("id"))) good = g;
        assertEquals(good.get("title"), ((TextView) goods.getAdapter().getView(0, null, goods).findViewById(R.id.tv_title)).getText().toString());

        cancelFirst(goods, R.id.tv_cancel_collection);
        waitFor(() -> goods.getAdapter().getCount() == 0);
        assertEquals(0, collected("0"));

        // The shops page is selected before cancelling, matching what a user does to reach that
        // list.
        screen.vp_content.setCurrentItem(1);
        cancelFirst(shops, R.id.rv_cancel_collection);
        waitFor(() -> shops.getAdapter().getCount() == 0);
        assertEquals(0, collected("1"));
    }

    @Test
    public void aCollectedShopRatedWithAFractionIsListed() {
        loginAs("13800000001");
        // A `star` of "4.5" must not keep the shop out of the list; the test passes only if the
        // row still appears.
        for (Map<String, Object> s : server.table("shops")) if ("3".equals(s.get("id"))) s.put("star", "4.5");
        MyCollectionActivity screen = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        AdapterView<?> shops = screen.findViewById(R.id.lv_list);
        waitFor(() -> shops.getAdapter().getCount() == 1);
    }
}
