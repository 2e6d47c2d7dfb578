/*
 * Builds a list of displayable ad entries for a placement and hands it to the caller's callback.
 * The work is posted through MainThreadExecutor, which then asks AdCache for the placement's ads.
 * Each cached ad becomes an AdContent whose click listener forwards that ad's fields to
 * AdViewFactory.handleClick. A null cache result is replaced by a single error entry; clicking it
 * reruns the whole load with the same arguments, so a retry goes through the cache again.
 */
package com.appbrain.ads;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

import com.appbrain.cache.EventSource;
import com.appbrain.core.Callback;
import com.appbrain.core.MainThreadExecutor;

import java.util.ArrayList;
import java.util.List;

final class AdListLoader {
  static void loadAdList(@Nullable final Activity activity,
                         final EventSource eventSource,
                         final String placement,
                         final Callback callback) {
    MainThreadExecutor.post(new Runnable() {
      @Override
      public void run() {
        // The second argument to fetch is passed as null here; the placement string and event
        // source are what tell this request apart.
        AdCache.getInstance().fetch(eventSource, null, placement, new Callback<AdCache.CachedAds>() {
          @Override
          public void accept(AdCache.CachedAds ads) {
            List<BannerRenderers.AdContent> contents = new ArrayList<BannerRenderers.AdContent>();
            // A null result is the failure case; the error entry has an empty image URL because it
            // has no app to show.
            if (ads == null) {
              contents.add(new BannerRenderers.AdContent("Network error",
                  "There was a problem fetching apps, please try again later", "",
                  new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      // Retry with the same arguments.
                      loadAdList(activity, eventSource, placement, callback);
                    }
                  }));
            } else {
              // Entries keep the order getAds returns, and each listener captures its own ad, so a
              // click reports that ad's id, URL and token.
              for (final AdItem ad : ads.getAds()) {
                View.OnClickListener clickListener = new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    AdViewFactory.handleClick(activity, ad.id, ad.clickUrl, ad.trackClicks,
                        ad.packageName, ad.priority, ad.token);
                  }
                };
                contents.add(new BannerRenderers.AdContent(ad.title, ad.description, ad.imageUrl,
                    clickListener));
              }
            }

            // Reached in both branches, so the callback fires once per load, with an error entry
            // or with the ads, possibly none.
            callback.accept(contents);
          }
        });
      }
    });
  }
}
