// Stand-in for Alipay's PayTask (com.alipay.sdk.app), a billing service that is not rebuilt: it never pays, and
// always answers resultStatus "6001" (not paid: cancelled). Only test code may set resultStatusForTests.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Test-only: when set, the resultStatus answered instead of "6001". Null outside tests. */
    public static String resultStatusForTests;

    public PayTask(Activity activity) {
    }

    /** Answers the payment's result: resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatusForTests != null ? resultStatusForTests : "6001");
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
