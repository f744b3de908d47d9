/*
 * Shows a launch-screen countdown as whole seconds on a TextView and writes "0s" at the end. If
 * the activity is finishing, the timer cancels itself, and onFinish is then skipped.
 */
package com.selnolin.meitong.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 描述：启动页的倒计时，在 TextView 上显示剩余秒数
 */
public class TimeUtils extends CountDownTimer {

    private final Activity activity;
    private final TextView textView;

    public TimeUtils(Activity activity, long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (activity.isFinishing()) {
            cancel();
            return;
        }
        // Rounds up: 2400 ms left gives 3399 / 1000 = 3, shown as "3s".
        textView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        textView.setText("0s");
    }
}
