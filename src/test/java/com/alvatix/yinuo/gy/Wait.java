/*
 * Polls a condition every 10 ms for up to 10 seconds, idling the main looper before each sleep so
 * that tasks posted from other threads run, and fails the test on timeout.
 */
package com.alvatix.yinuo.gy;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Runs the main looper until a condition holds, for calls answered on background threads. */
public final class Wait {
    private Wait() {
    }

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One last idle runs whatever the step that met the condition has posted.
        ShadowLooper.idleMainLooper();
    }
}
