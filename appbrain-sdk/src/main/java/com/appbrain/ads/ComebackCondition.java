/*
 * Interstitial filter that passes only when the time away measured by ComebackTracker reaches the
 * record's minimum delay, with a floor of 5000 ms.
 */
package com.appbrain.ads;

import com.appbrain.cache.EventRecord;

/**
 * Matches when the user has been away long enough.
 */
final class ComebackCondition implements InterstitialEventManager.EventFilter {
    final long comebackMillis;
    final ComebackTracker tracker;

    ComebackCondition(ComebackTracker tracker, long comebackMillis) {
        this.tracker = tracker;
        this.comebackMillis = comebackMillis;
    }

    @Override
    public final boolean matches(EventRecord record) {
        // For example, a minimum delay of 2000 is raised to 5000, so 4000 ms away fails and 6000
        // passes.
        return this.comebackMillis >= Math.max(record.getComebackConfig().getMinDelayMillis(), 5000L);
    }
}
