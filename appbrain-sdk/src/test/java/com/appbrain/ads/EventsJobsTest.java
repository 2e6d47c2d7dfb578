/*
 * Runs the SDK's event and background-job paths against a local HttpServer. The server parses each
 * request body as an IntegrityCheck and records its signature bytes per path; a per-path answer
 * map and a shared status code decide each reply. setUp points the SDK's server setting at this
 * server and reruns AppProperties.init by reflection. Each test then triggers work and polls with
 * await until the recorded requests, stored referrer, scheduled job or shown alert match.
 */
package com.appbrain.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.android.installreferrer.api.InstallReferrerClient;
import com.appbrain.AppBrain;
import com.appbrain.AppBrainJobService;
import com.appbrain.AppBrainService;
import com.appbrain.ReferrerReceiver;
import com.appbrain.cache.ConversionEvent;
import com.appbrain.cache.ConversionType;
import com.appbrain.cache.DisplayConfig;
import com.appbrain.cache.DisplayConfig.DisplayType;
import com.appbrain.core.AppProperties;
import com.appbrain.integrity.IntegrityProto.IntegrityCheck;
import com.appbrain.testing.SdkTestRunner;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Conversions, install referrer, background sending and app alerts, each
 * test an app start against a local server.
 */
@RunWith(SdkTestRunner.class)
public class EventsJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Signature bytes of every request by URL path, in arrival order; server threads write here
     * while the test thread reads, which is why the map is concurrent and the lists are
     * copy-on-write.
     */
    private final Map<String, List<byte[]>> requests = new ConcurrentHashMap<>();
    /**
     * Bytes to send back per path; a path with no entry gets an empty body.
     */
    private final Map<String, byte[]> answers = new ConcurrentHashMap<>();
    /**
     * Status for every reply; volatile because the test thread changes it while server threads
     * read it.
     */
    private volatile int status = 200;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when building the server
        // URL.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>())
                    .add(IntegrityCheck.parseFrom(exchange.getRequestBody().readAllBytes()).getSignature().toByteArray());
            byte[] answer = answers.getOrDefault(path, new byte[0]);
            // An empty answer is sent with length -1, which HttpServer treats as a reply with no
            // body.
            exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // The SDK started with the app; its properties are read again with the server set.
        Bundle metaData = new Bundle();
        metaData.putString(ServerUrls.SERVER_KEY, "http://localhost:" + server.getAddress().getPort());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        // init is not accessible from here, so it is looked up with getDeclaredMethod and opened
        // with setAccessible.
        Method init = AppProperties.class.getDeclaredMethod("init");
        init.setAccessible(true);
        init.invoke(null);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Polls at most 1000 times, idling the main looper and sleeping 10 ms each round, so about 10
     * s; the assertion fails if the condition still does not hold.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Decodes each recorded signature as ISO-8859-1, where every byte maps to one char, so ASCII
     * text inside binary protobuf bytes can be found with contains.
     */
    private boolean received(String path, String text) {
        for (byte[] request : requests.getOrDefault(path, List.of())) {
            if (new String(request, StandardCharsets.ISO_8859_1).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Minimum latency of the first pending job for AppBrainJobService, or -1 when none is pending;
     * the tests read it as the time until the next send.
     */
    private long nextJobDelay() {
        for (JobInfo job : app.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            if (job.getService().getClassName().equals(AppBrainJobService.class.getName())) {
                return job.getMinLatencyMillis();
            }
        }
        return -1;
    }

    /**
     * Writes each value as a bytes field, numbering upward from the given field: message(1, a, b)
     * gives field 1 = a and field 2 = b.
     */
    private static byte[] message(int field, byte[]... fields) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CodedOutputStream coded = CodedOutputStream.newInstance(out);
        for (byte[] value : fields) {
            coded.writeBytes(field++, ByteString.copyFrom(value));
        }
        coded.flush();
        return out.toByteArray();
    }

    @Test
    public void conversionEventReachesServer() throws Exception {
        AppBrain.getAdvertiserService().sendConversionEvent("purchase", 3);
        // Runs main-looper tasks due within the next 10 s, so work the send posts with a delay can
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // The event name appears as plain text in a signature sent to /api/up.
        await(() -> received("/api/up", "purchase"));
    }

    @Test
    public void clickedAdConversionIsSentByBackgroundService() throws Exception {
        // Records a click on an ad for com.example.game with tracking key key1, while that package
        // is not yet installed.
        AdViewFactory.handleClick(null, "com.example.game", "market://details?id=com.example.game", true,
                "https://example.com/game", 0, "key1");
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        // The install time is set one second after now, so it falls after the click just recorded.
        game.firstInstallTime = System.currentTimeMillis() + 1000;
        shadowOf(app.getPackageManager()).installPackage(game);

        // One start of the background service runs the check that should report the conversion.
        Robolectric.buildService(AppBrainService.class, new Intent()).create().startCommand(0, 1);

        await(() -> {
            for (byte[] request : requests.getOrDefault("/ads/ev", List.of())) {
                try {
                    ConversionEvent event = ConversionEvent.parser().parseFrom(request);
                    // Only a FINAL_CHECK event that carries key1 counts; other events sent to
                    // /ads/ev are ignored.
                    if (event.getType() == ConversionType.FINAL_CHECK && event.getTrackingId().equals("key1")) {
                        return true;
                    }
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }
            return false;
        });
    }

    @Test
    public void failedSendingIsRetriedSoonerThanTheNextCheck() throws Exception {
        // Every reply now fails with status 500, so this first send fails.
        status = 500;
        EventSender sender = EventSender.getInstance();
        sender.storeEvent("com.example.absent", "key2", "https://example.com/absent");
        sender.logInvalidUrl("key2", "https://example.com/absent", "market://details?id=com.example.absent");
        AtomicBoolean done = new AtomicBoolean();
        sender.sendAsync(() -> done.set(true));
        await(done::get);
        // After the failure the next job is planned 450000 ms ahead, 7.5 minutes.
        assertEquals(450000, nextJobDelay());

        status = 200;
        done.set(false);
        sender.sendAsync(() -> done.set(true));
        await(done::get);
        // After a successful send the delay goes back to 30 minutes, 1800000 ms.
        assertEquals(30 * 60 * 1000, nextJobDelay());
    }

    @Test
    public void pendingEventsPastTheLimitDropTheOldest() throws Exception {
        EventSender sender = EventSender.getInstance();
        // Logs 33 events, track00 to track32, one more than the 32 requests expected below.
        for (int i = 0; i < 33; i++) {
            sender.logInvalidUrl(String.format("track%02d", i), "https://example.com/" + i, "data");
        }
        AtomicBoolean done = new AtomicBoolean();
        sender.sendAsync(() -> done.set(true));
        await(done::get);

        // 32 requests arrive, one per kept event; the oldest, track00, was dropped and the newest,
        // track32, kept.
        assertEquals(32, requests.get("/ads/ev").size());
        assertFalse(received("/ads/ev", "track00"));
        assertTrue(received("/ads/ev", "track32"));
    }

    @Test
    public void broadcastReferrerIsStoredOnlyOnce() throws Exception {
        // Delivers a referrer the way Play's install broadcast does.
        new ReferrerReceiver().onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=broadcast"));
        // The Play referrer client answers after the broadcast: its referrer is not stored.
        InstallReferrerTracker tracker = InstallReferrerTracker.getInstance(app);
        // The tracker's latch reaches zero once its referrer client setup has finished, so the
        // stored value below is final.
        await(() -> tracker.initLatch.getCount() == 0);

        assertEquals("utm_source=broadcast", ReferrerReceiver.retrieve(app));
    }

    @Test
    public void installReferrerClientReferrerIsStored() throws Exception {
        // Sets the test referrer client to answer with utm_source=play.
        InstallReferrerClient.setTestReferrer("utm_source=play", 100, 200);
        InstallReferrerTracker tracker = InstallReferrerTracker.getInstance(app);
        await(() -> tracker.initLatch.getCount() == 0);

        assertEquals("utm_source=play", ReferrerReceiver.retrieve(app));
    }

    @Test
    public void alertsFromSettingsShowAsDialogAndNotification() throws Exception {
        // A dialog alert with title, image, button and link, and a notification alert with only a
        // title and a link.
        DisplayConfig dialogAlert = DisplayConfig.newBuilder().setId(1).setTitle("Rate us")
                .setImageUrl("https://example.com/rate.png").setButtonLabel("Rate")
                .setActionUrl("https://example.com/rate").setActionType(DisplayType.DIALOG).build();
        DisplayConfig notificationAlert = DisplayConfig.newBuilder().setId(2).setTitle("New levels")
                .setActionUrl("https://example.com/levels").setActionType(DisplayType.NOTIFICATION).build();
        // Both alerts go into one setting value as Base64 text, separated by a space.
        String alerts = Base64.encodeToString(dialogAlert.toByteArray(), Base64.NO_WRAP) + " "
                + Base64.encodeToString(notificationAlert.toByteArray(), Base64.NO_WRAP);
        // CacheRecord { config { items { name: "alerts" value: alerts } } }
        answers.put("/api/up", message(1, message(1, message(1, "alerts".getBytes(), alerts.getBytes()))));
        // Fetches settings from /api/up, whose answer carries the alerts setting.
        ReportClient.getInstance().update();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Idling lets the newly started activity show the dialog alert.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate us", shadowOf(dialog).getMessage().toString());
        // Pressing the positive button should open the alert's link from this activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("https://example.com/rate"), shadowOf(activity).getNextStartedActivity().getData());

        Notification notification = shadowOf(app.getSystemService(NotificationManager.class))
                .getAllNotifications().get(0);
        // Sending the notification's PendingIntent records a service start; the test then runs
        // AppBrainService by hand with that recorded intent.
        notification.contentIntent.send();
        Robolectric.buildService(AppBrainService.class, shadowOf(app).getNextStartedService()).create()
                .startCommand(0, 1);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Uri.parse("https://example.com/levels"), shadowOf(app).getNextStartedActivity().getData());
        // Neither alert is pending any more once it has been acted on.
        assertFalse(AlertStore.isAlertPending(dialogAlert));
        assertFalse(AlertStore.isAlertPending(notificationAlert));
    }
}
