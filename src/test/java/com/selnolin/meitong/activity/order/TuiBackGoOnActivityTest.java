/*
 * Covers three ways of asking for money back, each run against ServerTest's server. From the
 * to-ship tab, a goods line's refund button opens TuiBackGoOnActivity after a confirmation; the
 * form takes a photo from a content URI, prefills 149.00, needs a reason, and files a refund row
 * with type "0". On the sixth tab, the row offering courier details opens a dialog whose
 * submission moves that refund to status "3". From a shipped order's detail, TuiBackActivity's
 * return entry opens the same form, which then also needs the goods' state and files type "1".
 */
package com.selnolin.meitong.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A refund asked for from a to-ship order, the return shipping details of an agreed return, and a return asked for from a shipped order. */
public class TuiBackGoOnActivityTest extends ServerTest {

    /**
     * Linear search of the server's refunds by opid; it returns null while none exists, which the
     * waits use as "not filed yet".
     */
    private Map<String, Object> refundOf(String opid) {
        for (Map<String, Object> t : server.table("refunds")) if (opid.equals(t.get("opid"))) return t;
        return null;
    }

    /**
     * Waits until tab i's fragment has a view and its list holds exactly n rows, then returns that
     * list; the one-slot array carries it out of the lambda.
     */
    private static ListView tab(OrderListActivity a, int i, int n) {
        ListView[] l = new ListView[1];
        waitFor(() -> a.fragmentList.get(i).getView() != null
                && (l[0] = a.fragmentList.get(i).getView().findViewById(R.id.lv_list)).getAdapter().getCount() == n);
        return l[0];
    }

