/* Stand-in for AdWhirl's AdWhirlLayout (com.adwhirl): only what the project calls. */
package com.adwhirl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

/**
 * A layout that rotates ads of one custom network: {@link #rotate} calls the custom event's
 * method, named as configured, on the installed interface by reflection; the network answers
 * with {@link ViewAdRunnable} and {@link #rotateThreadedDelayed}, or with {@link #rollover}.
 */
public class AdWhirlLayout extends FrameLayout {
    /** The app's interface, whose methods custom events are. */
    public interface AdWhirlInterface {
        void adWhirlGeneric();
    }

    /** Shows a fetched ad in the layout, in place of the one before. */
    public static class ViewAdRunnable implements Runnable {
        private final AdWhirlLayout layout;
        private final View view;

        public ViewAdRunnable(AdWhirlLayout layout, View view) {
            this.layout = layout;
            this.view = view;
        }

        @Override
        public void run() {
            layout.removeAllViews();
            layout.addView(view);
        }
    }

    private static final long ROTATE_MILLIS = 30000;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final AdWhirlManager adWhirlManager = new AdWhirlManager();
    private final String customEventMethod;
    private AdWhirlInterface adWhirlInterface;

    public AdWhirlLayout(Context context, String customEventMethod) {
        super(context);
        this.customEventMethod = customEventMethod;
    }

    public void setAdWhirlInterface(AdWhirlInterface adWhirlInterface) {
        this.adWhirlInterface = adWhirlInterface;
    }

    /** Asks the custom network for an ad; a missing method is a failed network. */
    public void rotate() {
        try {
            Method method = adWhirlInterface.getClass().getMethod(customEventMethod);
            method.setAccessible(true);
            method.invoke(adWhirlInterface);
        } catch (ReflectiveOperationException e) {
            rollover();
        }
    }

    public void rotateThreadedDelayed() {
        handler.postDelayed(this::rotate, ROTATE_MILLIS);
    }

    /** The network had no ad: the only network is tried again at the next rotation. */
    public void rollover() {
        if (adWhirlManager.nextRollover()) {
            rotateThreadedDelayed();
        }
    }
}
