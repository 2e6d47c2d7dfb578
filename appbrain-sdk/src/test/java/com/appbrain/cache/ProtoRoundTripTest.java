/*
 * Builds the SDK's request, response and cache messages with their builders, serializes them,
 * parses them back and compares. It also checks that an unknown enum number survives a round trip
 * and that a packed repeated field is accepted. The shared helper adds byte-level checks on each
 * round trip.
 */
package com.appbrain.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.appbrain.adproto.AdProtos;
import com.appbrain.cache.CacheProtos.PageMeta;
import com.appbrain.cache.client.AppInfo;
import com.appbrain.integrity.IntegrityProto.IntegrityCheck;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

/** The messages, written with their builders, parse back equal through protobuf-lite 3.0.1. */
public class ProtoRoundTripTest {
    /**
     * Checks a full round trip: the byte count matches getSerializedSize, the parsed message
     * equals the original, and serializing it again gives identical bytes. It returns the parsed
     * copy so callers can inspect its fields.
     */
    private static <T extends MessageLite> T roundTrip(T message, Parser<T> parser) throws Exception {
        byte[] bytes = message.toByteArray();
        assertEquals(message.getSerializedSize(), bytes.length);
        T parsed = parser.parseFrom(bytes);
        assertEquals(message, parsed);
        assertArrayEquals(bytes, parsed.toByteArray());
        return parsed;
    }

    /**
     * Fills every shown field, including negative values (birth date −86400000, longitude −4.3)
     * and a two-element repeated list, so sign handling and repeated encoding are part of each
     * message that embeds it.
     */
    private static AppInfo appInfo() {
        return AppInfo.newBuilder().setPackageName("com.example.app").setVersionCode(7).setLanguage("nl")
                .setSdkLevel(35).setSessionStart(1000L).setSessionDuration(2000L).setTotalActiveTime(3000L)
                .setChildDirected(true).setBirthDate(-86400000L).setGender(2)
                .addAllKeywords(Arrays.asList("chess", "go")).setLatitude(52.1).setLongitude(-4.3).build();
    }

    @Test
    public void requestsRoundTripInsideTheIntegrityCheck() throws Exception {
        // Sets each shown field, with `false` for the first-time flag and a placement holding "&",
        // before nesting the message in the integrity wrapper below.
        ShowRequest show = ShowRequest.newBuilder().setSource(EventSource.APP_ALERT).setTtlSeconds(3)
                .setPlacement("abc&full").setRequestIndex(2).setSessionCount(4).setFirstTime(false)
                .setApp(appInfo()).build();
        // Sent the way RequestBuilder sends it: serialized into the signature, the endpoint as token.
        IntegrityCheck check = (IntegrityCheck) IntegrityCheck.newBuilder()
                .setSignature(ByteString.copyFrom(show.toByteArray())).setToken("ba").build();
        // The outer message is parsed first and the inner request is then parsed from its
        // signature bytes, so both layers must decode.
        IntegrityCheck parsedCheck = IntegrityCheck.parseFrom(check.toByteArray());
        assertEquals(check, parsedCheck);
        assertEquals(show, ShowRequest.parser().parseFrom(parsedCheck.getSignature()));

        // Mixes addAllPackages with a later addPackages, so the parsed list must hold "a", "b",
        // "ALL" in that order.
        roundTrip(InstallReport.newBuilder().setReferrer("tok").addAllPackages(Arrays.asList("a", "b"))
                .addPackages("ALL").setAttempts(1).setRetryCount(5).setOrganic().setInstallTime(99L)
                .setApp(appInfo()).build(), InstallReport.parser());
        // The parsed copy is kept to confirm the enum type decodes to the named constant and not
        // to a default.
        ConversionEvent event = roundTrip(ConversionEvent.newBuilder().setTrackingId("t")
                .setType(ConversionType.FINAL_CHECK).setDuration(5L).setTimestamp(6L).setReferrer("r")
                .setUserAgent("u").setOrganic().setApp(appInfo()).build(), ConversionEvent.parser());
        assertEquals(ConversionType.FINAL_CHECK, event.getType());
        // The ids include −2, a negative value in a repeated integer field.
        PageMeta meta = (PageMeta) PageMeta.newBuilder().setUrl("u").setFlags(3)
                .addAllIds(Arrays.asList(1, -2)).build();
        assertEquals(meta, roundTrip(meta, PageMeta.parser()));
    }

