package com.appbrain.core;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.format.DateUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.UiThread;

/**
 * Pseudo-cache that stores values permanently in preferences and auto-refreshes
 * when stale.
 */
public abstract class PrefCache {

  /**
   * Stores a single string for one day.
   */
  public abstract static class StringPrefCache extends TimedCache {
    private final String defaultValue;
    private final String prefKey;

    public StringPrefCache(String defaultValue, String prefKey) {
      // The maximum age is 86400 * 1000 ms, which is 24 hours; the timestamp key is prefKey +
      // "_timestamp".
      super(prefKey, DateUtils.DAY_IN_MILLIS);
      this.defaultValue = defaultValue;
      this.prefKey = prefKey;
    }

    @Override
    protected final Object readValue(PrefStore prefs) {
      return prefs.getString(prefKey, defaultValue);
    }

    @Override
    protected final void writeValue(SharedPreferences.Editor editor, Object value) {
      editor.putString(prefKey, (String) value);
    }
  }

  /**
   * Uses preferences to store values and timestamps and fetches a new value
   * when the stored one is stale.
   */
  public abstract static class TimedCache implements RefreshableSupplier {
    private final String timestampKey;
    private final long maxAgeMillis;

    /**
     * Stays null until load() reads it from the preferences, and is then replaced by each stored
     * fetch result.
     */
    private Object value;
    private boolean loaded;
    /**
     * Stops overlapping fetches; it is cleared only in store(), so a fetch that never calls back
     * leaves refreshing stuck.
     */
    private boolean refreshing;

    public TimedCache(String prefKeyPrefix, long maxAgeMillis) {
      timestampKey = prefKeyPrefix + "_timestamp";
      this.maxAgeMillis = maxAgeMillis;
    }

    /**
     * Writes the given value to the editor.
     */
    @AnyThread protected abstract void writeValue(SharedPreferences.Editor editor, Object value);

    /**
     * Allows you to read the {@link Object} from the {@link PrefStore}. For
     * example: return prefs.getString("value", "");
     */
    @AnyThread protected abstract Object readValue(PrefStore prefs);

    /**
     * Asynchronously get the new value and store the result using the given
     * callback.
     */
    @UiThread protected abstract void fetch(Callback callback);

    /**
     * Posts a check that fetches a new value if the stored one is stale.
     */
    @UiThread
    public final void refreshAsync() {
      // The check is deferred through AppState rather than run inline.
      AppState.getInstance().post(new Runnable() {
        public void run() {
          refreshIfStale();
        }
      });
    }

    /**
     * Returns the current value, loading it from the preferences first if
     * needed.
     */
    @AnyThread
    public synchronized final Object get() {
      load();
      return value;
    }

    /**
     * Loads the initial value.
     */
    @AnyThread
    private void load() {
      if (!loaded) {
        // Sets loaded before reading, so a failing read is not retried.
        loaded = true;
        value = readValue(AppState.getInstance().getPrefs());
      }
    }

    /**
     * Checks if we need to fetch a new value and starts the fetch if needed.
     */
    @UiThread
    private synchronized void refreshIfStale() {
      load();
      if (!refreshing) {
        PrefStore prefs = AppState.getInstance().getPrefs();
        // A missing timestamp reads as 0, which always counts as stale.
        long storedTime = prefs.getLong(timestampKey, 0L);
        long currentTime = System.currentTimeMillis();

        // A timestamp in the future or older than the maximum age counts as
        // stale.
        boolean invalid = storedTime > currentTime
            || storedTime < currentTime - maxAgeMillis;

        if (invalid) {
          refreshing = true;
          // The fetch may call back later, on any thread; store() is synchronized for that reason.
          fetch(new Callback() {
            public void accept(Object obj) {
              store(obj);
            }
          });
        }
      }
    }

    @AnyThread
    private synchronized void store(Object obj) {
      SharedPreferences.Editor editor = AppState.getInstance().getPrefs().edit();
      value = obj;
      writeValue(editor, obj);
      // The timestamp is written together with the value, in one commit.
      editor.putLong(timestampKey, System.currentTimeMillis());
      AppState.apply(editor);
      refreshing = false;
    }
  }

  /**
   * Allows components to ask the cache to be refreshed. Also, as subclass of
   * {@link Supplier} it is used to obtain the current value.
   */
  public interface RefreshableSupplier extends Supplier {
    /** Ensure that the value is loaded and up-to-date. */
    @UiThread
    void refreshAsync();

    @AnyThread
    Object get();
  }

  static final class ExpiringValue implements RefreshableSupplier {
    private final long refreshMillis;
    private final Supplier source;

    /**
     * Starting at Long.MIN_VALUE makes the first refresh always load.
     */
    private long lastRefresh = Long.MIN_VALUE;

    private Object cached;

    public ExpiringValue(long refreshMillis, Supplier source) {
      this.refreshMillis = refreshMillis;
      this.source = source;
    }

    @Override
    @UiThread
    public synchronized void refreshAsync() {
      long currentTime = SystemClock.elapsedRealtime();
      // With a fixed refreshMillis, the source is read again only once that much elapsed time has
      // passed; elapsedRealtime is unaffected by clock changes.
      if (lastRefresh < currentTime - refreshMillis) {
        lastRefresh = currentTime;
        cached = source.get();
      }
    }

    @Override
    @AnyThread
    public synchronized Object get() {
      // Returns null until refreshAsync has run at least once.
      return cached;
    }
  }
}
