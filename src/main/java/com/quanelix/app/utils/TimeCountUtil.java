/*
 * Drives a Button as a resend countdown: each tick disables it, shows the remaining whole seconds
 * with the leading two characters tinted red, and swaps its background. On finish it re-enables
 * the button with resend text and another background. Callers begin it with
 * CountDownTimer.start().
 */
package com.quanelix.app.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.quanelix.app.R;

public class TimeCountUtil extends CountDownTimer {
    private Activity mActivity;

    private Button btn;

    public TimeCountUtil(Activity mActivity, long millisInFuture, long countDownInterval,Button btn) {
        super(millisInFuture, countDownInterval);
        this.mActivity = mActivity;
        this.btn = btn;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        btn.setClickable(false);
        // Integer division truncates, so 59,999 ms left shows as 59.
        btn.setText(millisUntilFinished / 1000 + "秒后重发");
        btn.setBackground(mActivity.getResources().getDrawable(R.drawable.shape5));
        Spannable span = new SpannableString(btn.getText().toString());//获取按钮的文字
        span.setSpan(new ForegroundColorSpan(Color.RED), 0,2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//将倒计时的时间设置为红色
        btn.setText(span);
    }

    @Override
    public void onFinish() {
        btn.setText("重新发送");
        btn.setClickable(true);
        btn.setBackground(mActivity.getResources().getDrawable(R.drawable.shape3));
    }
}
