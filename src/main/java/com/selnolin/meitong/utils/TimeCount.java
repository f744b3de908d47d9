/*
 * Counts down on the button that requests an SMS verification code; the caller must call start().
 * Each tick disables the button, greys its text if asked, and shows the remaining seconds.
 * onFinish restores the text, clickability and the text color captured at construction. If the
 * activity is finishing, a tick cancels the timer, and CountDownTimer then skips onFinish, so the
 * button stays disabled.
 */
package com.selnolin.meitong.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 描述：获取短信验证码按钮的倒计时：计时中不可点、显示剩余秒数，结束后可重新获取
 */
public class TimeCount extends CountDownTimer {

    private final Activity activity;
    private final TextView textView;
    private final boolean grey;
    private final int textColor;

    /**
     * @param millisInFuture    总时长（毫秒）
     * @param countDownInterval 间隔（毫秒）
     * @param textView          获取验证码按钮
     * @param grey              计时中文字是否变灰
     */
    public TimeCount(Activity activity, long millisInFuture, long countDownInterval, TextView textView, boolean grey) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.textView = textView;
        this.grey = grey;
        // The color is captured here so onFinish can undo the grey. A color set on the view after
        // construction is overwritten by this one at the end.
        this.textColor = textView.getCurrentTextColor();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Stops updating views of an activity that is closing; after cancel() no further ticks or
        // onFinish arrive.
        if (activity.isFinishing()) {
            cancel();
            return;
        }
        textView.setClickable(false);
        textView.setEnabled(false);
        if (grey) {
            textView.setTextColor(Color.parseColor("#999999"));
        }
        // Adding 999 rounds up: 59 995 ms left gives 60 998 / 1000 = 60 seconds, and 400 ms left
        // gives 1, so the tick never shows 0.
        textView.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取验证码");
        textView.setClickable(true);
        textView.setEnabled(true);
        textView.setTextColor(textColor);
    }
}
