/* Stand-in for MoPub's LifecycleListener (com.mopub.common): only what the project calls. */
package com.mopub.common;

/** What an ad network hears of its activity's lifecycle; the project hands none out. */
public interface LifecycleListener {
}
