/*
 * Robolectric tests cover the order list tabs, the order detail screen and the logistics screen
 * against the stub server's `orders` and `refunds` tables. The list activity keeps one fragment
 * per status in `fragmentList`, and the helpers reach each fragment's list view to count rows once
 * its view exists. Detail screens are built straight from an intent carrying `id`, `index` and
 * `tid`. Each move (cancel, confirm receipt, delete) is confirmed through a dialog and then
 * checked on the server table. The last test makes one load-more fail against a closed port and
 * checks that the retry does not skip a page.
 */
package com.selnolin.meitong.activity.order;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;
import com.selnolin.meitong.api.Api;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders by status, the order detail, and the moves made from them: cancel, confirm receipt, delete. */
public class OrderListActivityTest extends ServerTest {

    /**
     * Returns null when no row has the id, which the deletion checks use as proof of removal.
     */
    private Map<String, Object> find(String table, String id) {
        for (Map<String, Object> e : server.table(table)) if (id.equals(e.get("id"))) return e;
        return null;
    }

    /**
     * A fragment has no view until the pager creates its page, and returning null lets `rows`
     * report false instead of throwing.
     */
    private static ListView tab(OrderListActivity a, int i) {
        View v = a.fragmentList.get(i).getView();
        return v == null ? null : (ListView) v.findViewById(R.id.lv_list);
    }

    private static boolean rows(OrderListActivity a, int i, int n) {
        ListView l = tab(a, i);
        return l != null && l.getAdapter() != null && l.getAdapter().getCount() == n;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole decor view, so ids anywhere in the activity's window are found.
     */
    private static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * The detail is ready once the order info text is filled, since that text comes from the
     * server's answer.
     */
    private OrderDetailActivity detail(String id, int index, String tid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("id", id).putExtra("index", index).putExtra("tid", tid);
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitFor(() -> text(d, R.id.tv_order_info).length() > 0);
        return d;
    }

    private static void sure() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void ordersListByStatusAndOpenTheirDetail() {
        loginAs("13800000001");
        OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        // The pager keeps pages next to the current one, so tabs 0 and 1 have views at first, and
        // tabs 2 to 5 load only after moving to 2 and then 4.
        waitFor(() -> rows(a, 0, 1) && rows(a, 1, 3));
        a.vp_content.setCurrentItem(2);
        waitFor(() -> rows(a, 2, 1) && rows(a, 3, 1));
        a.vp_content.setCurrentItem(4);
        waitFor(() -> rows(a, 4, 1) && rows(a, 5, 2));
        ListView shipping = tab(a, 2);
        View row = shipping.getAdapter().getView(0, null, shipping);
        assertEquals("待收货", text(row, R.id.tv_status));
        // A shipped order shows the price formatted with two decimals and a logistics button.
        assertEquals("¥ 136.00", text(row, R.id.tv_goods_price));
        assertEquals("查看物流", text(row, R.id.tv_white_bg_btn));

        row.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra("id"));
        // The row click passes order id "3"; the detail is built directly with that id and index
        // 0.
        OrderDetailActivity d = detail("3", 0, "");
        assertEquals("待收货", text(d, R.id.tv_order_status));
        assertEquals("浙江省杭州市西湖区文三路100号", text(d, R.id.tv_address));
        String info = text(d, R.id.tv_order_info);
        assertTrue(info, info.contains("订单编号：MT20261203001") && info.contains("快递单号：SF1000000001") && info.contains("支付方式：微信"));
        assertEquals("确认收货", text(d, R.id.tv_right_btn));
        assertEquals("联系客服", text(d, R.id.tv_middle_btn));
        d.findViewById(R.id.tv_middle_btn).performClick();
        // The customer service button opens a conversation URI that must match this exact string.
        assertEquals("rong://com.selnolin.meitong/conversation/private?targetId=45260&title=%E7%BE%8E%E7%9E%B3%E6%B1%87%E5%AE%A2%E6%9C%8D",
                shadowOf(d).getNextStartedActivity().getDataString());

        // With index 5 and tid "2" the detail shows the refund record, whose type is
        // return-and-refund and which offers no right button.
        OrderDetailActivity refund = detail("7", 5, "2");
        assertTrue(text(refund, R.id.tv_order_info).contains("订单类型：退货退款"));
        assertEquals(View.GONE, refund.findViewById(R.id.tv_right_btn).getVisibility());
    }

