package org.pelsatra.garnetro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

final class TestUtil {
    private TestUtil() {}

    /** True if a visible TextView under v shows exactly this text. */
    static boolean hasText(View v, String text) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView
                && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (hasText(g.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Background threads (AndroidAsync's server thread, Picasso's dispatcher) post their results to
     * the main looper, which Robolectric's PAUSED mode runs only when the test idles it: idle it
     * and give the other threads time until the condition holds.
     */
    static void idleUntil(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        long end = System.nanoTime() + timeoutMillis * 1_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) return;
            if (System.nanoTime() > end) throw new AssertionError("timed out after " + timeoutMillis + " ms");
            Thread.sleep(10);
        }
    }
}
