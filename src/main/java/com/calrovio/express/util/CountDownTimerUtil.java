package com.calrovio.express.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a "get verification code" button: while running the view is disabled and shows
 * the seconds left, and when it ends (or onFinish is called directly) the view is enabled again.
 */
public class CountDownTimerUtil extends CountDownTimer {
    private final TextView mTextView;

    /**
     * @param textView          the button whose text and enabled state follow the countdown
     * @param millisInFuture    total time in milliseconds
     * @param countDownInterval tick interval in milliseconds
     */
    public CountDownTimerUtil(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        // Rounded up, so a 60 s countdown shows 60 first and 1 last.
        long seconds = (millisUntilFinished + 999) / 1000;
        mTextView.setText(seconds + "秒后重新获取");
    }

    /**
     * Also cancels the timer, so a caller that ends the countdown early gets no further ticks.
     */
    @Override
    public void onFinish() {
        cancel();
        mTextView.setEnabled(true);
        mTextView.setText("重新获取验证码");
    }
}
