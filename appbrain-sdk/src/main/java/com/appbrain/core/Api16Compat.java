/*
 * Extends the compatibility chain for API 16. Background drawables are set with setBackground, and
 * notifications are finished with build(). Handlers are created through Handler's hidden (Looper,
 * Callback, boolean) constructor, found by reflection. When that constructor cannot be found,
 * accessed or instantiated, newHandler falls back to the plain Handler(looper) of the base class.
 */
package com.appbrain.core;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Compatibility for Api level 16.
 *
 */
@TargetApi(16)
public class Api16Compat extends Api14Compat {
  @Override
  public final void setBackground(View view, Drawable backgroundDrawable) {
    view.setBackground(backgroundDrawable);
  }

  @Override
  public final Notification buildNotification(Context context, String channelId, String title,
                                              String text, PendingIntent intent) {
    Notification.Builder builder = newNotificationBuilder(context, channelId);
    builder.setContentTitle(title);
    builder.setContentText(text);
    builder.setContentIntent(intent);
    return builder.build();
  }

  @Override
  public Handler newHandler(Looper looper) {
    try {
      Constructor<Handler> constructor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class,
          boolean.class);
      // A null callback and true are passed; in the Android framework that boolean is the
      // handler's async flag.
      return constructor.newInstance(looper, null, true);
    } catch (IllegalAccessException ex) {
      return super.newHandler(looper);
    } catch (NoSuchMethodException e) {
      return super.newHandler(looper);
    } catch (InvocationTargetException e) {
      // An exception thrown inside the constructor is unwrapped, so callers see the real failure
      // rather than the reflective wrapper. Unchecked causes are rethrown as they are, and a
      // checked cause is wrapped in RuntimeException.
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException) {
        throw (RuntimeException) cause;
      } else if (cause instanceof Error) {
        throw (Error) cause;
      } else {
        throw new RuntimeException(cause);
      }
    } catch (InstantiationException e) {
      return super.newHandler(looper);
    }
  }
}
