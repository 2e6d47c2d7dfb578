package com.appbrain.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Base64;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.appbrain.AdId;
import com.appbrain.ads.MediationClient;
import com.appbrain.adproto.AdProtos;
import com.appbrain.adproto.AdProtos.Action;
import com.appbrain.adproto.AdProtos.Item;
import com.appbrain.adproto.AdProtos.Outcome;
import com.appbrain.cache.AdFormat;
import com.appbrain.cache.AdFormat.AdKind;
import com.appbrain.core.AppContext;
import com.appbrain.core.BackgroundTask;
import com.appbrain.errors.ProtoException;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores events about ads, so they can be sent to the server.
 */
@AnyThread
public class EventStore {
  private static final String TAG = EventStore.class.getSimpleName();
  private static EventStore instance;

  private final List<StoredEvent> events = new ArrayList<>();
  private final SharedPreferences prefs;
  private final MediationClient serverConnection;
  private boolean sending;
  private boolean resendQueued;

  /**
   * Creating and loading under the class lock means loadEvents, which may start a send, runs only
   * once, before any caller gets the instance.
   */
  public static synchronized EventStore getInstance() {
    if (instance == null) {
      instance = new EventStore();
      instance.loadEvents();
    }
    return instance;
  }

  private EventStore() {
    prefs = AppContext.get().getSharedPreferences("ab_mediation_evs", Context.MODE_PRIVATE);
    serverConnection = MediationClient.getInstance();
  }

