/*
 * List adapter that starts loading ads as soon as it is constructed and stays empty until the
 * load's callback delivers the entries. The callback swaps in the new list and calls
 * notifyDataSetChanged, which makes the list widget ask getCount again and build rows with the
 * ViewFactory.
 */
package com.appbrain.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.appbrain.AdListAdapter;
import com.appbrain.cache.EventSource;
import com.appbrain.core.Callback;
import com.appbrain.core.MainThreadExecutor;

import java.util.List;

final class AdListViewAdapter extends BaseAdapter implements AdListAdapter {
  /**
   * Null until the load callback runs; each callback replaces the whole list, including a retry
   * triggered by the error entry.
   */
  List<BannerRenderers.AdContent> items;

  private final Context context;
  private final ViewFactory viewFactory;

  AdListViewAdapter(Context context, ViewFactory viewFactory) {
    this.context = context;
    this.viewFactory = viewFactory;
    // The activity comes from the context and may be null; the loader accepts that and passes it
    // on to the click handler.
    AdListLoader.loadAdList(
        MainThreadExecutor.getActivity(context),
        EventSource.ADLIST_LISTVIEW,
        "listview",
        new Callback<List<BannerRenderers.AdContent>>() {
          @Override
          public void accept(List<BannerRenderers.AdContent> adContents) {
            items = adContents;
            notifyDataSetChanged();
          }
        });
  }

  @Override
  public int getItemPosition(int position) {
    return -1;
  }

  @Override
  public ListAdapter getWrappedAdapter() {
    return null;
  }

  @Override
  public int getCount() {
    // Reports zero before the first callback, so the list widget does not call getItem or getView
    // while items is still null.
    return items == null ? 0 : items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are positions, so they carry no identity across a list replacement.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // convertView is ignored; every call asks the factory for a fresh view.
    BannerRenderers.AdContent adContent = items.get(position);

    return viewFactory.createView(context, adContent);
  }
}
