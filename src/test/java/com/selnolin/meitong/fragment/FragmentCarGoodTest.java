/*
 * Runs ShopCartActivity against ServerTest's cart for one user. The total and the checkout intent
 * follow which lines are checked, and the quantity buttons write counts back to the server.
 * Deleting a shop's only line removes that shop's row. Edit mode turns the pay button into a
 * delete button for the checked lines, until the empty view shows.
 */
package com.selnolin.meitong.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;
import com.selnolin.meitong.activity.goods.ConfirmOrderActivity;
import com.selnolin.meitong.activity.goods.ShopCartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart: lines by shop, selection with the total, quantity, delete, checkout. */
public class FragmentCarGoodTest extends ServerTest {

    /**
     * Linear search of the server's cart rows by id; it returns null once the line is deleted,
     * which the waits below rely on.
     */
    private Map<String, Object> cartLine(String id) {
        for (Map<String, Object> c : server.table("cart")) if (id.equals(c.get("id"))) return c;
        return null;
    }

    /** The goods row at index i of the shop row at index s, bound as the list binds it. */
    private static View goodsRow(ListView shops, int s, int i) {
        View shop = shops.getAdapter().getView(s, null, shops);
        ListView goods = shop.findViewById(R.id.lv_goods_list);
        // Each call binds a new view, so a row read after a change reflects what the adapter binds
        // at that moment.
        return goods.getAdapter().getView(i, null, new FrameLayout(shops.getContext()));
    }

    @Test
    public void cartListsByShopSelectsCountsAndDeletes() {
        loginAs("13800000001");
        ShopCartActivity activity = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        ListView shops = activity.findViewById(R.id.lv_list);
        waitFor(() -> shops.getAdapter() != null && shops.getAdapter().getCount() == 2);
        ListAdapter adapter = shops.getAdapter();
        assertEquals("美瞳官方自营", ((TextView) adapter.getView(0, null, shops).findViewById(R.id.tv_storename)).getText().toString());

        // nothing selected: checkout refuses; select the 59.00 line, then the whole second shop (2 x 128.00)
        TextView pay = activity.findViewById(R.id.tv_count_and_pay);
        TextView total = activity.findViewById(R.id.tv_total_price);
        pay.performClick();
        // With nothing checked, checkout starts no screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        goodsRow(shops, 0, 0).findViewById(R.id.iv_all_checked).performClick();
        assertTrue(total.getText().toString(), total.getText().toString().contains("59.00"));
        adapter.getView(1, null, shops).findViewById(R.id.iv_all_checked).performClick();
        // 59.00 plus 2 × 128.00 = 256.00 gives 315.00.
        assertTrue(total.getText().toString(), total.getText().toString().contains("315.00"));
        pay.performClick();
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        // The checked cart ids reach the confirm screen joined by commas, together with type "1".
        assertEquals("1,2", confirm.getStringExtra("ids"));
        assertEquals("1", confirm.getStringExtra("type"));

        // quantity: less at 1 stays 1, add goes to the server
        View row = goodsRow(shops, 0, 0);
        // At count 1 this press must change nothing, so the next press takes the count to 2, first
        // on the server and then on screen.
        row.findViewById(R.id.tv_less).performClick();
        row.findViewById(R.id.tv_add).performClick();
        waitFor(() -> "2".equals(cartLine("1").get("count")));
        waitFor(() -> "2".equals(((TextView) row.findViewById(R.id.tv_count)).getText().toString()));
        row.findViewById(R.id.tv_less).performClick();
        waitFor(() -> "1".equals(cartLine("1").get("count")));
        // A second press at 1 leaves the count at 1, both on screen and on the server.
        row.findViewById(R.id.tv_less).performClick();
        waitFor(() -> "1".equals(((TextView) row.findViewById(R.id.tv_count)).getText().toString()));
        assertEquals("1", cartLine("1").get("count"));

        // delete one line by its own button: the shop it was alone in goes from the list
        goodsRow(shops, 0, 0).findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // Deleting goes through a confirm dialog; afterwards the shop list holds only the second
        // shop.
        waitFor(() -> cartLine("1") == null && shops.getAdapter().getCount() == 1);

        // edit mode deletes the checked lines: none checked is refused, then all
        activity.findViewById(R.id.tv_righttext).performClick();
        assertEquals("删除", pay.getText().toString());
        pay.performClick();
        assertEquals("请选择要删除的商品", ShadowToast.getTextOfLatestToast());
        // All lines are checked before deleting; once the cart is empty, ll_nogoods becomes
        // visible.
        activity.findViewById(R.id.tv_allcheck_text).performClick();
        pay.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitFor(() -> cartLine("2") == null && activity.findViewById(R.id.ll_nogoods).getVisibility() == View.VISIBLE);
    }
}
