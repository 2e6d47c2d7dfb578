/* Stand-in for AdWhirl's AdWhirlManager (com.adwhirl): only what the project calls. */
package com.adwhirl;

/** Counts the rollovers of a layout since it last showed an ad. */
public class AdWhirlManager {
    /** Rollovers in a row after which the layout stops rescheduling until a network fills. */
    private static final int MAX_ROLLOVERS = 3;

    private int rollovers;

    public void resetRollover() {
        rollovers = 0;
    }

    /** Counts one rollover; false once too many came in a row. */
    boolean nextRollover() {
        return ++rollovers <= MAX_ROLLOVERS;
    }
}
