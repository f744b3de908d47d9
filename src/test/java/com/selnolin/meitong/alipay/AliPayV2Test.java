/*
 * Checks that AliPayV2 calls its success listener only when PayTask's result status is "9000".
 * pay() starts a payment on a fresh activity, records which callback fired, and returns null if
 * neither did.
 */
package com.selnolin.meitong.alipay;

import android.app.Activity;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AliPayV2Test {

    @After
    public void unpaidAgain() {
        // The status is static, so it is cleared after each test to keep later tests from starting
        // paid.
        PayTask.resultStatusForTests = null;
    }

    private String pay() throws InterruptedException {
        final String[] outcome = new String[1];
        AliPayV2 pay = new AliPayV2(Robolectric.buildActivity(Activity.class).setup().get());
        pay.setOnAliPayV2ResultListener(new AliPayV2.OnAliPayV2ResultListener() {
            @Override
            public void aliPayV2Success() {
                outcome[0] = "paid";
            }

            @Override
            public void aliPayV2Failed() {
                outcome[0] = "failed";
            }
        });
        pay.payV2("order signed by the server");
        // The loop runs at most 200 rounds of 10 ms, about two seconds; idling the main looper
        // each round runs whatever the payment posted to it.
        for (int i = 0; i < 200 && outcome[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome[0];
    }

    @Test
    public void onlyResultStatus9000CountsAsPaid() throws Exception {
        assertEquals("failed", pay());              // the billing stand-in answers unpaid
        PayTask.resultStatusForTests = "9000";      // set to paid by test code only
        assertEquals("paid", pay());
    }
}
