/*
 * Keeps a bounded list or a keyed map of protobuf messages in one shared-preferences string each,
 * behind the standard List and Map interfaces. Both types read their string lazily on the first
 * call to any method and then work on the in-memory copy. Each mutating method writes the full
 * collection back. Iterators, sublists and key or entry views are backed by that copy, so changes
 * made through them reach preferences only on the next save by a mutating method.
 */
package com.appbrain.ads;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.appbrain.core.AppState;
import com.appbrain.core.Logger;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Wrappers for storing java.util.List and java.util.Map in shared preferences. Each value in the
 * collection is a proto serialized and stored as a base64 string. When the collection gets accessed
 * for the first time, we go over all the protos and parse them, and when a change gets made to it,
 * the whole collection gets re-serialized into shared preferences. This should therefore not be
 * used with large collections.
 */
final class PrefListStore {

  /**
   * Stores one base64 proto per line, keeps at most maxSize entries, and drops from the front when
   * over.
   */
  static final class PrefList<Proto extends MessageLite> implements List<Proto> {
    private final String key;
    /**
     * Parses each decoded line; the result is cast to Proto without a check.
     */
    private final Parser parser;
    /**
     * Fixed at 32; checked after loading and after every add, not after set, which leaves the size
     * unchanged.
     */
    private final int maxSize;

    /**
     * Null until the first call; from then on the only copy the methods read and save writes.
     */
    private List<Proto> list;

    PrefList(String key, Parser parser) {
      this.key = key;
      this.parser = parser;
      maxSize = 32;
    }

    @Override
    public int size() {
      load();
      return list.size();
    }

    @Override
    public boolean isEmpty() {
      load();
      return list.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
      load();
      return list.contains(o);
    }

    @NonNull
    public Iterator<Proto> iterator() {
      load();
      return list.iterator();
    }

    @NonNull
    public Object[] toArray() {
      load();
      return list.toArray();
    }

    @NonNull
    public Object[] toArray(@NonNull Object[] a) {
      load();
      return list.toArray(a);
    }

    /**
     * Returns the result of list.add even if trimming follows: with 32 entries, adding makes 33
     * and the first entry is dropped while the new one stays at the end.
     */
    public boolean add(Proto proto) {
      load();
      boolean added = list.add(proto);
      enforceLimit("add");
      save();
      return added;
    }

    /**
     * Writes only when something was removed.
     */
    public boolean remove(Object o) {
      load();
      if (list.remove(o)) {
        save();
        return true;
      }
      return false;
    }

    public boolean containsAll(@NonNull Collection<?> c) {
      load();
      return list.containsAll(c);
    }

    public boolean addAll(@NonNull Collection<? extends Proto> c) {
      load();
      if (list.addAll(c)) {
        enforceLimit("addAll");
        save();
        return true;
      }
      return false;
    }

    public boolean addAll(int index, @NonNull Collection<? extends Proto> c) {
      load();
      if (list.addAll(index, c)) {
        enforceLimit("addAll");
        save();
        return true;
      }
      return false;
    }

    public boolean removeAll(@NonNull Collection<?> c) {
      load();
      if (list.removeAll(c)) {
        save();
        return true;
      }
      return false;
    }

    public boolean retainAll(@NonNull Collection<?> c) {
      load();
      if (list.retainAll(c)) {
        save();
        return true;
      }
      return false;
    }

    public void clear() {
      load();
      list.clear();
      save();
    }

    public Proto get(int index) {
      load();
      return list.get(index);
    }

    public Proto set(int index, Proto element) {
      load();
      Proto item = list.set(index, element);
      save();
      return item;
    }

    /**
     * The limit runs after insertion, so inserting at index 0 into a full list drops the element
     * just inserted.
     */
    public void add(int index, Proto element) {
      load();
      list.add(index, element);
      enforceLimit("add_index");
      save();
    }

    public Proto remove(int index) {
      load();
      Proto item = list.remove(index);
      save();
      return item;
    }

    public int indexOf(Object o) {
      load();
      return list.indexOf(o);
    }

    public int lastIndexOf(Object o) {
      load();
      return list.lastIndexOf(o);
    }

    /**
     * Edits made through this iterator are not written to preferences by themselves.
     */
    public ListIterator<Proto> listIterator() {
      load();
      return list.listIterator();
    }

    @NonNull
    public ListIterator<Proto> listIterator(int index) {
      load();
      return list.listIterator(index);
    }

    @NonNull
    public List<Proto> subList(int fromIndex, int toIndex) {
      load();
      return list.subList(fromIndex, toIndex);
    }

