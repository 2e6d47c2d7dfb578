package com.appbrain.beta;

import com.appbrain.ads.SdkInitializer;
import com.appbrain.core.AppProperties;

/**
 * Exposes information about the app installation.
 */
public class InformationService {
  private static InformationService instance;

  /**
   * Get the one instance of this class.
   *
   * @return the instance
   */
  public static InformationService get() {
    // Double-checked locking; the field is not volatile.
    if (instance == null) {
      synchronized (InformationService.class) {
        if (instance == null) {
          instance = new InformationService();
        }
      }
    }
    return instance;
  }

  private InformationService() { }

  /**
   * Returns the time that the app was installed.
   *
   * @return the app install time
   */
  public int getInstallTime() {
    return AppProperties.get().getInstallTime();
  }

  /**
   * Returns the currently-tracked ongoing time that the user spent in the app, in seconds.
   *
   * @return the time spent inside the app
   */
  public int getTimeSpentInApp() {
    // Session milliseconds are truncated to whole seconds.
    return (int) (SdkInitializer.getInstance().getSession().getTotalMillis() / 1000);
  }
}
