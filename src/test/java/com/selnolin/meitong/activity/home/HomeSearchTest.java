/*
 * Covers the category screen and the keyword search screen. Category and brand clicks must start
 * the results screen with the matching extra, and one such intent is run to check the goods it
 * returns. On the search screen a hot word starts a search, is saved to the history, and is
 * carried over to the shop search tab. click builds the row view and passes it to
 * performItemClick, and ids reads GoodsItem ids from a grid and is shared with other test classes.
 */
package com.selnolin.meitong.activity.home;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;
import com.selnolin.meitong.activity.goods.SearchResultActivity;
import com.selnolin.meitong.activity.goods.StoreListActivity2;
import com.selnolin.meitong.domain.GoodsItem;
import com.selnolin.meitong.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Category browse, and keyword search with hot words and history. */
public class HomeSearchTest extends ServerTest {

    /**
     * The clicked row's view is built by the adapter, and the position also serves as the id.
     */
    private static void click(android.widget.AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void categoriesAndBrandsOpenTheirGoods() {
        HomeSearchNewActivity a = Robolectric.buildActivity(HomeSearchNewActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.classfication_pp_gridView);
        click(grid, 6); // 日抛
        Intent daily = shadowOf(a).getNextStartedActivity();
        // The daily category carries tossPeriodid 2, and the intent is then run to check its
        // results.
        assertEquals("2", daily.getStringExtra("tossPeriodid"));
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, daily).setup().get();
        // Toss period 2 is expected to give ids 1, 4 and 8 in that order.
        waitFor(() -> ids(results.findViewById(R.id.lv_goods_list)).equals(Arrays.asList("1", "4", "8")));

        ListView menus = a.findViewById(R.id.lv_menus);
        click(menus, 3); // 品牌
        // Choosing the brand menu refills the same grid with three brands.
        waitFor(() -> grid.getAdapter().getCount() == 3);
        click(grid, 1);
        Intent brand = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), brand.getComponent().getClassName());
        // The second brand carries brand_id 2.
        assertEquals("2", brand.getStringExtra("brand_id"));

        a.findViewById(R.id.ll_search_content).performClick();
        assertEquals(HomeSearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hotWordSearchesAndIsKeptInTheHistory() {
        HomeSearchActivity a = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
        GridView hot = a.findViewById(R.id.gv_keys);
        // Four hot words are expected before one is clicked.
        waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 4);
        click(hot, 1);
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("混血", search.getStringExtra("searchKey"));
        // The chosen word is stored under the search_history key through SpUtils, and the history
        // grid then shows one entry.
        assertEquals("混血", SpUtils.getString(a, "search_history", ""));
        GridView history = a.findViewById(R.id.gv_search_history);
        assertEquals(1, history.getAdapter().getCount());

        TabLayout tabs = a.findViewById(R.id.tab_serch_tabLayout);
        // Selecting the shop tab starts the shop search with the same keyword.
        tabs.getTabAt(1).select();
        Intent shops = shadowOf(a).getNextStartedActivity();
        assertEquals(StoreListActivity2.class.getName(), shops.getComponent().getClassName());
        assertEquals("混血", shops.getStringExtra("searchKey"));
    }

    /**
     * Returns ids in adapter order, or an empty list when the adapter is null, so waits on it
     * simply fail until data arrives; every item has to be a GoodsItem for the cast.
     */
    public static List<String> ids(GridView grid) {
        List<String> o = new ArrayList<>();
        ListAdapter a = grid.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            o.add(((GoodsItem) a.getItem(i)).id);
        }
        return o;
    }
}
