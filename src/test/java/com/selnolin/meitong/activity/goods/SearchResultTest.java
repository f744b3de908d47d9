/*
 * Drives the search results screen against the test server that ServerTest provides, and checks
 * which goods ids the grid shows after each user action. The first test chains an empty search,
 * the price sort, the filter dialog and a second keyword search, then opens a row. The second test
 * checks that reset in the filter dialog clears a radio choice. The third sends the screen's HTTP
 * traffic through a local proxy so it can read the keyword inside a posted report. Grid contents
 * are read with ids from HomeSearchTest, and dialog options are located by their text with find
 * from GoodsDetailsTest.
 */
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
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static com.selnolin.meitong.activity.home.GoodsDetailsTest.find;
import static com.selnolin.meitong.activity.home.HomeSearchTest.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Search results: keyword, price sort and the filter dialog, the server filtering its goods. */
public class SearchResultTest extends ServerTest {

    @Test
    public void keywordSortAndFiltersNarrowTheGoodsAndARowOpensItsDetail() {
        // An empty searchKey extra gives an unfiltered search, so the grid is expected to fill
        // with eight goods before anything is clicked.
        SearchResultActivity a = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra("searchKey", "")).setup().get();
        GridView grid = a.findViewById(R.id.lv_goods_list);
        waitFor(() -> ids(grid).size() == 8);

        // The price sort header only reorders the same eight ids; the expected list is the order
        // the server's data gives after this sort, so changing seed prices changes it.
        a.findViewById(R.id.ll_price_sort).performClick();
        waitFor(() -> ids(grid).equals(Arrays.asList("7", "2", "5", "8", "1", "3", "4", "6")));

        // A one-element array lets the lambda below store the dialog it finds, since a lambda may
        // only capture effectively final locals.
        Dialog[] filter = new Dialog[1];
        a.findViewById(R.id.ll_filter).performClick();
        // The condition both picks up the latest dialog and waits until its decor view holds the
        // brand option, because the options can be filled in after the dialog appears.
        waitFor(() -> (filter[0] = ShadowDialog.getLatestDialog()) != null && find(filter[0].getWindow().getDecorView(), "海昌") != null);
        View root = filter[0].getWindow().getDecorView();
        // The brand pick together with the 80 to 150 price range is expected to leave only ids 1
        // and 3 once confirmed.
        find(root, "海昌").performClick();
        ((EditText) root.findViewById(R.id.et_low_price)).setText("80");
        ((EditText) root.findViewById(R.id.et_high_price)).setText("150");
        root.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> ids(grid).equals(Arrays.asList("1", "3")));

        // The search box widget exposes its EditText as the et_edit field, which receives the new
        // keyword.
        EditTextLinearLayout edit = a.findViewById(R.id.ll_edittext);
        edit.et_edit.setText("混血");
        a.findViewById(R.id.tv_righttext).performClick();
        // A new search makes a new results page, without the earlier filters.
        waitFor(() -> ids(a.findViewById(R.id.lv_goods_list)).equals(Arrays.asList("3")));

        // The grid is looked up again rather than reusing grid, because the earlier view may
        // belong to the replaced results page.
        GridView results = a.findViewById(R.id.lv_goods_list);
        // The first row's view is built by the adapter and clicked, and getNextStartedActivity
        // then returns the intent that click started.
        results.getAdapter().getView(0, null, results).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsDetailsActivty.class.getName(), detail.getComponent().getClassName());
        // Id 3 is the only result left, so the detail intent has to carry it.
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

    @Test
    public void theSearchReportCarriesTheKeyword() throws Exception {
        // The report's outside host is reached through a local proxy that keeps the body it gets.
        String[] body = new String[1];
        // Port 0 lets the system choose a free port, which is read back from getAddress for the
        // proxy settings below.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", exchange -> {
            // Keeps the whole request body; the reply is 200 with length -1, meaning no response
            // body is sent.
            body[0] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        proxy.start();
        // The default proxy selector in java.net reads these properties, so plain http requests
        // that use it go to the local server instead of the outside host.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + proxy.getAddress().getPort());
        try {
            // Only setup is run, so the test expects the report to be posted while the screen
            // starts with a keyword, with no further action.
            Robolectric.buildActivity(SearchResultActivity.class, new Intent().putExtra("searchKey", "混血")).setup();
            waitFor(() -> body[0] != null);
            String json = null;
            // The body is read as form data: pairs split on ampersands, and the json_data value is
            // URL-decoded as UTF-8; if several pairs match, the last one wins.
            for (String pair : body[0].split("&")) {
                if (pair.startsWith("json_data=")) {
                    json = URLDecoder.decode(pair.substring("json_data=".length()), "UTF-8");
                }
            }
            // The raw body is the failure message, so a missing json_data field shows what was
            // actually sent.
            assertNotNull(body[0], json);
            assertEquals("混血", new JSONObject(json).getString("search_info"));
        } finally {
            // Cleared in finally so later tests in the same JVM do not send traffic to a stopped
            // proxy.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            proxy.stop(0);
        }
    }
}
