package com.appbrain.core;

import java.security.SecureRandom;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Thread-safe access to randomly generated experiment bits that are persisted
 * in the preferences.
 */
public final class Experiments {
  private static CountDownLatch initLatch = new CountDownLatch(1);
  private static volatile boolean initialized = false;
  /**
   * Indexed by Flag ordinal.
   */
  private static long[] bitValues;
  private static long bits;

  /**
   * An experiment enum value that maps to an experiment bit.
   */
  public enum Flag {
    STOPPED_PREFS_FIRE_ON_UI_THREAD(false),
    STOPPED_USER_AGENT_METHOD(false),
    STOPPED_FETCH_APPS_THREADING(false),
    STOPPED_SKIP_QUERY_INTENT(false),
    STOPPED_CHECK_IMPRESSION_METHOD(false),
    STOPPED_CHECK_WAIT_TIME(false),
    STOPPED_CHECK_IMPRESSION_METHOD2(false),
    /**
     * Flags built with false keep a bitValues entry of 0, so getBit always returns 0 for them.
     */
    ASYNC_HANDLER,
    ;

    private final boolean hashed;

    private Flag(boolean hashed) {
      this.hashed = hashed;
    }

    private Flag() {
      this(true);
    }
  }

  static void init(PrefStore prefs, String packageName) {
    // The random seed is drawn once per install and persisted, so flag values stay the same across
    // launches.
    if (!prefs.contains("expbits")) {
      bits = Hasher.hash(packageName + Long.toHexString(new SecureRandom().nextLong()));
      prefs.edit().putLong("expbits", bits).commit();
    } else {
      bits = prefs.getLong("expbits", -1L);
    }
    // Predefine hashes for all flags that require it.
    bitValues = new long[Flag.values().length];
    String bitString = Long.toHexString(bits);
    for (int i = 0; i < bitValues.length; i++) {
      if (Flag.values()[i].hashed) {
        // Each value depends on the flag's ordinal, so reordering or inserting Flag constants
        // reassigns bits.
        bitValues[i] = Hasher.hash(bitString + Integer.toString(i));
      }
    }
    initLatch.countDown();
  }

  public static int getBit(Flag flag) {
    // This does not wait on initLatch, so init must already have run.
    long bitValue = bitValues[flag.ordinal()];
    // Make positive by flipping the sign bit and taking modulo 2.
    if (bitValue < 0) {
      // Java's % keeps the dividend's sign. Clearing the sign bit keeps the low bit and gives 0 or
      // 1.
      return (int) ((bitValue ^ (1L << 63)) % 2);
    }
    return (int) (bitValue % 2);
  }

  /**
   * @return the persisted 64-bit experiment value, waiting up to 5 seconds
   * for initialization.
   */
  public static long getBits() {
    try {
      if (initLatch.await(5, TimeUnit.SECONDS)) {
        return bits;
      }
    } catch (InterruptedException e) {
      // Fall through and log.
    }
    Logger.log("Experiments not inited after 5s or interrupted!");
    // After a timeout this returns whatever bits holds, which is 0 if init never ran.
    return bits;
  }
}
