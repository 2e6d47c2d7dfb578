package com.appbrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appbrain.ads.RemoteConfig;
import com.appbrain.cache.CacheProtos.PageConfig;
import com.appbrain.testing.SdkTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The look that code chooses for the SDK's own banner, as the banner renders it. */
@RunWith(SdkTestRunner.class)
public class BannerLookTest {
    /** The texts and text colours that a banner built in code shows once it is on screen. */
    private static List<String> render(Consumer<AppBrainBanner> look) {
        // Each look gets a fresh activity, so one banner's settings cannot leak into the next.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppBrainBanner banner = new AppBrainBanner(activity);
        look.accept(banner);
        activity.setContentView(banner);
        // Rendering is posted to the main looper, so it must run before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        collect(banner, shown);
        return shown;
    }

    private static void collect(View view, List<String> shown) {
        if (view instanceof TextView) {
            // The text colour is recorded with the text, so a colour-only change still makes the
            // lists differ.
            shown.add(((TextView) view).getText() + " " + ((TextView) view).getCurrentTextColor());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }

    @Test
    public void indexesSetInCodeChangeTheBannerAndOutOfRangeOnesGiveZero() throws Exception {
        // Server settings: PageConfig { items { name: "nbp" value: "0" } verbose: true }, so every
        // banner shows the SDK's own ad at once.
        RemoteConfig.getInstance().applyConfig((PageConfig) PageConfig.parser().parseFrom(
                new byte[] {0x0A, 8, 0x0A, 3, 'n', 'b', 'p', 0x12, 1, '0', 0x20, 1}));

        List<String> plain = render(banner -> { });
        List<String> chosen = render(banner -> {
            banner.setTitleIndex(1);
            banner.setButtonIndex(1);
            banner.setColorIndex(1);
        });
        List<String> outOfRange = render(banner -> {
            banner.setTitleIndex(99);
            // -1 checks that negative indexes are out of range too, not only ones that are too
            // large.
            banner.setButtonIndex(-1);
            banner.setColorIndex(99);
        });

        assertFalse(plain.isEmpty());
        assertNotEquals(plain, chosen);
        // Out-of-range indexes must render exactly like a banner with nothing set.
        assertEquals(plain, outOfRange);
    }
}
