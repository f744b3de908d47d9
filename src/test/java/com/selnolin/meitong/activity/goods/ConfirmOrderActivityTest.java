/*
 * Tests ConfirmOrderActivity in both entry modes: type "1" with cart line ids, and type "2" for
 * buy now with shop, specification and count. Each test waits until the total and the store rows
 * match the expected amounts, changes the coupon, agreement or address, and submits. It then
 * checks the new orders rows and the intent that opens OrderPayActivity.
 */
package com.selnolin.meitong.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;
import com.selnolin.meitong.activity.mine.person.MyAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order confirmation from the cart and from buy now, and the order's submission. */
public class ConfirmOrderActivityTest extends ServerTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The order's total in the bottom bar (the store rows show their own under the same id). */
    private static String total(Activity a) {
        // Starting from the pay button's parent picks the bottom bar's total rather than a store
        // row's.
        return ((TextView) ((View) a.findViewById(R.id.tv_count_and_pay_confirm_order).getParent())
                .findViewById(R.id.tv_total_price)).getText().toString();
    }

    private int orderCount() {
        return server.table("orders").size();
    }

    @Test
    public void cartOrderTakesTheBestCouponCanDropItAndSubmitsToPayment() {
        loginAs("13800000001");
        int before = orderCount();
        // ids lists the cart lines, separated by commas.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("ids", "1,2").putExtra("type", "1");
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        ListView stores = activity.findViewById(R.id.lv_store_confirm_order);
        // default address; 59.00 + 2 x 128.00, no freight over 99, the 10 off coupon the server picked
        waitFor(() -> total(activity).contains("305.00") && stores.getChildCount() == 2);
        assertTrue(text(activity, R.id.tv_address_confirm_order).contains("文三路100号"));
        assertEquals("减10.00元", text(activity, R.id.tv_confirm_order_sy_price));

        // the coupon list: the picked one checked; unchecking it and confirming drops the coupon
        activity.findViewById(R.id.ll_confirm_order_sy_coupon).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView coupons = pop.getContentView().findViewById(R.id.list_select_coupon);
        // Exactly one coupon fits this order, and the one the server picked comes already checked.
        // Unchecking it and confirming must bring the total back to 315.00.
        assertEquals(1, coupons.getAdapter().getCount());
        CheckBox box = coupons.getAdapter().getView(0, null, coupons).findViewById(R.id.cb_coupon_redemption_dialog_select);
        assertTrue(box.isChecked());
        box.performClick();
        pop.getContentView().findViewById(R.id.tv_select_coupon_sure).performClick();
        waitFor(() -> total(activity).contains("315.00"));

        // the agreement: not agreed refuses; its text opens
        activity.findViewById(R.id.tv_protocol_confirm_order).performClick();
        assertEquals(OrderProtocolActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The agreement starts agreed, so this tap clears it and paying is refused with a toast.
        // Idling two seconds keeps the next tap from being ignored as a repeat.
        activity.findViewById(R.id.iv_agree_confirm_order).performClick();
        activity.findViewById(R.id.tv_count_and_pay_confirm_order).performClick();
        assertEquals("请先阅读并同意《用户协议》", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // a second tap soon after is ignored
        activity.findViewById(R.id.iv_agree_confirm_order).performClick();

        // submit: one order per shop, the cart lines gone, the coupon unused, payment opens
        activity.findViewById(R.id.tv_count_and_pay_confirm_order).performClick();
        waitFor(() -> activity.isFinishing());
        // Submitting creates one order per shop, two here, and empties the cart. The price passed
        // to payment is the total without the coupon.
        assertEquals(before + 2, orderCount());
        assertTrue(server.table("cart").isEmpty());
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("315.00", pay.getStringExtra("price"));
        List<Map<String, Object>> orders = server.table("orders");
        // Pay_oid joins the two new order ids with a comma, in the order the rows were added.
        assertEquals(orders.get(orders.size() - 2).get("id") + "," + orders.get(orders.size() - 1).get("id"), pay.getStringExtra("Pay_oid"));
        assertEquals("0", orders.get(orders.size() - 1).get("status"));
        // Because the coupon was dropped, the user's coupon row keeps status "0".
        assertEquals("0", server.table("user_coupons").get(0).get("status"));
    }

    @Test
    public void buyNowWithAnotherAddressChargesItsFreight() {
        loginAs("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("type", "2").putExtra("is_mt", "0").putExtra("shop_id", "1")
                .putExtra("specifications", "星空灰").putExtra("numbr", "1");
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        ListView stores = activity.findViewById(R.id.lv_store_confirm_order);
        // 89.00 under 99: 8.00 freight; no coupon fits
        waitFor(() -> total(activity).contains("97.00") && stores.getChildCount() == 1);

        activity.findViewById(R.id.ll_select_address).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyAddressActivity.class.getName(), pick.getComponent().getClassName());
        // The address screen's answer is simulated with RESULT_OK and the address extras; the
        // shown address changes at once.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("id", "2")
                .putExtra("person", "张小美").putExtra("tel", "13800000001").putExtra("address", "南京东路1号").putExtra("ismoren", "0"));
        assertEquals("南京东路1号", text(activity, R.id.tv_address_confirm_order));

        activity.findViewById(R.id.tv_count_and_pay_confirm_order).performClick();
        waitFor(() -> activity.isFinishing());
        Map<String, Object> order = server.table("orders").get(server.table("orders").size() - 1);
        assertEquals("南京东路1号", order.get("address"));
        // The order keeps the chosen address and the same 97.00, freight included.
        assertEquals("97.00", order.get("money"));
        assertEquals(OrderPayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
