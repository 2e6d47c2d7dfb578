package com.appbrain.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

/**
 * Compatibility for Api level 20.
 *
 */
@TargetApi(20)
public class Api20Compat extends Api18Compat {
  @Override
  public final int getScreenFlags(Context context) {
    int screenState = 0;
    try {
      // Pick the "best" display, that's the number 0 display that is valid,
      // or the first display that is valid.
      DisplayManager displayManager = (DisplayManager) context.getSystemService(
          Context.DISPLAY_SERVICE);
      Display[] displays = displayManager.getDisplays();
      if (displays != null && displays.length > 0) {
        // Keeps display 0 in the array as the initial choice, even if it is not valid.
        Display bestDisplay = displays[0];
        for (int i = 1; i < displays.length; i++) {
          // Display ID 0 is the default display.
          if (!displays[i].isValid()) {
            continue;
          }
          if (displays[i].getDisplayId() == Display.DEFAULT_DISPLAY) {
            // Best possible value, replace in any case.
            bestDisplay = displays[i];
            break;
          } else {
            if (!bestDisplay.isValid()) {
              // Pick any valid display
              bestDisplay = displays[i];
            }
          }
        }
        screenState = bestDisplay.getState();
        // Maps the display state s to 2s+1, which is always odd, so 0 still means unknown.
        screenState = screenState * 2 + 1;
      }
    } catch (Throwable t) {
      // Make sure that we return gracefully, no matter what exception
      // is caught.
      Logger.log("Problem getting screenflags", t);
    }
    // Make room for the two lower bits of the base flags
    screenState <<= 2;
    // ..and add our original values
    screenState += super.getScreenFlags(context);
    // Packs the display bits above the 2-bit PowerManager value; for example state 2 gives 5,
    // shifted that is 20, and with the screen on (2) the result is 22.
    return screenState;
  }
}