    private static void pick(int position) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Works for either choice dialog by trying lv_type_list first and falling back to
        // lv_translate.
        ListView l = d.findViewById(R.id.lv_type_list) != null ? d.findViewById(R.id.lv_type_list) : d.findViewById(R.id.lv_translate);
        l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
    }

    @Test
    public void refundOfAToShipOrderAndTheReturnShipping() {
        loginAs("13800000001");
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("index", 1)).setup().get();
        // Three orders are expected on the to-ship tab that the "index" extra 1 selects.
        ListView toShip = tab(list, 1, 3);
        View order = toShip.getAdapter().getView(0, null, toShip);
        ListView goods = order.findViewById(R.id.lv_order_goods_list);
        View line = goods.getAdapter().getView(0, null, goods);
        assertEquals("退款", ((TextView) line.findViewById(R.id.tv_recommend)).getText().toString());
        line.findViewById(R.id.tv_recommend).performClick();
        // The refund button first asks for confirmation; only tv_sure goes on to start the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(TuiBackGoOnActivity.class.getName(), open.getComponent().getClassName());

        TuiBackGoOnActivity refund = Robolectric.buildActivity(TuiBackGoOnActivity.class, open).setup().get();
        android.widget.GridView photos = refund.findViewById(R.id.gv_images);   // a photo from the platform's picker
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.iv_img2).performClick();
        android.net.Uri proof = android.net.Uri.parse("content://media/external/images/media/8");
        // Registering a stream for this content URI lets the activity read three bytes from it as
        // if the media provider had the image.
        shadowOf(refund.getContentResolver()).registerInputStream(proof, new java.io.ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(refund).receiveResult(shadowOf(refund).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, new Intent().setData(proof));
        assertEquals(2, photos.getAdapter().getCount());
        EditText money = refund.findViewById(R.id.et_back_money);
        // The amount is filled in asynchronously, so the test waits for it rather than reading it
        // at once.
        waitFor(() -> "149.00".equals(money.getText().toString()));
        refused(refund, "请选择退货原因");
        refund.findViewById(R.id.ll_back_reason).performClick();
        pick(0);
        // The chosen reason is read from the screen, so the stored value is compared with whatever
        // item 0 turned out to be.
        String reason = ((TextView) refund.findViewById(R.id.tv_back_reason)).getText().toString();
        refund.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> refund.isFinishing() || refundOf("2") != null);
        Map<String, Object> asked = refundOf("2");
        assertEquals(reason, asked.get("reason"));
        assertEquals("149.00", asked.get("money"));
        assertEquals("1", asked.get("status"));
        // This path stores type "0", while the return filed from the shipped order below stores
        // "1".
        assertEquals("0", asked.get("type"));
        // The first entry of imgs is a name; the upload lands in server.objects under a key ending
        // in that name, and the test waits for it separately.
        String img = (String) ((java.util.List<?>) asked.get("imgs")).get(0);
        waitFor(() -> server.objects().keySet().stream().anyMatch(k -> k.endsWith(img)));

        // the agreed return (refund 2 on order 7): fill in the courier and its number
        list.vp_content.setCurrentItem(5);
        // Setting the pager to item 5 makes that tab's fragment create its view, which tab() waits
        // for.
        ListView refunds = tab(list, 5, 3);
        View agreed = null;
        // The row is found by its button label rather than by its position.
        for (int i = 0; i < 3; i++) {
            View row = refunds.getAdapter().getView(i, null, refunds);
            if ("填写物流信息".equals(((TextView) row.findViewById(R.id.tv_white_bg_btn)).getText().toString())) agreed = row;
        }
        agreed.findViewById(R.id.tv_white_bg_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_translate_order_num) != null);
        Dialog fill = ShadowDialog.getLatestDialog();
        // Clicking the courier name field opens a choice dialog; item 1 is expected to be stored
        // as "zhongtong".
        fill.findViewById(R.id.et_translate_name).performClick();
        pick(1);
        ((EditText) fill.findViewById(R.id.et_translate_order_num)).setText("ZT5550001");
        fill.findViewById(R.id.tv_sure).performClick();
        Map<String, Object> sent = server.table("refunds").get(1);
        // Status "3" is what the server holds once the courier and the number have been sent.
        waitFor(() -> "3".equals(sent.get("status")));
        assertEquals("zhongtong", sent.get("courier_name"));
        assertEquals("ZT5550001", sent.get("courier_num"));

        // a shipped order's detail: the entry labelled 退货退款 files a return, asking the goods' state first
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("id", "3").putExtra("index", 0).putExtra("tid", "")).setup().get();
        ListView stores = detail.findViewById(R.id.lv_order_store_list);
        waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getCount() == 1);
        ListView shippedGoods = stores.getAdapter().getView(0, null, stores).findViewById(R.id.lv_order_goods_list);
        TextView back = shippedGoods.getAdapter().getView(0, null, shippedGoods).findViewById(R.id.tv_tui_back);
        assertEquals("退货", back.getText().toString());
        back.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        TuiBackActivity types = Robolectric.buildActivity(TuiBackActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ViewGroup returns = types.findViewById(R.id.ll_tuikuo_type_2);
        assertEquals("退货退款", ((TextView) returns.getChildAt(0)).getText().toString());
        returns.performClick();
        TuiBackGoOnActivity form = Robolectric.buildActivity(TuiBackGoOnActivity.class,
                shadowOf(types).getNextStartedActivityForResult().intent).setup().get();
        waitFor(() -> ((EditText) form.findViewById(R.id.et_back_money)).getText().length() > 0);
        // A return needs the goods' state as well, and the refusals come in this order: cargo
        // status first, then reason.
        refused(form, "请选择货物状态");
        form.findViewById(R.id.ll_cargo_status).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_get_cargo).performClick();
        refused(form, "请选择退货原因");
        form.findViewById(R.id.ll_back_reason).performClick();
        pick(0);
        form.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> refundOf("3") != null);
        assertEquals("1", refundOf("3").get("type"));
    }

    /** Committing the form is refused with the message, and nothing is sent. */
    private static void refused(TuiBackGoOnActivity form, String message) {
        form.findViewById(R.id.tv_commit).performClick();
        // The refusal must be the latest toast, and the commit button must still be enabled
        // afterwards.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertTrue(form.findViewById(R.id.tv_commit).isEnabled());
    }
}
