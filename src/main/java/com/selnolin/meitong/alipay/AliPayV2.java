package com.selnolin.meitong.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays an order through Alipay's PayTask with the order string the server signed (mySign); the
 * listener hears the outcome on the main thread. Only resultStatus "9000" is a payment.
 */
public class AliPayV2 {
    private final Activity activity;
    private OnAliPayV2ResultListener listener;

    public interface OnAliPayV2ResultListener {
        void aliPayV2Success();

        void aliPayV2Failed();
    }

    public AliPayV2(Activity activity) {
        this.activity = activity;
    }

    public void setOnAliPayV2ResultListener(OnAliPayV2ResultListener listener) {
        this.listener = listener;
    }

    /** Starts the payment off the main thread, as PayTask waits for the user. */
    public void payV2(final String orderInfo) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                final boolean paid = result != null && "9000".equals(result.get("resultStatus"));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (paid) {
                            listener.aliPayV2Success();
                        } else {
                            listener.aliPayV2Failed();
                        }
                    }
                });
            }
        }).start();
    }
}