    @Test
    public void responsesRoundTrip() throws Exception {
        // Gives each repeated field a single element and sets the nested TrackingEvent, so every
        // field number of AdConfig appears once in the bytes.
        AdConfig ads = AdConfig.newBuilder().addPackageNames("p").addCategories("img").addTags("title")
                .addExcludedPackages("desc").addIncludedPackages("click").addPublisherIds("pkg").addSizes(-1)
                .setTestMode(true).setLocale("tok").addEvents(TrackingEvent.newBuilder().setName("app").build())
                .addRegions("banner").addScores(1.5f).addLabels("prev").addNotes("logo").addPlacementTypes(4)
                .setCampaign("<b>").build();
        // Parses from an InputStream rather than a byte array, which exercises the stream-based
        // parse path.
        AdConfig parsed = AdConfig.parseFrom(new ByteArrayInputStream(ads.toByteArray()));
        assertEquals(ads, parsed);
        assertEquals("app", parsed.getEvents(0).getName());
        roundTrip(DisplayConfig.newBuilder().setId(12).setTitle("t").setImageUrl("i").setMessage("m")
                .setButtonLabel("b").setActionUrl("offerwall://").setActionType(DisplayConfig.DisplayType.WEB_VIEW)
                .build(), DisplayConfig.parser());
        // The nested comeback config must survive parsing, which is checked through its delay of
        // 60000 ms below.
        EventRecord record = roundTrip(EventRecord.newBuilder().setTrigger(EventRecord.TriggerType.USER_COMEBACK)
                .setComebackConfig(EventRecord.ComebackConfig.newBuilder().setMinDelayMillis(60000L).build())
                .build(), EventRecord.parser());
        assertEquals(60000L, record.getComebackConfig().getMinDelayMillis());
        AdFormat format = AdFormat.newBuilder().setFormat(AdFormat.AdKind.INTERSTITIAL).setPosition(3).build();
        // Embeds an AdFormat as the item's metadata, so a message from another generated class is
        // nested and decoded.
        AdProtos.Item item = roundTrip(AdProtos.Item.newBuilder().setName("label").setMetadata(format).build(),
                AdProtos.Item.parser());
        assertEquals(AdFormat.AdKind.INTERSTITIAL, item.getMetadata().getFormat());
    }

    @Test
    public void unknownEnumNumbersAreKeptAndPackedListsAccepted() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        // Writes field 1 as the varint 99, which no EventSource constant uses, as the null from
        // forNumber below confirms.
        out.writeEnum(1, 99);
        out.flush();
        ShowRequest show = ShowRequest.parser().parseFrom(bytes.toByteArray());
        // The getter falls back to UNKNOWN_SOURCE for the unrecognised number.
        assertEquals(EventSource.UNKNOWN_SOURCE, show.getSource());
        assertNull(EventSource.forNumber(99));
        // The raw number 99 is kept, so reserializing reproduces the input bytes exactly.
        assertArrayEquals(bytes.toByteArray(), show.toByteArray());

        // Field 7 (sizes) as one packed run: tag 58, length 2, values 5 and 6.
        AdConfig packed = AdConfig.parser().parseFrom(new byte[] {58, 2, 5, 6});
        // 58 = 7 × 8 + 2, which is field 7 with wire type 2 (length-delimited). Both varints must
        // therefore be unpacked from the one run into two list entries.
        assertEquals(2, packed.getSizesCount());
        assertEquals(6, packed.getSizes(1));
    }
}
