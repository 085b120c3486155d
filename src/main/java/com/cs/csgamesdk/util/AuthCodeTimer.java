package com.cs.csgamesdk.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 验证码倒计时: 计时中按钮不可点并显示剩余秒数, 结束后恢复
 */
public class AuthCodeTimer extends CountDownTimer {

    private final Button mButton;

    public AuthCodeTimer(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        mButton = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        mButton.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mButton.setText("获取验证码");
        mButton.setEnabled(true);
    }
}
