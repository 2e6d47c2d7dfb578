/* Stand-in for the Play Install Referrer library's InstallReferrerClient (com.android.installreferrer.api): only what the project calls. */
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A client of the referrer service. A connection is set up at once and answered on the main
 * thread; the service tells of an organic install unless a test has set a referrer with
 * {@link #setTestReferrer}.
 */
public final class InstallReferrerClient {
    /** The codes {@link InstallReferrerStateListener#onInstallReferrerSetupFinished} receives. */
    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        /**
         * DEVELOPER_ERROR is 1 in this stub. In the Play Install Referrer library it is 3, and 1
         * is SERVICE_UNAVAILABLE.
         */
        public static final int DEVELOPER_ERROR = 1;

        private InstallReferrerResponse() {
        }
    }

    public static final class Builder {
        private Builder() {
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    private static volatile ReferrerDetails details =
            new ReferrerDetails("utm_source=google-play&utm_medium=organic", 0, 0);

    private boolean connected;

    private InstallReferrerClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Sets what the service answers from now on. */
    public static void setTestReferrer(String installReferrer, long referrerClickTimestampSeconds,
            long installBeginTimestampSeconds) {
        details = new ReferrerDetails(installReferrer, referrerClickTimestampSeconds,
                installBeginTimestampSeconds);
    }

    public void startConnection(InstallReferrerStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            connected = true;
            listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
        });
    }

    /** @throws IllegalStateException when not connected */
    public ReferrerDetails getInstallReferrer() {
        if (!connected) {
            throw new IllegalStateException("Not connected to the referrer service");
        }
        return details;
    }

    public void endConnection() {
        connected = false;
    }
}
