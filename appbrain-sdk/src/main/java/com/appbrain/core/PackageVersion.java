package com.appbrain.core;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.util.Base64;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Access to patched version information of our packages.
 */
public final class PackageVersion {
    private static final List<String> PREFIXES = Collections.unmodifiableList(Arrays
            .asList("com.appspot.examplestudio.", "com.examplegames.", "com.appbrain.",
                    "com.example_studio."));

    /**
     * Return the version code of the given package. For the Play Store package
     * only, additionally verifies that the version is the official release, by
     * checking the package signature. If the version is not official,
     * the version will be made negative.
     */
    public static int getVersionCode(String packageName) {
        PackageInfo packageInfo = null;
        try {
            boolean official = true;
            boolean isPlayStore = packageName.equals("com.android.vending");
            // Signature data is requested only for the Play Store package. It uses the
            // signing-certificates flag on API 28 and up, and the old flag before that.
            int pi = isPlayStore ? Build.VERSION.SDK_INT >= 28 ?
                    PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES : 0;
            packageInfo = PackageUtil.getPackageManager().getPackageInfo(packageName, pi);
            if (isPlayStore) {
                Signature[] signatures;
                if (Build.VERSION.SDK_INT >= 28) {
                    SigningInfo signingInfo = packageInfo.signingInfo;
                    // With several signers, all current signers are checked. Otherwise the whole
                    // rotation history is checked.
                    signatures = signingInfo.hasMultipleSigners()
                            ? signingInfo.getApkContentsSigners() : signingInfo.getSigningCertificateHistory();
                } else {
                    signatures = packageInfo.signatures;
                }
                String keyHash = "zen2II1nK1Sx2swLcCn16w";
                // Counts as official only if some certificate digest, encoded as unpadded URL-safe
                // Base64, matches the expected value.
                official = false;
                for (Signature s : signatures) {
                    byte[] digest = Hasher.digest(s.toByteArray());
                    if (keyHash.equals(Base64.encodeToString(digest, 11))) {
                        official = true;
                        break;
                    }
                }
                if (!official) {
                    // An unofficial build keeps its version number but negated. For example, 1234
                    // becomes -1234, which can be told apart from -1.
                    packageInfo.versionCode = -packageInfo.versionCode;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            packageInfo = null;
        }
        // Returns -1 when the package is missing or anything fails.
        return packageInfo == null ? -1 : packageInfo.versionCode;
    }

    /**
     * Strips a known prefix from the package name, or returns null if none matches.
     */
    public static String stripPrefix(String packageName) {
        // The first matching prefix in list order wins.
        for (String prefix : PREFIXES) {
            if (packageName.startsWith(prefix)) {
                return packageName.substring(prefix.length());
            }
        }
        return null;
    }

}
