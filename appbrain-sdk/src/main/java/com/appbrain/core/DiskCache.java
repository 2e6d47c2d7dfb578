/*
 * Stores serialized objects as files in one directory, each named after the key's hash code and
 * holding the key, a write timestamp and the value, in the order put writes them and get reads
 * them. Every call only queues a task on the shared executor, so get delivers its result through
 * the callback. Every tenth put also trims the directory, oldest files first.
 */
package com.appbrain.core;

import android.text.format.DateUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Caches serialized objects on disk.
 */
public final class DiskCache {
  private int maxBytes;
  private File directory;
  private int maxAgeDays;
  private int maxEntries;
  private ExecutorService executor;
  /**
   * Counts down to the next trim; starting from zero, the first put trims at once.
   */
  private int pendingWrites;

  public int getMaxBytes() {
    return maxBytes;
  }

  public String getFilePath(final Object key) {
    return new File(directory, key.hashCode() + "").getAbsolutePath();
  }

  /**
   * The callback gets null for a missing, unreadable, mismatched or expired entry, since any
   * exception ends there too.
   */
  public void get(final Object key, final Callback callback) {
    executor.execute(new Runnable() {
      public void run() {
        try {
          FileInputStream in = new FileInputStream(getFilePath(key));
          ObjectInputStream ois;
          try {
            ois = new ObjectInputStream(in);
          } catch (IOException e) {
            // An empty or cut off file has no stream header.
            in.close();
            throw e;
          }
          try {
            // Keys with equal hash codes share one file, so the stored key must match this one.
            if (!ois.readObject().equals(key)) {
              callback.accept(null);
              return;
            }
            long timestamp = ois.readLong();
            // A maxAgeDays of zero or less disables expiry; with 7, anything written more than 7 *
            // 86,400,000 ms ago is expired.
            if (maxAgeDays > 0 && timestamp < System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS * maxAgeDays) {
              // The delete is queued on the same executor, so it runs after this task.
              remove(key);
              callback.accept(null);
              return;
            }
            Object val = ois.readObject();
            new File(getFilePath(key)).length();
            callback.accept(val);
          } finally {
            ois.close();
          }
        } catch (Exception e) {
          callback.accept(null);
        }
      }
    });
  }

  public void remove(final Object key) {
    executor.execute(new Runnable() {
      public void run() {
        try {
          new File(getFilePath(key)).delete();
        } catch (Exception e) {
        }
      }
    });
  }

  public void put(final Object key, final Object value) {
    executor.execute(new Runnable() {
      public void run() {
        try {
          ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(getFilePath(key)));
          try {
            oos.writeObject(key);
            oos.writeLong(System.currentTimeMillis());
            oos.writeObject(value);
          } finally {
            oos.close();
          }
        } catch (Exception e) {
        }

        pendingWrites--;
        if (pendingWrites > 0) {
          return;
        }
        pendingWrites = 10;
        // Check that size is not too large
        long total = 0;
        File[] files = directory.listFiles();
        if (files != null) {
          // Modification times are read once so the sort compares fixed numbers even if a file
          // changes meanwhile.
          final Map<File, Long> lastModified = new HashMap<File, Long>();
          List<File> list = new ArrayList<File>(Arrays.asList(files));
          for (File file : list) {
            total += file.length();
            lastModified.put(file, file.lastModified());
          }
          int numFiles = list.size();
          Collections.sort(list, new Comparator<File>() {
            public int compare(File object1, File object2) {
              return lastModified.get(object1).compareTo(lastModified.get(object2));
            }
          });
          for (int i = 0; i < numFiles; i++) {
            // Deletion stops at the first file once both limits hold, and entries are cut to ten
            // below maxEntries: with maxEntries 100 and 120 files, the 30 oldest go and 90 remain.
            if (total > maxBytes || (maxEntries > 0 && (numFiles - i) > maxEntries - 10)) {
              total -= list.get(i).length();
              list.get(i).delete();
            } else {
              break;
            }
          }
        }
      }
    });
  }
}