  /**
   * Reads the events from shared preferences.
   */
  private synchronized void loadEvents() {
    // Load events, throw away those that have expired.
    Editor editor = prefs.edit();
    for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
      StoredEvent event = StoredEvent.fromJson(entry.getKey(), (String) entry.getValue());
      if (event == null || event.isExpired()) {
        editor.remove(entry.getKey());
      } else {
        events.add(event);
      }
    }
    // Make sure events are in order.
    Collections.sort(events);
    // Get rid of all but the latest 256.
    if (events.size() > 256) {
      // The list is sorted oldest first, so this view holds the oldest entries; with 300 events it
      // covers indexes 0 to 43, leaving the newest 256.
      List<StoredEvent> remove = events.subList(0, events.size() - 256);
      for (StoredEvent event : remove) {
        editor.remove(event.id);
      }
      // Clearing the subList view also removes those entries from the backing events list.
      remove.clear();
    }
    editor.apply();
    // Send any pending events.
    sendPending();
  }

  /**
   * Creates an event for the ad.
   *
   * @param ad The ad (or ad request) in the event.
   * @param adKind The kind of ad in the event.
   * @return the event id.
   */
  synchronized String createEvent(AdId ad, AdKind adKind) {
    // No event is created, and null is returned, when no format can be built for this ad and kind.
    AdFormat format = MediationFactory.createFormat(ad, adKind);
    if (format == null) {
      return null;
    }
    // The cap keeps at most 256 events in memory; the oldest is at index 0 because new events are
    // always appended.
    if (events.size() == 256) {
      // Delete the oldest event.
      StoredEvent toDelete = events.remove(0);
      prefs.edit().remove(toDelete.id).apply();
    }
    StoredEvent storedEvent = StoredEvent.create(format);
    events.add(storedEvent);
    saveEvent(storedEvent);
    return storedEvent.id;
  }

  /**
   * Sets some data for the event. This is used to store mediation info.
   *
   * @param eventId the event id.
   * @param data the data for the mediation.
   */
  synchronized void setEventData(String eventId, String data) {
    StoredEvent event = findEvent(eventId);
    if (event == null) {
      return;
    }
    event.builder.setName(data);
    saveEvent(event);
  }

  /**
   * Stores an action for the event.
   *
   * @param eventId the event id.
   * @param payload the action payload.
   */
  synchronized void markLoaded(String eventId, ByteString payload) {
    StoredEvent event = findEvent(eventId);
    if (event == null) {
      return;
    }
    // Setting LOADED alone does not persist anything, since saveEvent only writes SEND_SOON and
    // SEND_NOW events.
    event.state = EventState.LOADED;
    event.setResult(payload, AdProtos.Outcome.LOADED);
    saveEvent(event);
  }

  /**
   * Stores an action for the event.
   *
   * @param eventId the event id.
   * @param payload the action payload.
   * @param error the error that occurred.
   */
  synchronized void setResult(String eventId, ByteString payload, MediationError error) {
    StoredEvent event = findEvent(eventId);
    if (event == null) {
      return;
    }
    event.setResult(payload, error.getApiError());
    saveEvent(event);
  }

  /**
   * Marks the event to be sent now.
   *
   * @param eventId the event id.
   */
  synchronized void markSendNow(String eventId) {
    StoredEvent event = findEvent(eventId);
    if (event == null) {
      return;
    }
    event.state = EventState.SEND_NOW;
    saveEvent(event);
  }

  /**
   * Marks the event to be sent soon.
   *
   * @param eventId the event id.
   */
  synchronized void markSendSoon(String eventId) {
    StoredEvent event = findEvent(eventId);
    if (event == null) {
      return;
    }
    // Level holds milliseconds from event creation to this call; the cast to int overflows after
    // about 24.8 days.
    event.builder.setLevel((int) (System.currentTimeMillis() - event.builder.getTime()));
    event.state = EventState.SEND_SOON;
    saveEvent(event);
  }

  /**
   * Stores a shown action for the event.
   *
   * @param eventId the event id.
   * @param payload the action payload.
   */
  synchronized void markShown(String eventId, ByteString payload) {
    StoredEvent event = findEvent(eventId);
    if (event == null) {
      return;
    }
    event.setResult(payload, AdProtos.Outcome.SHOWN);
    saveEvent(event);
  }

  /**
   * Stores an action for the event and marks the event as send now.
   *
   * @param eventId the event id.
   * @param payload the action payload.
   * @param error the error that occurred.
   */
  synchronized void setResultAndSendNow(String eventId, ByteString payload, MediationError error) {
    StoredEvent event = findEvent(eventId);
    if (event == null) {
      return;
    }
    event.setResult(payload, error.getApiError());
    event.state = EventState.SEND_NOW;
    saveEvent(event);
  }

  /**
   * Stores a timeout action for the event.
   *
   * @param eventId the event id.
   * @param payload the action payload.
   */
  synchronized void markTimedOut(String eventId, ByteString payload) {
    StoredEvent event = findEvent(eventId);
    if (event == null) {
      return;
    }
    event.setResult(payload, AdProtos.Outcome.TIMEOUT);
    saveEvent(event);
  }

  /**
   * Updates the event so that the time spent is set.
   */
  synchronized void setTimeSpent(String eventId) {
    StoredEvent event = findEvent(eventId);
    if (event == null) {
      return;
    }
    // Time plus level gives the moment the event was marked to send soon; if level was never set
    // this falls back to the creation time.
    long shownTime = event.builder.getTime() + event.builder.getLevel();
    // Height is in milliseconds, while setTimeSpentAndSendNow stores seconds in width.
    event.builder.setHeight((int) (System.currentTimeMillis() - shownTime));
    saveEvent(event);
  }

  /**
   * Updates the event so that the time spent is send now.
   *
   * @param eventId the event to send.
   */
  synchronized void setTimeSpentAndSendNow(String eventId) {
    StoredEvent event = findEvent(eventId);
    if (event == null) {
      return;
    }
    long shownTime = event.builder.getTime() + event.builder.getLevel();
    // Integer division truncates, so 2999 ms elapsed gives a width of 2.
    event.builder.setWidth((int) ((System.currentTimeMillis() - shownTime) / 1000));
    event.state = EventState.SEND_NOW;
    saveEvent(event);
  }

  /**
   * This methods sends any pending SEND_NOW requests, and any SEND_SOON events which are older
   * than their maximum age.
   */
  private void sendPending() {
    // Only one batch is in flight at a time; a request made meanwhile is remembered and rerun once
    // onBatchSent finishes.
    if (sending) {
      resendQueued = true;
      return;
    }
    final List<PendingRequest> requests = new ArrayList<>();
    for (StoredEvent evt : events) {
      // SEND_SOON events go out once they exceed their max age, or together with any SEND_NOW
      // event sent first.
      if (evt.state == EventState.SEND_NOW
          || (evt.state == EventState.SEND_SOON && evt.getElapsed() > evt.getMaxAge())) {
        // Each request is a snapshot of the builder, so later changes to the event are not part of
        // this batch.
        requests.add(evt.toPendingRequest());
      }
    }
    if (!requests.isEmpty()) {
      sending = true;
      new BackgroundTask<Set<String>>() {
        @Override
        protected final Set<String> computeInBackground() {
          // Runs off the caller's thread without the store lock; requests is a fresh list owned
          // only by this task.
          return sendBatch(serverConnection, requests);
        }

        @Override
        protected final void onPostResult(Set<String> entries) {
          onBatchSent(entries);
        }
      }.execute();
    }
  }

  /**
   * Called when a batch of events have been sent.
   */
  private synchronized void onBatchSent(Set<String> sentEntries) {
    // Sent ids are removed from preferences and memory; events that failed, or were saved again
    // while the batch was out, stay and are retried on the next send.
    sending = false;
    for (StoredEvent evt : events) {
      if (evt.savedWhileSending) {
        evt.savedWhileSending = false;
        sentEntries.remove(evt.id);
      }
    }
    Editor editor = prefs.edit();
    for (String id : sentEntries) {
      editor.remove(id);
    }
    editor.apply();
    for (Iterator<StoredEvent> it = events.iterator(); it.hasNext(); ) {
      StoredEvent evt = it.next();
      // Expired events are also dropped here, but their preferences entries are only removed at
      // the next load.
      if (evt.isExpired() || sentEntries.contains(evt.id)) {
        it.remove();
      }
    }
    if (resendQueued) {
      resendQueued = false;
      sendPending();
    }
  }

  /**
   * Sends a batch of pending events to the server.
   *
   * @param conn The server connection to send the events over.
   * @param requests The pending requests to send.
   * @return The ids of the requests that have been sent and can be removed.
   */
  private static Set<String> sendBatch(MediationClient conn, List<PendingRequest> requests) {
    Set<String> entries = new HashSet<>();
    // Requests go out in bundles of at most 32; 70 requests become bundles of 32, 32 and 6.
    while (requests.size() > 0) {
      AdProtos.Bundle2.BundleBuilder bundle = AdProtos.Bundle2.newBuilder();
      List<String> ids = new ArrayList<>();
      for (int i = 0, len = Math.min(requests.size(), 32); i < len; i++) {
        PendingRequest r = requests.remove(0);
        bundle.addItems(r.request);
        ids.add(r.id);
      }
      try {
        conn.sendEvents(bundle.build());
        entries.addAll(ids);
      } catch (IOException | ProtoException e) {
        // Events that failed to send stay stored for a later attempt.
      }
    }
    return entries;
  }

  private StoredEvent findEvent(String eventId) {
    // Searching from the end finds recent events, which are the usual targets, faster.
    for (int i = events.size() - 1; i >= 0; i--) {
      if (events.get(i).id.equals(eventId)) {
        return events.get(i);
      }
    }
    return null;
  }

  /**
   * Saves an event (and keeps a pending action and sends it if needed)
   */
  private void saveEvent(StoredEvent event) {
    // Events still LOADING or LOADED stay in memory only and are lost if the process ends.
    if (event.state != EventState.SEND_SOON && event.state != EventState.SEND_NOW) {
      return;
    }
    // A batch that is out holds an older snapshot of this event, so it must not delete it.
    event.savedWhileSending |= sending;
    String json = event.toJson();
    if (json != null) {
      Editor editor = prefs.edit();
      editor.putString(event.id, json);
      editor.apply();
    }
    if (event.state == EventState.SEND_NOW) {
      sendPending();
    }
  }

  /**
   * State for an event.
   */
  private enum EventState {
    /**
     * Still loading the ad information.
     */
    LOADING,
    /**
     * The ad information is loaded, but we have not shown it.
     */
    LOADED,
    /**
     * An action has occurred, send the item to the server the next time we send a requests.
     */
    SEND_SOON,
    /**
     * An action has occurred, send to the server as soon as possible.
     */
    SEND_NOW,
  }

  /**
   * An event that is stored by the EventStore, and may at some point be sent to the server.
   */
  private static final class StoredEvent implements Comparable<StoredEvent> {
    /**
     * Ids join creation time and a random hex value, so two events made in the same millisecond
     * still get distinct keys.
     */
    private static Random random = new Random();
    final Item.ItemBuilder builder;
    EventState state = EventState.LOADING;
    final String id;
    boolean savedWhileSending;

    static StoredEvent create(AdFormat metadata) {
      long time = System.currentTimeMillis();
      Item.ItemBuilder builder = AdProtos.Item.newBuilder().setMetadata(metadata).setTime(time);
      String id = time + "_" + Integer.toHexString(random.nextInt());
      return new StoredEvent(builder, id);
    }

    private StoredEvent(Item.ItemBuilder builder, String id) {
      this.builder = builder;
      this.id = id;
    }

    final void setResult(ByteString payload, Outcome status) {
      builder.addActions(Action.newBuilder()
          .setPayload(payload)
          .setOutcome(status));
    }

    final long getElapsed() {
      long now = System.currentTimeMillis();
      long elapsed = now - builder.getTime();
      // A negative value means the clock moved back; resetting the time keeps ages and ordering
      // from turning negative.
      if (elapsed < 0) {
        // The clock went back in time presumably.
        builder.setTime(now);
        return 0;
      }
      return elapsed;
    }

    final long getMaxAge() {
      AdKind kind = builder.getMetadata().getFormat();
      // Interstitial events wait at most 1 hour before sending, other kinds 4 hours.
      return TimeUnit.HOURS.toMillis(kind == AdKind.INTERSTITIAL ? 1 : 4);
    }

    final boolean isExpired() {
      return (state == EventState.LOADING && getElapsed() > TimeUnit.HOURS.toMillis(1))
          || (state == EventState.LOADED && getElapsed() > TimeUnit.DAYS.toMillis(2));
    }

    /**
     * Returns a JSON representation of this object, used when persisting the object.
     *
     * @return the JSON object, or null if serialization failed.
     */
    final String toJson() {
      try {
        JSONObject obj = new JSONObject();
        obj.put("proto",
            Base64.encodeToString(builder.build().toByteArray(), Base64.DEFAULT));
        // The state is stored by ordinal, so reordering EventState changes how saved events are
        // read back.
        obj.put("state", state.ordinal());
        return obj.toString();
      } catch (JSONException e) {
        return null;
      }
    }

    final PendingRequest toPendingRequest() {
      return new PendingRequest(builder.build(), id);
    }

    /**
     * Restores an event from a JSON representation.
     *
     * @param id The id of the event.
     * @param json The JSON serialized data.
     * @return the deserialized {@link StoredEvent}, or null if deserialization failed.
     */
    static StoredEvent fromJson(String id, String json) {
      try {
        JSONObject obj = new JSONObject(json);
        byte[] data = Base64.decode(obj.getString("proto"), Base64.DEFAULT);
        Item.ItemBuilder builder = AdProtos.Item.newBuilder().mergeFrom(data);
        StoredEvent event = new StoredEvent(builder, id);
        // An ordinal outside the enum throws ArrayIndexOutOfBoundsException, which is not caught
        // here.
        event.state = EventState.values()[obj.getInt("state")];
        return event;
      } catch (JSONException | InvalidProtocolBufferException e) {
        return null;
      }
    }

    @Override
    public final int compareTo(@NonNull StoredEvent another) {
      long diff = builder.getTime() - another.builder.getTime();
      // Comparing the difference's sign avoids the overflow a direct cast of the long to int could
      // cause.
      return diff < 0 ? -1 : diff > 0 ? 1 : 0;
    }
  }

  /**
   * Stores a request that is pending to be sent, and the event id for the request. The event id is
   * used so that the request may be removed from stored events if it was sent.
   */
  private static final class PendingRequest {
    final Item request;
    final String id;

    PendingRequest(Item request, String id) {
      this.request = request;
      this.id = id;
    }
  }
}
