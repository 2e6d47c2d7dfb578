package com.appbrain.core;

import androidx.annotation.UiThread;

import java.util.Random;

/**
 * Shared {@link Random} for simple random choices.
 */
@UiThread
public final class RandomUtil {
  /**
   * java.util.Random is not a secure source; use it only for simple choices like these.
   */
  private static final Random random = new Random();

  /**
   * Returns a random boolean.
   */
  public static boolean randomBoolean() {
    return random.nextBoolean();
  }

  /**
   * Returns a random int that is between 0 and numValues - 1 (inclusive).
   */
  public static int randomInt(int numValues) {
    // numValues must be positive; otherwise nextInt throws IllegalArgumentException.
    return random.nextInt(numValues);
  }
}
