/*
 * Drives the countdown by reposting one Runnable to a main-looper Handler every 1000 ms. start,
 * stop and the tick share the remaining and running fields, and start removes any pending tick
 * before resetting them, so repeated starts never run two chains at once.
 */
package com.welvevo.farmmanager.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Counts down whole seconds on a TextView (e.g. the "send code" button): while running the view
 * shows String.format(format, secondsLeft) and is disabled; at the end it is enabled again and the
 * listener sets its final text. Runs on the main thread.
 */
public class TextCountdown {

    private final TextView target;
    private final String format;
    private final int seconds;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountdownListener listener;
    /**
     * Seconds still to show; each tick decrements before it displays.
     */
    private int remaining;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With seconds 3: start shows 3, the ticks show 2 and 1, and the third tick reaches 0
            // and finishes without showing 0, about three seconds after start.
            remaining--;
            // Zero or negative seconds also end the countdown at the first tick, one second after
            // start.
            if (remaining <= 0) {
                running = false;
                target.setEnabled(true);
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            target.setText(String.format(format, remaining));
            if (listener != null) {
                listener.onTick(remaining);
            }
            // The next tick is scheduled only while time remains, so the chain ends by itself.
            handler.postDelayed(this, 1000);
        }
    };

    public TextCountdown(TextView target, String format, int seconds) {
        this.target = target;
        this.format = format;
        this.seconds = seconds;
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void setCountdownListener(CountdownListener listener) {
        setListener(listener);
    }

    public void start() {
        // Removing the pending tick first makes a restart begin one fresh chain instead of adding
        // a second.
        handler.removeCallbacks(tick);
        remaining = seconds;
        running = true;
        target.setEnabled(false);
        target.setText(String.format(format, remaining));
        if (listener != null) {
            listener.onStart();
        }
        handler.postDelayed(tick, 1000);
    }

    /**
     * Ends a running countdown without calling onFinish; the view is enabled again.
     */
    public void stop() {
        // The tick is removed even when nothing is running, so calling stop twice or before start
        // does nothing; the view keeps its last countdown text.
        handler.removeCallbacks(tick);
        if (running) {
            running = false;
            target.setEnabled(true);
        }
    }

    public interface CountdownListener {
        void onStart();

        void onTick(int remaining);

        void onFinish();
    }
}
