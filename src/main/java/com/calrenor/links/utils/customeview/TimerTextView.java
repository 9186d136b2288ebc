package com.calrenor.links.utils.customeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows a remaining time as "Nd HH:MM:SS" and, once started, counts it down each second until it
 * reaches zero. A negative time shows as zero.
 */
public class TimerTextView extends TextView implements Runnable {

    private long remaining;
    private boolean running;

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimes(long remainingMs) {
        remaining = remainingMs;
        showRemaining();
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        running = remaining > 0;
        if (running) postDelayed(this, 1000);
    }

    public void stop() {
        running = false;
        removeCallbacks(this);
    }

    @Override
    public void run() {
        remaining -= 1000;
        showRemaining();
        running = remaining > 0;
        if (running) postDelayed(this, 1000);
    }

    private void showRemaining() {
        long s = Math.max(remaining, 0) / 1000;
        setText(String.format(Locale.US, "%dd %02d:%02d:%02d", s / 86400, s / 3600 % 24, s / 60 % 60, s % 60));
    }
}
