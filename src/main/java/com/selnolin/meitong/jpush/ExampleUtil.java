/*
 * Holds a toast helper that can be called off the main thread.
 */
package com.selnolin.meitong.jpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Push helpers.
 */
public class ExampleUtil {
    /** Shows a short toast, from any thread. */
    public static void showToast(final String toast, final Context context) {
        // Posting to the main looper lets background threads show the toast, which needs a looper
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
