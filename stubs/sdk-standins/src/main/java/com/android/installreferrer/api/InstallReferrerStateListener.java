/* Stand-in for the Play Install Referrer library's InstallReferrerStateListener (com.android.installreferrer.api): only what the project calls. */
package com.android.installreferrer.api;

/** Hears how a connection to the referrer service went. */
public interface InstallReferrerStateListener {
    /** {@code responseCode} is one of {@link InstallReferrerClient.InstallReferrerResponse}. */
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
