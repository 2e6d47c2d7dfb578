/*
 * Fullscreen activity that hosts an AppBrainScreen, forwarding each lifecycle callback to one
 * ScreenController that builds and owns the displayed view. start puts the given arguments into
 * the launch intent as extras after ClickHandler prepares that intent, and the controller reads
 * them back through getArguments. The activity acts as the controller's Host: it reports itself as
 * fullscreen, never cancels creation, and closes by finishing.
 */
package com.appbrain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;

import com.appbrain.ads.AppBrainScreen;
import com.appbrain.ads.ClickHandler;
import com.appbrain.core.AppContext;
import com.appbrain.core.PlatformCompat;

/**
 * Base activity class used to display fullscreen ads.
 */
public class AppBrainActivity extends Activity implements AppBrainScreen.Host {
  private final AppBrainScreen.ScreenController lifecycleHelper = new AppBrainScreen.ScreenController();

  public static void start(@Nullable Activity activity, Bundle arguments) {
    Context ctx = AppContext.contextFor(activity);
    Intent intent = new Intent(ctx, AppBrainActivity.class);
    ClickHandler.prepareIntent(activity, intent);
    intent.putExtras(arguments);
    ctx.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // configureActivity runs before super.onCreate.
    PlatformCompat.getInstance().configureActivity(this);
    super.onCreate(savedInstanceState);
    // Android accepts window features only before content is set, so this must come before
    // setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    View view = lifecycleHelper.create(this, savedInstanceState);
    setContentView(view);
  }

  @Override
  protected void onResume() {
    super.onResume();
    lifecycleHelper.resume();
  }

  @Override
  protected void onPause() {
    lifecycleHelper.pause();
    super.onPause();
  }

  @Override
  protected void onStop() {
    lifecycleHelper.checkDismissed();
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    lifecycleHelper.destroy();
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // While the controller reports that it is waiting, Back is ignored and the activity stays
    // open.
    if (!lifecycleHelper.isWaiting()) {
      super.onBackPressed();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // A null view leaves the current content in place. A non-null view replaces it after the
    // configuration change.
    View newView = lifecycleHelper.getView();
    if (newView != null) {
      setContentView(newView);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    lifecycleHelper.saveState(outState);
    super.onSaveInstanceState(outState);
  }

  @Override
  public Activity getActivity() {
    return this;
  }

  @Override
  public Bundle getArguments() {
    Bundle args = getIntent().getExtras();
    // Returns an empty Bundle instead of null when the activity was launched without extras, so
    // the controller can read from it directly.
    return args == null ? new Bundle() : args;
  }

  @Override
  public boolean cancelCreation() {
    return false;
  }

  @Override
  public void close() {
    finish();
  }

  @Override
  public boolean isClosed() {
    return isFinishing();
  }

  @Override
  public boolean isFullScreen() {
    return true;
  }

}
