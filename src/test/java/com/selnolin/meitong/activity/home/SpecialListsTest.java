/*
 * Drives each special-offer list screen against the stub server through one shared helper. The
 * helper builds a screen, waits until its adapter holds the expected rows beyond any list headers,
 * taps the first data row and returns the goods id that the started detail screen carries. The
 * single test calls the helper once per screen and compares the ids. The brand pavilion screen
 * nests a goods list inside each row, so it is driven by hand through the inner adapter's row
 * view.
 */
package com.selnolin.meitong.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;
import com.selnolin.meitong.activity.goods.GoodsListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The special lists: each fills from its action and a row opens the goods detail. */
public class SpecialListsTest extends ServerTest {

    /** Opens the screen, waits for its rows and taps the first; returns the goods id opened. */
    private String firstRowOpens(Class<? extends Activity> screen, Intent intent, int listId, int rows) {
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        AdapterView<?> list = a.findViewById(listId);
        // Header views take adapter positions on a ListView, so the first data row sits at
        // position headers. A grid or other AdapterView gives 0. For example, a list with one
        // header and 2 rows counts 3, and the tap goes to position 1.
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == headers + rows);
        // The row view is built from the adapter rather than taken from the screen. Both position
        // and id are passed as headers, so the click handler sees the first data row.
        list.performItemClick(list.getAdapter().getView(headers, null, list), headers, headers);
        Intent detail = shadowOf(a).getNextStartedActivity();
        // The screen's simple name is the assertion message, so a failure names which screen
        // opened something else.
        assertEquals(screen.getSimpleName(), GoodsDetailsActivty.class.getName(), detail.getComponent().getClassName());
        return detail.getStringExtra("id");
    }

    @Test
    public void eachListShowsItsGoodsAndARowOpensTheDetail() {
        assertEquals("1", firstRowOpens(HomeFlashSaleActivity.class, new Intent(), R.id.gv_home_flash_sale, 2));
        assertEquals("1", firstRowOpens(HomeFlashSaleNewActivity.class, new Intent(), R.id.lv_home_page_flash_sale_new, 2));
        // The same screen is checked with two type extras, and each expects its own row count (2
        // against 3).
        assertEquals("1", firstRowOpens(GoodsListActivity.class, new Intent().putExtra("type", "1"), R.id.gv_goods_list, 2));
        assertEquals("1", firstRowOpens(GoodsListActivity.class, new Intent().putExtra("type", "2"), R.id.gv_goods_list, 3));
        assertEquals("1", firstRowOpens(HomeSecondHalfPriceActivity.class, new Intent(), R.id.gv_home_second_half_price, 3));
        assertEquals("2", firstRowOpens(HomeInTheDailyNewActivity.class, new Intent(), R.id.gv_in_the_daily_new, 4));
        assertEquals("1", firstRowOpens(HomeHotHotStyleActivity.class, new Intent(), R.id.lv_hot_style, 4));
        assertEquals("1", firstRowOpens(HomePlatformProprietaryActivity.class, new Intent(), R.id.gv_platform_proprietary, 4));
        assertEquals("3", firstRowOpens(HomeCoserExclusiveActivity.class, new Intent(), R.id.sl_home_coser_exclusive, 3));
        assertEquals("4", firstRowOpens(HomeTopBangActivity.class, new Intent(), R.id.lv_home_topbang, 2));

        HomeBrankPavilionActivity brands = Robolectric.buildActivity(HomeBrankPavilionActivity.class).setup().get();
        ListView rows = brands.findViewById(R.id.lv_brank_pavilion);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        // Each brand row holds its own goods list, so the outer row view is built first and the
        // inner list is found inside it.
        AdapterView<?> goods = rows.getAdapter().getView(0, null, rows).findViewById(R.id.lv_item_homepage_the_store);
        assertEquals(3, goods.getAdapter().getCount());
        // The tap goes to a layout inside the inner row through that layout's own click listener,
        // not through an item click.
        goods.getAdapter().getView(0, null, goods).findViewById(R.id.ll_homepage_store_good).performClick();
        assertEquals("1", shadowOf(brands).getNextStartedActivity().getStringExtra("id"));
    }
}
