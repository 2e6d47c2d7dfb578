/*
 * Computes free internal storage in megabytes with the long-valued StatFs getters, so the block
 * count and block size are read without int truncation. The result is capped at Integer.MAX_VALUE,
 * and -1 signals any failure.
 */
package com.appbrain.core;

import android.annotation.TargetApi;
import android.os.Environment;
import android.os.StatFs;

import androidx.annotation.WorkerThread;

import java.io.File;

/**
 * Compatibility for Api 18.
 *
 */
@TargetApi(18)
public class Api18Compat extends Api17Compat {
  @Override
  @WorkerThread
  public final int getAvailableStorageMb() {
    final int bytesInMb = 1024 * 1024;
    try {
      File dataDirectory = Environment.getDataDirectory();
      StatFs statFs = new StatFs(dataDirectory.getPath());
      // Example: 1,000,000 free blocks of 4096 bytes give 4,096,000,000 bytes; divided by
      // 1,048,576 that becomes 3906 MB.
      long availableBytes = statFs.getAvailableBlocksLong()
          * statFs.getBlockSizeLong();
      // Converts bytes to megabytes and caps the result at Integer.MAX_VALUE.
      long availableMb = Math.min(availableBytes / bytesInMb, Integer.MAX_VALUE);
      return (int) availableMb;
    } catch (Throwable t) {
      return -1;
    }
  }
}
