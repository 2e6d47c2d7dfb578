/* Stand-in for MoPub's AdData (com.mopub.mobileads): only what the project calls. */
package com.mopub.mobileads;

import java.util.Map;

/** What MoPub hands an ad network with a load: the slot's size in dp and the ad unit's extras. */
public class AdData {
    private final Integer adWidth;
    private final Integer adHeight;
    private final Map<String, String> extras;

    public AdData(Integer adWidth, Integer adHeight, Map<String, String> extras) {
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.extras = extras;
    }

    public Integer getAdWidth() {
        return adWidth;
    }

    public Integer getAdHeight() {
        return adHeight;
    }

    public Map<String, String> getExtras() {
        return extras;
    }
}
