/*
 * Feeds hand-encoded server answers to RemoteConfig and checks their effect through the public
 * AppBrain API. A setting becomes readable through AppBrain.getSettings, and a listener sees it
 * once the main looper runs. An answer whose enabled flag is false replaces both the settings and
 * the ad service with no-op services. The answers are written as raw protobuf fields with
 * CodedOutputStream and parsed back as a CacheRecord.
 */
package com.appbrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.appbrain.ads.NoOpServices;
import com.appbrain.ads.RemoteConfig;
import com.appbrain.cache.CacheProtos.CacheRecord;
import com.appbrain.testing.SdkTestRunner;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(SdkTestRunner.class)
public class RemoteSettingsTest {
    /** A server answer: CacheRecord{config: PageConfig{items: [Item{name, value}], enabled}}. */
    private static CacheRecord answer(String name, String value, boolean enabled) throws IOException {
        // The Item message: the name as field 1 and the value as field 2, both length-delimited.
        byte[] item = message(1, ByteString.copyFromUtf8(name), 2, ByteString.copyFromUtf8(value));
        ByteArrayOutputStream config = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(config);
        // The config holds the item as field 1 and the enabled flag as field 3; field 2 is left
        // unset.
        out.writeBytes(1, ByteString.copyFrom(item));
        out.writeBool(3, enabled);
        out.flush();
        // Wraps the config as field 1 of the CacheRecord; passing null as the second value makes
        // message write one field only, so field number 0 is never written.
        return CacheRecord.parseFrom(message(1, ByteString.copyFrom(config.toByteArray()), 0, null));
    }

    /**
     * Encodes one or two length-delimited fields in order; the second is written only when its
     * bytes are not null.
     */
    private static byte[] message(int field, ByteString bytes, int field2, ByteString bytes2)
            throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(data);
        out.writeBytes(field, bytes);
        if (bytes2 != null) {
            out.writeBytes(field2, bytes2);
        }
        // Pushes the CodedOutputStream's buffered bytes into the array stream; without it
        // toByteArray could return fewer bytes.
        out.flush();
        return data.toByteArray();
    }

    @Test
    public void serverSettingsAreReadThroughTheApi() throws IOException {
        final List<String> heard = new ArrayList<>();
        // The listener reads the setting again when it runs, so it records whatever value is in
        // force at that moment.
        AppBrain.getSettings().addListener(new Runnable() {
            @Override
            public void run() {
                heard.add(AppBrain.getSettings().get("greeting"));
            }
        });
        RemoteConfig.getInstance().applyConfig(answer("greeting", "hello", true).getConfig());
        // The heard list is checked only after the main looper is idled, so that a notification
        // posted there has run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("hello", AppBrain.getSettings().get("greeting"));
        // A name absent from the answer returns the given default.
        assertEquals("none", AppBrain.getSettings().get("other", "none"));
        // Exactly one entry: applying one config ran the listener once, and it already saw the new
        // value.
        assertEquals(List.of("hello"), heard);
    }

    @Test
    public void serverCanSwitchTheSdkOff() throws IOException {
        // The same setting as above, but with the enabled flag false.
        RemoteConfig.getInstance().applyConfig(answer("greeting", "hello", false).getConfig());

        assertTrue(AppBrain.getSettings() instanceof NoOpServices.NoOpRemoteSettings);
        assertTrue(AppBrain.getAds() instanceof NoOpServices.NoOpAdService);
    }
}