    /**
     * A missing key reads as "", which splits into one empty part that decodeProto turns into
     * null, so the list starts empty. Lines that fail to decode are skipped. Trimming here is not
     * saved; the stored string keeps the extra lines until the next write.
     */
    private void load() {
      if (list == null) {
        list = new ArrayList<Proto>();
        String[] parts = AppState.getInstance().getPrefs().getString(key, "").split("\n");
        for (String part : parts) {
          Proto sub = (Proto) decodeProto(parser, part);
          if (sub != null) {
            list.add(sub);
          }
        }
        enforceLimit("init");
      }
    }

    /**
     * With 35 entries, excess is 3 and index 0 is removed three times, leaving the newest 32.
     */
    private void enforceLimit(String location) {
      if (list.size() > maxSize) {
        Logger.warn("Collection size was " + list.size() + ", > " + maxSize + " @" + location);
        // The oldest entries, at the front, go first.
        int excess = list.size() - maxSize;
        for (int i = 0; i < excess; i++) {
          list.remove(0);
        }
      }
    }

    /**
     * NO_WRAP keeps each encoded proto on a single line, so the newline split in load recovers
     * exactly one entry per line; two protos are stored as "A\nB".
     */
    private void save() {
      StringBuilder all = new StringBuilder();
      for (Proto proto : list) {
        if (all.length() > 0) {
          all.append("\n");
        }
        String part = Base64.encodeToString(proto.toByteArray(), Base64.NO_WRAP);
        all.append(part);
      }
      AppState.apply(
          AppState.getInstance().getPrefs().edit().putString(key, all.toString()));
    }
  }

  /**
   * Stores one "key base64" pair per line, with no size limit.
   */
  static final class PrefMap<Proto extends MessageLite> implements Map<String, Proto> {
    private final String key;
    private final Parser parser;

    private Map<String, Proto> map;

    PrefMap(String key, Parser parser) {
      this.key = key;
      this.parser = parser;
    }

    @Override
    public int size() {
      load();
      return map.size();
    }

    @Override
    public boolean isEmpty() {
      load();
      return map.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
      load();
      return map.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
      load();
      return map.containsValue(value);
    }

    @Override
    public Proto get(Object key) {
      load();
      return map.get(key);
    }

    @Override
    public Proto put(String key, Proto value) {
      load();
      Proto proto = map.put(key, value);
      save();
      return proto;
    }

    /**
     * Saves even when the key was absent.
     */
    @Override
    public Proto remove(Object key) {
      load();
      Proto item = map.remove(key);
      save();
      return item;
    }

    @Override
    public void putAll(@NonNull Map<? extends String, ? extends Proto> m) {
      load();
      map.putAll(m);
      save();
    }

    @Override
    public void clear() {
      load();
      map.clear();
      save();
    }

    @NonNull
    @Override
    public Set<String> keySet() {
      load();
      return map.keySet();
    }

    @NonNull
    @Override
    public Collection<Proto> values() {
      load();
      return map.values();
    }

    @NonNull
    @Override
    public Set<Entry<String, Proto>> entrySet() {
      load();
      return map.entrySet();
    }

    /**
     * Each line is split at its first space only. A line with no space, an empty key or a value
     * that fails to decode is dropped.
     */
    private void load() {
      if (map == null) {
        map = new HashMap<String, Proto>();
        String[] parts = AppState.getInstance().getPrefs().getString(key, "").split("\n");
        for (String part : parts) {
          String[] idProto = part.split(" ", 2);
          if (idProto.length == 2) {
            Proto sub = (Proto) decodeProto(parser, idProto[1]);
            if (idProto[0].length() > 0 && sub != null) {
              map.put(idProto[0], sub);
            }
          }
        }
      }
    }

    /**
     * HashMap iteration order decides the order of the stored lines, so it carries no meaning.
     */
    private void save() {
      StringBuilder all = new StringBuilder();
      for (Entry<String, Proto> entry : map.entrySet()) {
        if (all.length() > 0) {
          all.append("\n");
        }
        String part = Base64.encodeToString(entry.getValue().toByteArray(), Base64.NO_WRAP);
        all.append(entry.getKey()).append(" ").append(part);
      }
      AppState.apply(
          AppState.getInstance().getPrefs().edit().putString(key, all.toString()));
    }
  }

  /**
   * Returns null for blank input. Any exception from decoding or parsing is logged and turned into
   * null, so one corrupt line costs one entry rather than the whole collection.
   */
  private static Object decodeProto(Parser parser, String b64) {
    if (b64.trim().isEmpty()) {
      return null;
    }
    try {
      byte[] b = Base64.decode(b64, Base64.NO_WRAP);
      return parser.parseFrom(b);
    } catch (Exception e) {
      Logger.warn("Couldn't decode proto in preflist " + e.getMessage());
    }
    return null;
  }
}
