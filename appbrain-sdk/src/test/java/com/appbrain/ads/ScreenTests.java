package com.appbrain.ads;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Waits for the SDK's screens and finds their views. */
final class ScreenTests {
    private ScreenTests() {
    }

    /** Runs the main looper until the condition holds; background work answers through it. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms, about five seconds. It returns even if the condition never
        // holds, so callers assert afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One more pass runs tasks posted after the last check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view under root that matches, or null. */
    static View find(View root, Predicate<View> matches) {
        // Depth-first, with the root tested before its children, so an outer match wins over an
        // inner one.
        if (matches.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
