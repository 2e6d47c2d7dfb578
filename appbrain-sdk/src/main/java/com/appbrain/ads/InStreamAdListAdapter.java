/*
 * Wraps a ListAdapter and mixes ad rows into its rows, with InStreamAdHelper deciding where the
 * ads go. Every position is translated by toWrappedPosition: -1 marks an ad slot that the helper
 * renders, and any other value is an index into the wrapped adapter. The total count is the
 * wrapped count plus the helper's ad count. Change and invalidation events from the wrapped
 * adapter go through this adapter's own notify methods, so the helper recomputes or resets its ad
 * layout before observers are told.
 */
package com.appbrain.ads;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appbrain.AdListAdapter;
import com.appbrain.cache.EventSource;
import com.appbrain.widget.InStreamAdapter;

/**
 * An adapter that wraps another adapter and adds ads to it.
 */
final class InStreamAdListAdapter extends BaseAdapter implements AdListAdapter, InStreamAdapter {
    private final ListAdapter wrappedAdapter;
    private final InStreamAdHelper inStreamAds;

    InStreamAdListAdapter(@NonNull Context context, @NonNull ListAdapter wrappedAdapter, ViewFactory viewFactory) {
        this.wrappedAdapter = wrappedAdapter;
        inStreamAds = new InStreamAdHelper(context, viewFactory,
                EventSource.IN_STREAM_AD_LISTVIEW);
        // Sizes the ad layout for the wrapped adapter's current count before any observer exists,
        // so getCount is right from the start.
        notifyDataSetChanged();
        wrappedAdapter.registerDataSetObserver(new DataSetObserver() {
            public final void onChanged() {
                notifyDataSetChanged();
            }

            public final void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public final ListAdapter getWrappedAdapter() {
        return this.wrappedAdapter;
    }

    @Override
    public final int getItemPosition(int position) {
        return inStreamAds.toWrappedPosition(position);
    }

    public final int getCount() {
        return this.wrappedAdapter.getCount() + this.inStreamAds.getAdCount();
    }

    @Nullable
    public final Object getItem(int position) {
        int wrappedPos = this.inStreamAds.toWrappedPosition(position);
        if (wrappedPos == -1) {
            return null;
        }
        return this.wrappedAdapter.getItem(wrappedPos);
    }

    public final long getItemId(int position) {
        int wrappedPos = this.inStreamAds.toWrappedPosition(position);
        if (wrappedPos == -1) {
            return -1;
        }
        return this.wrappedAdapter.getItemId(wrappedPos);
    }

    public final boolean isEnabled(int position) {
        int wrappedPos = this.inStreamAds.toWrappedPosition(position);
        // Ad rows are always reported enabled, so they stay selectable and clickable in the list.
        if (wrappedPos == -1) {
            return true;
        }
        return this.wrappedAdapter.isEnabled(wrappedPos);
    }

    /**
     * Only the wrapped adapter's types are counted, because ad rows use -1, the type a ListView
     * ignores when recycling.
     */
    public final int getViewTypeCount() {
        return this.wrappedAdapter.getViewTypeCount();
    }

    public final int getItemViewType(int position) {
        int wrappedPos = this.inStreamAds.toWrappedPosition(position);
        // Returning -1 keeps ad views out of the ListView's recycler, so a convertView passed to
        // the wrapped adapter is never an ad view.
        if (wrappedPos == -1) {
            return -1;
        }
        return this.wrappedAdapter.getItemViewType(wrappedPos);
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        int wrappedPos = this.inStreamAds.toWrappedPosition(position);
        if (wrappedPos == -1) {
            // The ad view comes from the helper by list position and ignores convertView.
            return this.inStreamAds.getAdView(position);
        }
        return this.wrappedAdapter.getView(wrappedPos, convertView, parent);
    }

    @Override
    public final void notifyDataSetChanged() {
        // The helper is updated first, so observers woken by super already see the new getCount.
        this.inStreamAds.onDataChanged(this.wrappedAdapter.getCount());
        super.notifyDataSetChanged();
    }

    @Override
    public final void notifyDataSetInvalidated() {
        // Clears the helper's ad state before observers learn the data is invalid.
        this.inStreamAds.reset();
        super.notifyDataSetInvalidated();
    }
}
