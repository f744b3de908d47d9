package com.selnolin.meitong.activity.goods;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;
import com.selnolin.meitong.activity.home.GoodsDetailsActivty;
import com.selnolin.meitong.widget.EditTextLinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.selnolin.meitong.activity.home.GoodsDetailsTest.find;
import static com.selnolin.meitong.activity.home.HomeSearchTest.ids;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Search results: keyword, price sort and the filter dialog, the server filtering its goods. */
public class SearchResultTest extends ServerTest {

    @Test
    public void keywordSortAndFiltersNarrowTheGoodsAndARowOpensItsDetail() {
        SearchResultActivity a = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra("searchKey", "")).setup().get();
        GridView grid = a.findViewById(R.id.lv_goods_list);
        waitFor(() -> ids(grid).size() == 8);

        a.findViewById(R.id.ll_price_sort).performClick();
        waitFor(() -> ids(grid).equals(Arrays.asList("7", "2", "5", "8", "1", "3", "4", "6")));

        Dialog[] filter = new Dialog[1];
        a.findViewById(R.id.ll_filter).performClick();
        waitFor(() -> (filter[0] = ShadowDialog.getLatestDialog()) != null && find(filter[0].getWindow().getDecorView(), "海昌") != null);
        View root = filter[0].getWindow().getDecorView();
        find(root, "海昌").performClick();
        ((EditText) root.findViewById(R.id.et_low_price)).setText("80");
        ((EditText) root.findViewById(R.id.et_high_price)).setText("150");
        root.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> ids(grid).equals(Arrays.asList("1", "3")));

        EditTextLinearLayout edit = a.findViewById(R.id.ll_edittext);
        edit.et_edit.setText("混血");
        a.findViewById(R.id.tv_righttext).performClick();
        // A new search makes a new results page, without the earlier filters.
        waitFor(() -> ids(a.findViewById(R.id.lv_goods_list)).equals(Arrays.asList("3")));

        GridView results = a.findViewById(R.id.lv_goods_list);
        results.getAdapter().getView(0, null, results).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsDetailsActivty.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("id"));
    }

    @Test
    public void resetInTheFilterDialogDropsTheRadioChoice() {
        SearchResultActivity a = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra("searchKey", "")).setup().get();
        GridView grid = a.findViewById(R.id.lv_goods_list);
        waitFor(() -> ids(grid).size() == 8);

        a.findViewById(R.id.ll_filter).performClick();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        root.findViewById(R.id.rb_dialog_goods_fitler_top_btn2).performClick();
        root.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> ids(grid).equals(Arrays.asList("1", "4", "8")));

        a.findViewById(R.id.ll_filter).performClick();
        root.findViewById(R.id.tv_reset).performClick();
        root.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> ids(grid).size() == 8);
    }

}
