/*
 * Polls a condition from the test thread and idles Robolectric's main looper between checks, so
 * posted callbacks run. It fails with "timed out" after about 10 seconds.
 */
package com.lanrilio.www;

import android.os.Looper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until the condition holds (HTTP answers arrive from worker threads). */
public final class TestUtil {
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // The deadline is checked before each idle, so a condition that already holds returns
            // without running the looper.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
