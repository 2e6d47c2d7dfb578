/*
 * Sends experiment reports and reads back the current experiment assignments. send fills a report
 * with the size, the result flags and the experiment ids, then hands it to the report client.
 * retrieve makes sure the app state is loaded, fetches the experiment list from the update client,
 * and copies each entry into a Data record.
 */
package com.appbrain.beta;

import com.appbrain.ads.UpdateClient;
import com.appbrain.ads.ReportClient;
import com.appbrain.cache.CacheProtos.PageEntry;
import com.appbrain.cache.CacheProtos.PageList;
import com.appbrain.cache.CacheProtos.PageMeta;
import com.appbrain.cache.CacheProtos.Status;
import com.appbrain.core.AppState;
import com.appbrain.errors.ProtoException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Reporter {
  public static void send(long size, int result, List<Long> experiments) {
    PageMeta.PageMetaBuilder report = ReportClient.createReport(Status.EXPERIMENT_REPORT);
    report.setSizeBytes(size);
    report.setFlags(result);
    // The ids list holds int32 values, so each id is narrowed to an int.
    List<Integer> ids = new ArrayList<>(experiments.size());
    for (Long id : experiments) {
      ids.add(id.intValue());
    }
    report.addAllIds(ids);
    ReportClient.getInstance().send(report, true);
  }

  /**
   * A ProtoException from the fetch is rethrown wrapped in an IOException, so callers handle a
   * single checked exception type.
   */
  public static List<Data> retrieve() throws IOException {
    AppState.getInstance().ensureLoaded();
    PageList experiments;
    try {
      experiments = UpdateClient.getInstance().getExperiments();
    } catch (ProtoException e) {
      throw new IOException(e);
    }
    // The list is presized to the entry count, and the records keep the server's entry order.
    List<Data> results = new ArrayList<>(experiments.getEntriesCount());
    for (PageEntry entry : experiments.getEntriesList()) {
      Data result = new Data();
      // Each entry's timestamp becomes hash, its page count becomes arm, and its offsets list
      // becomes tags.
      result.hash = entry.getTimestamp();
      result.arm = entry.getPageCount();
      result.tags = entry.getOffsetsList();
      results.add(result);
    }
    return results;
  }

  public static class Data {
    public long hash;
    public int arm;
    public List tags;

    @Override
    public String toString() {
      return "Data{" +
          "hash=" + hash +
          ", arm=" + arm +
          ", tags=" + tags +
          '}';
    }
  }
}
