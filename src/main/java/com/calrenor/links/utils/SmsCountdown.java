/*
 * Runs a countdown on a code-request view. start disables the view and schedules a TimerTask every
 * time ms that posts MSG_TICK to handler. The handler shows the remaining seconds and lowers
 * waitSeconds. At zero it calls reset, which re-enables the view with get_text, cancels the timer
 * and task, drops queued ticks and restores 60.
 */
package com.calrenor.links.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseApplication;

import java.util.Timer;
import java.util.TimerTask;

// 获取验证码倒计时功能
public class SmsCountdown {
    public Timer timer = null;
    public TimerTask timerTask = null;
    /**
     * Tick period in milliseconds. The count drops by one per tick, so a period of 500 runs the 60
     * steps in about 30 seconds.
     */
    public int time = 1000;
    public int waitSeconds = 60;
    private static final int MSG_TICK = 99;
    private TextView countdownView;

    public SmsCountdown(TextView countdownView) {
        this.countdownView = countdownView;
    }

    public void setButtonState(Boolean enabled, String text) {
        countdownView.setText(text);
        countdownView.setEnabled(enabled);
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TICK) {
                // The first tick shows 60, and the count reaches 0 after the 60th tick. With time
                // at 1000, the 61st tick, about 60 s after start, resets.
                if (waitSeconds <= 0) {
                    reset();
                } else if (waitSeconds >= 10) {
                    countdownView.setText(waitSeconds + BaseApplication.getInstance().getString(R.string.second_text));
                    waitSeconds -= 1;
                } else {
                    // Below 10, the zero_text string goes before the number: zero_text, then 9,
                    // then second_text.
                    countdownView.setText(BaseApplication.getInstance().getString(R.string.zero_text) + waitSeconds + BaseApplication.getInstance().getString(R.string.second_text));
                    waitSeconds -= 1;
                }
            }
        }
    };

    public void start() {
        // Calling start again first cancels the running timer. A cancelled Timer or TimerTask
        // cannot be scheduled again, so reset nulls both and new ones are made below.
        reset();
        setButtonState(false, "");
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = Message.obtain(handler, MSG_TICK);
                    handler.sendMessage(message);
                    // Delay is 0, so the first tick is sent immediately, before the count drops
                    // from 60; the handler lowers the count after showing it.
                }
            };
        }
        timer.schedule(timerTask, 0, time);
    }

    public void reset() {
        setButtonState(true, BaseApplication.getInstance().getString(R.string.get_text));
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // Drops ticks already queued, so none rewrites the label after reset.
        handler.removeMessages(MSG_TICK);
        waitSeconds = 60;
    }
}
