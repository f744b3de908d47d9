/*
 * Tests OrderPayActivity with PayTask, whose result the test sets through the static
 * resultStatusForTests field; while it is null, paying takes the failure path. With a result
 * status set, the screen opens PaySuccessActivity and finishes. The order's status is then changed
 * by notifyPaid, which calls the server's notify address the way the payment service does. @After
 * clears the field so that each test starts unpaid.
 */
package com.selnolin.meitong.activity.goods;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Paying an order: the billing stand-in answers unpaid; set paid by the test, the success path runs. */
public class OrderPayActivityTest extends ServerTest {

    @After
    public void unpaidAgain() {
        // The field is static and lives for the whole test JVM, so leaving it set would turn later
        // tests' payments into successes.
        PayTask.resultStatusForTests = null;
    }

    private Map<String, Object> order(String id) {
        for (Map<String, Object> o : server.table("orders")) if (id.equals(o.get("id"))) return o;
        return null;
    }

    /** What the payment service does once paid: tells the server's notify address. */
    private void notifyPaid(String tradeNo) throws Exception {
        // setDoOutput makes this a POST with a form-encoded body naming the trade and its status;
        // the server must answer 200.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/pay/notify").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("out_trade_no=" + tradeNo + "&trade_status=TRADE_SUCCESS").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void unpaidShowsFailureAndPaidOpensSuccessAndTheOrderWaitsToShip() throws Exception {
        loginAs("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPayActivity.class)
                .putExtra("price", "97.00").putExtra("Pay_oid", "1").putExtra("Onum", "MT20261201001");
        OrderPayActivity activity = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();

        activity.findViewById(R.id.tv_pay).performClick();
        // An unpaid answer shows the failure toast, keeps the order at status "0" and leaves the
        // screen open.
        waitFor(() -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", order("1").get("status"));
        assertFalse(activity.isFinishing());

        // With this result status set, the same tap takes the success path.
        PayTask.resultStatusForTests = "9000";
        activity.findViewById(R.id.tv_pay).performClick();
        waitFor(() -> activity.isFinishing());
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        List<Map<String, Object>> trades = server.table("trades");
        // The newest trades row's id is sent as out_trade_no, and the order's status must then
        // read "1".
        notifyPaid((String) trades.get(trades.size() - 1).get("id"));
        assertEquals("1", order("1").get("status"));

        PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        // The success screen shows the amount from the price extra.
        assertEquals("实付金额：¥ 97.00", ((TextView) done.findViewById(R.id.tv_order_num)).getText().toString());
        // the pay poster from the server, once
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void switchingToWeChatAfterTappingPayStillOpensAlipay() {
        loginAs("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPayActivity.class)
                .putExtra("price", "97.00").putExtra("Pay_oid", "1").putExtra("Onum", "MT20261201001");
        OrderPayActivity activity = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();

        // Alipay is chosen; WeChat is picked while the answer is still on its way
        activity.findViewById(R.id.tv_pay).performClick();
        // WeChat is picked while the answer for the Alipay tap is still on its way. The stored
        // trade must record the method that was chosen at the moment of the tap.
        activity.findViewById(R.id.ll_pay_vx).performClick();
        waitFor(() -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, Object>> trades = server.table("trades");
        assertEquals("支付宝", trades.get(trades.size() - 1).get("way"));
    }
}
