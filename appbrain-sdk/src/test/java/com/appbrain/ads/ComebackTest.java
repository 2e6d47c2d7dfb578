/*
 * Checks the return-to-app interstitial. setUp gives RemoteConfig an intevents setting that holds
 * one USER_COMEBACK event with a 30 s minimum delay. It then pauses an activity and waits until
 * the SDK has stored a usrcmbtr_timestamp preference. Each test backdates that timestamp, resumes
 * the activity and looks at which activity was started. A return after 60 s opens
 * AppBrainActivity; a return after 10 s, or with the feature turned off in code, opens nothing.
 */
package com.appbrain.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.appbrain.AdService.ReturnToAppConfig;
import com.appbrain.AppBrain;
import com.appbrain.AppBrainActivity;
import com.appbrain.cache.CacheProtos.CacheRecord;
import com.appbrain.cache.EventRecord;
import com.appbrain.core.AppState;
import com.appbrain.core.PrefStore;
import com.appbrain.testing.SdkTestRunner;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(SdkTestRunner.class)
public class ComebackTest {
    private final PrefStore prefs = AppState.getInstance().getPrefs();
    private ActivityController<Activity> app;

    @Before
    public void setUp() throws Exception {
        // The server's settings: a comeback event after at least 30 s away.
        EventRecord comeback = EventRecord.newBuilder().setTrigger(EventRecord.TriggerType.USER_COMEBACK)
                .setComebackConfig(EventRecord.ComebackConfig.newBuilder().setMinDelayMillis(30000).build()).build();
        // The Item message: the name as field 1 and, as field 2, the EventRecord encoded as Base64
        // text on one line.
        ByteString.Output item = ByteString.newOutput();
        CodedOutputStream out = CodedOutputStream.newInstance(item);
        out.writeString(1, "intevents");
        out.writeString(2, Base64.encodeToString(comeback.toByteArray(), Base64.NO_WRAP));
        out.flush();
        // The item is wrapped twice, once as the config's item and once as the CacheRecord's
        // config, then parsed so that RemoteConfig gets a real config message.
        RemoteConfig.getInstance().applyConfig(CacheRecord.parseFrom(
                wrap(wrap(item.toByteString())).toByteArray()).getConfig());
        // After the pause the SDK writes a nonzero usrcmbtr_timestamp; waiting for it means
        // comeBackAfter can overwrite a value already written rather than race with the SDK.
        app = Robolectric.buildActivity(Activity.class).setup().pause();
        ScreenTests.idleUntil(() -> prefs.getLong("usrcmbtr_timestamp", 0) != 0);
    }

    /** Field 1 holding the message. */
    private static ByteString wrap(ByteString message) throws Exception {
        ByteString.Output bytes = ByteString.newOutput();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeBytes(1, message);
        out.flush();
        return bytes.toByteString();
    }

    /** The user comes back to the app after the given time away. */
    private Intent comeBackAfter(long awayMillis) throws Exception {
        // Backdates the stored leave time by awayMillis, so a long absence is simulated without
        // waiting.
        AppState.apply(prefs.edit().putLong("usrcmbtr_timestamp", System.currentTimeMillis() - awayMillis));
        app.resume();
        // idleUntil polls at most 200 times, 25 ms apart, about 5 s in total; if no activity
        // starts, the loop ends and getNextStartedActivity returns null.
        ScreenTests.idleUntil(() -> shadowOf(app.get()).peekNextStartedActivity() != null);
        return shadowOf(app.get()).getNextStartedActivity();
    }

    @Test
    public void comingBackAfterTheDelayShowsAnInterstitial() throws Exception {
        // 10 s away is under the 30 s minimum, so nothing is started.
        assertNull(comeBackAfter(10000));
        // Paused again so that the next resume counts as a fresh return, this time 60 s after
        // leaving.
        app.pause();
        Intent intent = comeBackAfter(60000);
        assertEquals(AppBrainActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void returnToAppInterstitialCanBeTurnedOff() throws Exception {
        // The in-code setting overrides the server's comeback event, so even 60 s away shows
        // nothing.
        AppBrain.getAds().setReturnToAppInterstitial(ReturnToAppConfig.DISABLED);
        assertNull(comeBackAfter(60000));
    }
}
