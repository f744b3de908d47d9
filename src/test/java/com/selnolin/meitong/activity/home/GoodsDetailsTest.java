/*
 * Exercises the goods detail screen with the test server: the fields shown for a goods id,
 * collecting, adding to the cart and buying through the spec dialog, opening the shop, reviews
 * with their photo viewer, and refusing a choice without stock. open builds the screen and waits
 * until its title has loaded, and choose works the spec dialog that the caller has just opened;
 * each test opens first, then clicks. find is public and static so other test classes can locate
 * views by their exact text.
 */
package com.selnolin.meitong.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;
import com.selnolin.meitong.activity.goods.AllRecommendActivity;
import com.selnolin.meitong.activity.goods.ConfirmOrderActivity;
import com.selnolin.meitong.activity.goods.StoreDetailActivity;
import com.selnolin.meitong.activity.other.WatchPhotoListActivityNet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Goods detail: the goods from the server, collect, add to cart, buy now, open the shop. */
public class GoodsDetailsTest extends ServerTest {

    /**
     * The type extra is 0; a non-empty title is taken as the sign the goods answer has been
     * applied, which the callers' asserts depend on.
     */
    private GoodsDetailsActivty open(String id) {
        GoodsDetailsActivty a = Robolectric.buildActivity(GoodsDetailsActivty.class,
                new Intent().putExtra("id", id).putExtra("type", "0")).setup().get();
        TextView title = a.findViewById(R.id.tvGoodsDetailsTitle);
        waitFor(() -> title.getText().length() > 0);
        return a;
    }

    /** The first view under root showing exactly this text. */
    public static View find(View root, String text) {
        // Depth-first and pre-order: a matching TextView is returned before its children are
        // searched, and only exact text equality counts.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Children are searched in index order and the first match found returns at once; null
            // means no view under root matched.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Picks left degree, right degree and colour in the shown spec dialog and confirms. */
    private void choose(String left, String right, String colour) {
        // The spec dialog has to be showing already, opened by the caller's cart or buy click.
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d.getWindow().getDecorView();
        // Each pair is a row label and the option to pick inside that row.
        for (String[] pick : new String[][]{{"左眼度数", left}, {"右眼度数", right}, {"颜色", colour}}) {
            waitFor(() -> find(root, pick[0]) != null);
            // The option is searched only under the label's parent, since the same value, such as
            // 0, can appear in more than one row.
            ViewGroup row = (ViewGroup) find(root, pick[0]).getParent();
            // The wait covers options that are added to the row after its label is shown.
            waitFor(() -> find(row, pick[1]) != null);
            find(row, pick[1]).performClick();
        }
        // Confirming waits until the left-eye stock line shows a number, meaning the full choice
        // has been resolved.
        waitFor(() -> ((TextView) root.findViewById(R.id.tv_response_left_count)).getText().toString().matches("左眼库存 \\d+"));
        root.findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void showsCollectsAddsToCartBuysAndOpensTheShop() {
        // Logging in first lets the collect and cart clicks go straight to the server.
        Map<String, Object> user = loginAs("13800000001");
        GoodsDetailsActivty a = open("2");
        assertEquals("琥珀棕月抛 2片装", ((TextView) a.findViewById(R.id.tvGoodsDetailsTitle)).getText().toString());
        assertEquals("¥59.00", ((TextView) a.findViewById(R.id.tvGoodsDetailsPrice)).getText().toString());
        assertEquals("美瞳官方自营", ((TextView) a.findViewById(R.id.tvGoodsDetailsShopName)).getText().toString());

        a.findViewById(R.id.llGoodsDetailsCollect).performClick();
        // Type 0 with tid 2 marks a collection of goods 2 itself.
        waitFor(() -> server.table("collections").stream().anyMatch(c -> user.get("id").equals(c.get("uid"))
                && "0".equals(c.get("type")) && "2".equals(c.get("tid"))));

        // The table size before the add; the new line is then expected at index cart, the end of
        // the table.
        int cart = server.table("cart").size();
        a.findViewById(R.id.tvGoodsDetailsJoinShopCart).performClick();
        choose("150", "250", "琥珀棕");
        waitFor(() -> server.table("cart").size() == cart + 1);
        Map<String, Object> line = server.table("cart").get(cart);
        assertEquals("2", line.get("pid"));
        assertEquals("150", line.get("left"));
        assertEquals("250", line.get("right"));

        a.findViewById(R.id.tvGoodsDetailsBuyNow).performClick();
        // Zero degrees for both eyes; the started intent is expected to carry type 2 and shop_id
        // 2.
        choose("0", "0", "琥珀棕");
        Intent buy = shadowOf(a).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("2", buy.getStringExtra("type"));
        assertEquals("2", buy.getStringExtra("shop_id"));

        a.findViewById(R.id.tvGoodsDetailsIntoShop).performClick();
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertNotNull(shop);
        assertEquals(StoreDetailActivity.class.getName(), shop.getComponent().getClassName());
        // The shop button of goods 2 is expected to open shop id 1.
        assertEquals("1", shop.getStringExtra("id"));
    }

    @Test
    public void reviewsAreFilteredAndAReviewPhotoOpensInTheViewer() {
        // Goods 6 is expected to show exactly one review on the detail page.
        GoodsDetailsActivty a = open("6");
        ListView reviews = a.findViewById(R.id.lvGoodsDetailsEvaluation);
        assertEquals(1, reviews.getAdapter().getCount());
        a.findViewById(R.id.tvGoodsDetailsAllPj).performClick();
        // The all-reviews screen is built from the intent the link started, so it gets the same
        // extras.
        AllRecommendActivity all = Robolectric.buildActivity(AllRecommendActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ListView list = all.findViewById(R.id.lv_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        GridView chips = all.findViewById(R.id.gv_recommend_filter);
        chips.getAdapter().getView(1, null, chips).findViewById(R.id.tv_keys).performClick(); // 0-2 stars: none
        waitFor(() -> list.getAdapter().getCount() == 0);
        // The review row is built again from the detail's list, and the first cell of its photo
        // grid opens the viewer.
        GridView photos = reviews.getAdapter().getView(0, null, reviews).findViewById(R.id.gv_photos);
        photos.getAdapter().getView(0, null, photos).performClick();
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(WatchPhotoListActivityNet.class.getName(), viewer.getComponent().getClassName());
        WatchPhotoListActivityNet v = Robolectric.buildActivity(WatchPhotoListActivityNet.class, viewer).setup().get();
        // A single photo gives a page counter of 1/1 and a pager with one page.
        assertEquals("1/1", ((TextView) v.findViewById(R.id.tv_pagenum)).getText().toString());
        assertEquals(1, ((ViewPager) v.findViewById(R.id.vp_content)).getAdapter().getCount());
    }

    @Test
    public void goodsOutOfStockIsNotPutInTheCart() {
        loginAs("13800000001");
        GoodsDetailsActivty a = open("5");
        int cart = server.table("cart").size();
        a.findViewById(R.id.tvGoodsDetailsJoinShopCart).performClick();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        root.findViewById(R.id.tv_add).performClick();   // less after add keeps one piece
        root.findViewById(R.id.tv_less).performClick();
        // The count reads 1 after one add and one less.
        assertEquals("1", ((TextView) root.findViewById(R.id.tv_count)).getText().toString());
        // A right degree of 300 in this colour is expected to have no stock.
        choose("0", "300", "薄荷绿");
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        // After the stock toast the dialog is still showing and the cart table is unchanged.
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing());
        assertEquals(cart, server.table("cart").size());
    }
}
