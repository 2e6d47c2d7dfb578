/*
 * Builds one vertical screen in code from SDK parts: a banner, an interstitial button, an
 * offer-wall button and a list wrapped to carry ads, with every banner and interstitial callback
 * passed to log. The run classes read the public fields and events to press buttons and check what
 * the SDK did.
 */
package com.appbrain.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;
import com.appbrain.InterstitialBuilder;
import com.appbrain.InterstitialListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An app's screen that uses the SDK's public API: a banner on top, a button that shows an
 * interstitial, an offer-wall button and a list with ads among its items. What the SDK reports
 * goes to the log (System.out) and to {@link #events}.
 */
public class ExampleActivity extends Activity {
    /**
     * Every logged line in order; a copy-on-write list lets readers iterate while callbacks
     * append, and being static it is reachable without the activity.
     */
    static final List<String> events = new CopyOnWriteArrayList<>();
    AppBrainBanner banner;
    Button interstitialButton;
    Button offerWallButton;
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        // Its listener only logs, so the tests learn of banner results and clicks from events.
        banner = new AppBrainBanner(this);
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onClick() {
                log("banner onClick");
            }

            @Override
            public void onAdRequestDone(boolean adWillBeShown) {
                log("banner onAdRequestDone(" + adWillBeShown + ")");
            }
        });
        layout.addView(banner);

        // Preloaded when the screen is created so the button can show it at once; the listener
        // logs each of the five callbacks.
        final InterstitialBuilder interstitial = InterstitialBuilder.create()
                .setListener(new InterstitialListener() {
                    @Override
                    public void onAdLoaded() {
                        log("interstitial onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(InterstitialError error) {
                        log("interstitial onAdFailedToLoad(" + error + ")");
                    }

                    @Override
                    public void onPresented() {
                        log("interstitial onPresented");
                    }

                    @Override
                    public void onClick() {
                        log("interstitial onClick");
                    }

                    @Override
                    public void onDismissed(boolean accepted) {
                        log("interstitial onDismissed(" + accepted + ")");
                    }
                }).preload(this);
        interstitialButton = new Button(this);
        interstitialButton.setText("Show interstitial");
        // The value show returns is logged with the click.
        interstitialButton.setOnClickListener(v -> log("interstitial show: " + interstitial.show(this)));
        layout.addView(interstitialButton);

        offerWallButton = new Button(this);
        // Both the label and what a click does come from the SDK.
        offerWallButton.setText(AppBrain.getAds().getOfferWallButtonLabel(this));
        AppBrain.getAds().setOfferWallClickListener(this, offerWallButton);
        layout.addView(offerWallButton);

        // Twelve items, "Item 1" to "Item 12"; a count above 12 on the wrapped adapter means ad
        // rows were put in.
        String[] items = new String[12];
        for (int i = 0; i < items.length; i++) {
            items[i] = "Item " + (i + 1);
        }
        list = new ListView(this);
        list.setAdapter(AppBrain.getAds().wrapListAdapter(this,
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items)));
        // Height 0 with weight 1 makes the list take the height left below the other views.
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }

    static void log(String line) {
        events.add(line);
        System.out.println("[example] " + line);
    }
}
