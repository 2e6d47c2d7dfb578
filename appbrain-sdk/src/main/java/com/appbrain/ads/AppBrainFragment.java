/*
 * Hosts an AppBrain screen in a translucent dialog fragment, passing work to a ScreenController
 * and acting as its Host. launch shows the fragment under a fixed tag and reports false if the
 * transaction throws IllegalStateException. Lifecycle events go to the controller: resume after
 * super.onResume, and pause, stop checks, destroy and state saving before the super call. On a
 * configuration change the same content view is decorated again and set on the dialog. If the host
 * activity is already destroyed when the screen is created, cancelCreation moves the screen to a
 * standalone activity with the same arguments.
 */
package com.appbrain.ads;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appbrain.AppBrainActivity;
import com.appbrain.core.MainThreadExecutor;

/**
 * Dialog fragment that hosts an AppBrain screen.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class AppBrainFragment extends DialogFragment implements AppBrainScreen.Host {
  /**
   * One controller per fragment instance; it owns the screen's view and state.
   */
  private final AppBrainScreen.ScreenController controller = new AppBrainScreen.ScreenController();

  /** Shows the fragment with the given arguments in the activity. */
  public static boolean launch(Activity activity, Bundle args) {
    AppBrainFragment fragment = new AppBrainFragment();
    fragment.setArguments(args);
    try {
      // show throws IllegalStateException when the activity has already saved its state, and
      // launch then returns false.
      fragment.show(activity.getFragmentManager(), "AppBrainFragment");
      return true;
    } catch (IllegalStateException e) {
      return false;
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog result = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar) {
      @Override
      public void onBackPressed() {
        // Back presses are ignored while the controller is waiting.
        if (!controller.isWaiting()) {
          super.onBackPressed();
        }
      }
    };
    ViewWrappers.prepareDialog(result);
    return result;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The controller builds the content from the saved state bundle, which may be null on first
    // creation.
    View contentView = controller.create(this, savedInstanceState);
    return AppBrainScreen.decorate(contentView);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    Dialog dialog = getDialog();
    View contentView = controller.getView();
    if (dialog != null && contentView != null) {
      // The existing content view is wrapped again, so the decoration fits the new configuration
      // while screen state is kept.
      dialog.setContentView(AppBrainScreen.decorate(contentView));
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    controller.resume();
  }

  @Override
  public void onPause() {
    controller.pause();
    super.onPause();
  }

  @Override
  public void onStop() {
    // Lets the controller detect a dismissal before the fragment stops.
    controller.checkDismissed();
    super.onStop();
  }

  @Override
  public void onDestroy() {
    controller.destroy();
    super.onDestroy();
  }

  @Override
  public void onSaveInstanceState(Bundle bundle) {
    // The controller writes its state into the bundle before the framework adds its own.
    controller.saveState(bundle);
    super.onSaveInstanceState(bundle);
  }

  @Override
  public Context getContext() {
    return getActivity();
  }

  @Override
  public boolean cancelCreation() {
    if (MainThreadExecutor.isDestroyed(getActivity())) {
      // Continue in a standalone activity when the host activity is destroyed.
      AppBrainActivity.start(getActivity(), getArguments());
      return true;
    } else {
      return false;
    }
  }

  @Override
  public void close() {
    // Allowing state loss lets close work even after the activity saved its state.
    dismissAllowingStateLoss();
  }

  @Override
  public boolean isClosed() {
    // The screen counts as closed once the fragment is no longer attached to an activity.
    return !isAdded();
  }

  @Override
  public boolean isFullScreen() {
    return false;
  }
}
