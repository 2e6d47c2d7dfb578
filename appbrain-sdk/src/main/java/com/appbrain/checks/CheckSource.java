package com.appbrain.checks;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.appbrain.core.AppContext;
import com.appbrain.core.Hasher;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the values of the integrity check: the SDK level of the device and digests of the
 * app's signing certificates.
 */
public final class CheckSource {
    /**
     * This is the device's runtime platform level, not the app's target SDK.
     */
    public int getSdkLevel() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Returns one digest per signing certificate; empty when the package manager gives none.
     */
    public List<byte[]> getCertificateDigests() {
        // Starts empty so that every failure path returns an empty list rather than null.
        List<byte[]> digests = new ArrayList<>();
        Context context = AppContext.get();
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null) {
                for (Signature signature : signatures) {
                    // Each certificate's encoded bytes are hashed, and the list keeps the order
                    // the package manager returns.
                    digests.add(Hasher.digest(signature.toByteArray()));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Our own package is always found; no certificate is sent if it is not.
        }
        return digests;
    }
}
