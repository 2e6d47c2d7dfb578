/*
 * Content provider used only for its start-up side effect. When Android creates it, onCreate
 * stores the context in AppContext and then initializes the SDK. Every query and mutation method
 * does nothing and returns null or 0.
 */
package com.appbrain;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.appbrain.ads.SdkInitializer;
import com.appbrain.core.AppContext;
import com.appbrain.core.Logger;

/**
 * An empty content provider used to initialize our library.
 */
public class AppBrainInitProvider extends ContentProvider {

  @Override
  public boolean onCreate() {
    Context ctx = getContext();
    // Without a context neither step runs, and only an error is logged.
    if (ctx != null) {
      AppContext.init(ctx);
      SdkInitializer.getInstance().initialize(ctx, false);
    } else {
      Logger.error("context null in AppBrainInitProvider");
    }
    return false;
  }

  @Override
  public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    return null;
  }

  @Override
  public String getType(@NonNull Uri uri) {
    return null;
  }

  @Override
  public Uri insert(@NonNull Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
