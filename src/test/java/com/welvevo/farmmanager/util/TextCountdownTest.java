/*
 * Checks TextCountdown on a plain TextView under Robolectric's paused main looper. The main-looper
 * clock is moved forward with idleFor, so each second's tick runs when the test chooses. The tests
 * check the label, whether the view is enabled and how often the listener's onFinish is called.
 */
package com.welvevo.farmmanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextCountdownTest {

    /** The send-code button counts the seconds down, disabled, and can be pressed again at the end. */
    @Test
    public void countsDownAndReenables() {
        TextView button = new TextView(RuntimeEnvironment.getApplication());
        // An array so the anonymous listener can count calls to onFinish.
        final int[] finished = {0};
        // "%ds" formats the remaining seconds, so a 3-second countdown starts at "3s".
        TextCountdown countdown = new TextCountdown(button, "%ds", 3);
        countdown.setListener(new TextCountdown.CountdownListener() {
            @Override public void onStart() { }
            @Override public void onTick(int remaining) { }
            @Override public void onFinish() { finished[0]++; }
        });
        countdown.start();
        assertFalse(button.isEnabled());
        // The first label and the disabled state apply at once in start(), before any time passes.
        assertEquals("3s", button.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2s", button.getText().toString());
        assertEquals(0, finished[0]);

        // One second plus two more reaches the full 3 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(button.isEnabled());
        // onFinish must run exactly once.
        assertEquals(1, finished[0]);
    }

    /** A failed send stops the countdown: no more ticks change the label. */
    @Test
    public void stopEndsTheCountdown() {
        TextView button = new TextView(RuntimeEnvironment.getApplication());
        TextCountdown countdown = new TextCountdown(button, "%ds", 60);
        countdown.start();
        countdown.stop();
        // stop() enables the view again at once.
        assertTrue(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds of idling must leave the first label, which shows no tick ran after stop().
        assertEquals("60s", button.getText().toString());
    }
}
