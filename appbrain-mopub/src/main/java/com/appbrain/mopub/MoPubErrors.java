package com.appbrain.mopub;

import com.appbrain.events.MediationError;
import com.mopub.mobileads.MoPubErrorCode;

/**
 * Maps MoPub's error codes onto mediation results, as the AdMob adapters do: only no fill is
 * NO_FILL, anything else is ERROR.
 */
final class MoPubErrors {
    private MoPubErrors() {
    }

    /**
     * A null code also maps to ERROR, because only NETWORK_NO_FILL compares equal.
     */
    static MediationError toMediationResult(MoPubErrorCode errorCode) {
        return errorCode == MoPubErrorCode.NETWORK_NO_FILL ? MediationError.NO_FILL : MediationError.ERROR;
    }
}
