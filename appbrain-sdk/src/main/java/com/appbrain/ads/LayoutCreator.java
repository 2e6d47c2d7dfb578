package com.appbrain.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.appbrain.AdListAdapter;

/**
 * Creates the ad layouts of a list from the app's layout resource.
 */
final class LayoutCreator implements AdListAdapter.AdLayoutCreator {
    private final Context context;
    private final int layoutResId;

    LayoutCreator(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
    }

    @Override
    public final View createLayout() {
        // A null root returns the inflated view unattached, and the resource's top-level layout_
        // attributes are not applied.
        return LayoutInflater.from(context).inflate(layoutResId, null);
    }
}
