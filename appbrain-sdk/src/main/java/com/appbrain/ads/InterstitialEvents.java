/*
 * Keeps a static registry of InterstitialListeners keyed by int ids and turns Event values into
 * listener callbacks. register hands out an id at once and posts the insertion of the entry.
 * dispatchEvent posts a task that looks up the entry and fires at most one onPresented and one
 * onClick per entry. DISMISSED or CREATION_FAILED removes the entry. The registry is only read or
 * written inside tasks passed to MainThreadExecutor.post.
 */
package com.appbrain.ads;

import android.util.SparseArray;

import com.appbrain.InterstitialListener;
import com.appbrain.core.Logger;
import com.appbrain.core.MainThreadExecutor;

import java.util.concurrent.atomic.AtomicInteger;

/** Dispatches events to InterstitialListeners. */
public class InterstitialEvents {
  private static final String tag = InterstitialEvents.class.getSimpleName();
  /**
   * Maps id to ListenerEntry; callers never touch it directly, only the posted tasks below do.
   */
  private static final SparseArray listeners = new SparseArray();
  /**
   * incrementAndGet gives concurrent register calls distinct ids.
   */
  private static final AtomicInteger nextId = new AtomicInteger();

  /**
   * Per-listener flags: presented and clicked stop repeated events from re-firing callbacks, and
   * clicked is later passed to onDismissed.
   */
  private static final class ListenerEntry {
    final InterstitialListener listener;
    boolean presented;
    boolean clicked;

    ListenerEntry(InterstitialListener listener) {
      this.listener = listener;
    }
  }

  public static enum Event {
    CREATED, CREATION_FAILED, DISMISSED, AD_CLICKED
  }

  /**
   * A null listener gets -1, which dispatchEvent ignores; the id is returned before the posted put
   * has run.
   */
  public static int register(final InterstitialListener listener) {
    if (listener == null) {
      return -1;
    }
    // -1 is reserved for "no listener", so skip it if the counter wraps around
    int id = -1;
    // After Integer.MAX_VALUE the counter wraps to Integer.MIN_VALUE and climbs, so if it ever
    // yields -1 the loop takes the next value, 0.
    while (id == -1) {
      id = nextId.incrementAndGet();
    }
    final int finalId = id;
    MainThreadExecutor.post(new Runnable() {
      @Override
      public final void run() {
        listeners.put(finalId, new ListenerEntry(listener));
      }
    });
    return finalId;
  }

  public static void dispatchEvent(final int id, final Event event) {
    if (id == -1) {
      return;
    }
    MainThreadExecutor.post(new Runnable() {
      @Override
      public final void run() {
        ListenerEntry listenerEntry = (ListenerEntry) listeners.get(id);
        // No entry means the id was never stored, its put hasn't run yet, or a terminal event
        // already removed it.
        if (listenerEntry == null) {
          Logger.log("Event listener ID unknown: " + event + " id " + id);
          return;
        }
        try {
          switch (event) {
            case AD_CLICKED:
              if (!listenerEntry.clicked) {
                listenerEntry.clicked = true;
                listenerEntry.listener.onClick();
              }
              break;
            case CREATED:
              if (!listenerEntry.presented) {
                listenerEntry.presented = true;
                listenerEntry.listener.onPresented();
              }
              break;
            case CREATION_FAILED:
              // A failure after presentation is reported as a dismissal, before it as a load
              // failure; the finally removes the entry even if the callback throws.
              try {
                if (listenerEntry.presented) {
                  listenerEntry.listener.onDismissed(listenerEntry.clicked);
                } else {
                  listenerEntry.listener
                      .onAdFailedToLoad(InterstitialListener.InterstitialError.ERROR);
                }
              } finally {
                listeners.remove(id);
              }
              break;
            case DISMISSED:
              try {
                listenerEntry.listener.onDismissed(listenerEntry.clicked);
              } finally {
                listeners.remove(id);
              }
              break;
            default:
              break;
          }
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
    });
  }
}
