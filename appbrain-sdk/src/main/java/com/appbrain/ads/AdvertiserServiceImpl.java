/*
 * Reports advertiser conversion events as PageMeta records sent through ReportClient, using one
 * lazily created instance. Nothing is sent before SDK initialization or while the remote "convoff"
 * setting is nonzero.
 */
package com.appbrain.ads;

import com.appbrain.AdvertiserService;
import com.appbrain.cache.CacheProtos.PageMeta;

public final class AdvertiserServiceImpl implements AdvertiserService {
	private static AdvertiserServiceImpl INSTANCE;

	/**
	 * Synchronized so concurrent first calls cannot create two instances.
	 */
	public static synchronized AdvertiserServiceImpl getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new AdvertiserServiceImpl();
		}
		return INSTANCE;
	}

	private AdvertiserServiceImpl() {
	}

	@Override
	public final void sendConversionEvent(String url, int flags) {
		if (!SdkInitializer.getInstance().isInitialized()) {
			return;
		}
		RemoteConfig config = RemoteConfig.Holder.INSTANCE;
		if (config.getInt("convoff", 0) != 0) {
			return;
		}
		// Keeps at most 20 characters: a 35-character URL is cut to its first 20, while null
		// passes through unchanged.
		if (url != null && url.length() > 20) {
			url = url.substring(0, 20);
		}
		// The current wall-clock time in milliseconds is stored as the event's last-modified
		// stamp.
		PageMeta pm = (PageMeta) PageMeta.newBuilder()
				.setLastModified(System.currentTimeMillis()).setUrl(url)
				.setFlags(flags).build();
		// Sent through the ReportClient with a 10000 ms argument.
		ReportClient.getInstance().send(pm, 10000L);
	}
}