    @Test
    public void cancelConfirmReceiptAndDeleteMoveTheOrderOnTheServer() {
        loginAs("13800000001");
        OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        waitFor(() -> rows(a, 0, 1));
        ListView unpaid = tab(a, 0);
        // In the unpaid tab the white button cancels, and the server marks order "1" with status
        // "6".
        unpaid.getAdapter().getView(0, null, unpaid).findViewById(R.id.tv_white_bg_btn).performClick();
        sure();
        waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("6", find("orders", "1").get("status"));

        OrderDetailActivity shipped = detail("3", 0, "");
        // For order "3" the right button confirms receipt, which moves its status to "3", after
        // which a fresh detail offers delete.
        shipped.findViewById(R.id.tv_right_btn).performClick();
        sure();
        waitFor(() -> "3".equals(find("orders", "3").get("status")));

        OrderDetailActivity received = detail("3", 0, "");
        assertEquals("删除订单", text(received, R.id.tv_right_btn));
        received.findViewById(R.id.tv_right_btn).performClick();
        sure();
        waitFor(() -> find("orders", "3") == null);

        find("refunds", "1").put("status", "4"); // the shop closes the refund
        // Once the refund has status "4", its detail offers removal, and confirming deletes the
        // refund row.
        OrderDetailActivity closed = detail("6", 5, "1");
        closed.findViewById(R.id.tv_right_btn).performClick();
        sure();
        waitFor(() -> find("refunds", "1") == null);

        // a to-ship order cannot be deleted: the detail offers no delete
        OrderDetailActivity toShip = detail("2", 0, "");
        assertEquals(View.GONE, toShip.findViewById(R.id.tv_right_btn).getVisibility());
        assertTrue(find("orders", "2") != null);
    }

    @Test
    public void logisticsAnswerTheKnownShipmentAndNoResultForAnUnknownNumber() {
        loginAs("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranslationInfoActivity.class)
                .putExtra("name", "shunfeng").putExtra("num", "SF1000000001");
        TranslationInfoActivity a = Robolectric.buildActivity(TranslationInfoActivity.class, intent).setup().get();
        ListView steps = a.findViewById(R.id.lv_translation_info_list);
        waitFor(() -> steps.getAdapter() != null);
        // The known waybill has two tracking steps in the stub data, and the first mentions the
        // transfer centre.
        assertEquals(2, steps.getAdapter().getCount());
        assertEquals("快递单号: SF1000000001", text(a, R.id.tv_logister_number));
        assertEquals("货品正在途中", text(a, R.id.tv_logister_status));
        assertTrue(text(steps.getAdapter().getView(0, null, steps), R.id.tv_location_info).contains("上海转运中心"));

        intent.putExtra("num", "SF9999999999");
        TranslationInfoActivity unknown = Robolectric.buildActivity(TranslationInfoActivity.class, intent).setup().get();
        // An unknown number gets the no-result toast and no adapter, while the number label is
        // still filled from the intent.
        waitFor(() -> "查询无结果，请隔段时间再查".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("快递单号: SF9999999999", text(unknown, R.id.tv_logister_number));
        assertNull(((ListView) unknown.findViewById(R.id.lv_translation_info_list)).getAdapter());
    }

    /** Pulls the tab's list up at its bottom, as a user asks for the next page. */
    private static void loadMore(OrderListActivity a, int i) {
        View decor = a.getWindow().getDecorView();
        ListView l = tab(a, i);
        // Selecting the last row puts the list at its bottom, where an upward drag asks for the
        // next page rather than a refresh.
        l.setSelection(l.getAdapter().getCount() - 1);
        // The views need real sizes from measure and layout before the touch events can reach and
        // move anything.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        View refresh = a.fragmentList.get(i).getView().findViewById(R.id.refresh);
        long t = SystemClock.uptimeMillis();
        // The drag runs down at y=600, up through 400 to 200, and releases there, a 400-pixel
        // upward pull on the refresh view.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 400},
                {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}}) {
            MotionEvent e = MotionEvent.obtain(t, t, step[0], 200, step[1], 0);
            refresh.dispatchTouchEvent(e);
            e.recycle();
        }
        // Idling the main looper for a second lets the pull's animation and callbacks run, so the
        // load request is made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aLoadMoreThatFailsIsAskedAgainSoNoPageOfOrdersIsSkipped() throws Exception {
        loginAs("13800000001");
        for (int i = 0; i < 18; i++) {   // 21 orders to ship: three pages
            // Copies of to-ship order "2" get ids 100 to 117 and distinct order numbers, so the
            // rows stay separate.
            Map<String, Object> o = new HashMap<>(find("orders", "2"));
            o.put("id", "" + (100 + i));
            o.put("num", "MT202612021" + (100 + i));
            server.table("orders").add(o);
        }
        OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("index", 1)).setup().get();
        // The first page holds ten rows, which puts the page size at ten.
        waitFor(() -> rows(a, 1, 10));

        String ip = Api.IP;
        // Port 0 picks a free port, and closing the socket on leaving the block leaves a port that
        // refuses connections, so the next load fails fast.
        try (ServerSocket closed = new ServerSocket(0)) {
            Api.IP = "http://127.0.0.1:" + closed.getLocalPort() + "/api";
        }
        loadMore(a, 1);
        waitFor(() -> "网络访问失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        Api.IP = ip;
        loadMore(a, 1);
        // Twenty rows after the retry mean the failed second page was requested again rather than
        // skipping to the third.
        waitFor(() -> rows(a, 1, 20));
    }
}
