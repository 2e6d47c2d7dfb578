/*
 * Implements the public ad service as one eagerly created instance that forwards each call to a
 * collaborator. Interstitial calls build an InterstitialBuilder, offer-wall calls go to OfferWall,
 * list wrapping picks an adapter class, and user data or child-directed flags go to
 * RequestInfoBuilder. Click hooks installed on views and menu items route through
 * showOfferWallFromApp, which does nothing until SdkInitializer reports initialization. The
 * return-to-app choice is persisted as an enum ordinal in the app's preference store.
 */
package com.appbrain.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;

import com.appbrain.AdListAdapter;
import com.appbrain.AdOptions;
import com.appbrain.AdService;
import com.appbrain.AppBrainUserData;
import com.appbrain.InterstitialBuilder;
import com.appbrain.cache.EventSource;
import com.appbrain.core.AppProperties;
import com.appbrain.core.AppState;
import com.appbrain.core.MainThreadExecutor;
import com.appbrain.core.PrefStore;

public final class AdServiceImpl implements AdService {
    /**
     * Created when the class loads, so getInstance needs no locking and always returns this same
     * object.
     */
    private static final AdServiceImpl INSTANCE = new AdServiceImpl();

	public static AdServiceImpl getInstance() {
		return INSTANCE;
	}

	private AdServiceImpl() {
	}

	@Override
	public final boolean shouldShowInterstitial(Context context) {
		AdGate adGate = AdGate.getInstance();
		// Answers from the offer-wall config checked by AdGate; the context argument is not used.
		return adGate.isOfferAllowed(adGate.getOfferwallConfig());
	}

	@Override
	public final boolean maybeShowInterstitial(Context context) {
		return InterstitialBuilder.create().maybeShow(context);
	}

	@Override
	public final boolean maybeShowInterstitial(Context context,
			AdOptions options) {
		return InterstitialBuilder.create(options).maybeShow(context);
	}

	@Override
	public final boolean showInterstitial(Context context) {
		return InterstitialBuilder.create().show(context);
	}

	@Override
	public final boolean showInterstitial(Context context, AdOptions options) {
		return InterstitialBuilder.create(options).show(context);
	}

	@Override
	public final void showOfferWall(Context context) {
		// Goes straight to OfferWall without the initialization check that showOfferWallFromApp
		// applies to click-driven opens.
		OfferWall.show(MainThreadExecutor.getActivity(context));
	}

	@Override
	public final void setOfferWallClickListener(final Context context,
			View button) {
		// A null listener means a click only opens the offer wall.
		setOfferWallClickListener(context, button, null);
	}

	@Override
	public final void setOfferWallClickListener(final Context context,
			View button, final View.OnClickListener listener) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// The offer wall is requested first, with no analytics source and retry allowed,
				// and only then is the app's own listener called.
				showOfferWallFromApp(context, null, true);
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}

	@Override
	public final void setOfferWallMenuItemClickListener(final Context context,
			MenuItem item) {
		setOfferWallMenuItemClickListener(context, item, null);
	}

	@Override
	public final void setOfferWallMenuItemClickListener(final Context context,
			MenuItem item, final MenuItem.OnMenuItemClickListener listener) {
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public final boolean onMenuItemClick(MenuItem item) {
				// Tags the request with "menu"; the click counts as consumed when no listener is
				// given, otherwise the listener's return value decides.
				showOfferWallFromApp(context, "menu", true);
				return (listener == null || listener.onMenuItemClick(item));
			}
		});
	}

	@Override
	public final String getOfferWallButtonLabel(Context context) {
		// Reads localized entry 4 in the language AppProperties reports; the context is not used.
		return LocalizedStrings.getString(4, AppProperties
						.get().getLanguage());
	}

	@Override
	public final AdListAdapter wrapListAdapter(Context context,
			ListAdapter parentAdapter) {
		return createListAdapter(context, parentAdapter, new ViewFactory());
	}

	@Override
	public final AdListAdapter wrapListAdapter(final Context context,
			ListAdapter parentAdapter, final int layoutId, int offset,
			int intervalCount, int adLimit) {
		// Android never assigns resource ID 0, so it is rejected before any adapter or
		// LayoutCreator is built.
		if (layoutId == 0) {
			throw new IllegalArgumentException("Layout ID is missing");
		}
		return createListAdapter(context, parentAdapter, ViewFactory.create(
				new LayoutCreator(context, layoutId), offset, intervalCount,
				adLimit));
	}

	@Override
	public final AdListAdapter wrapListAdapter(Context context,
			ListAdapter parentAdapter, AdListAdapter.AdLayoutCreator adCreator,
			int offset, int intervalCount, int adLimit) {
		return createListAdapter(context, parentAdapter, ViewFactory.create(
				adCreator, offset, intervalCount, adLimit));
	}

	private static AdListAdapter createListAdapter(Context context,
			ListAdapter parentAdapter, ViewFactory viewFactory) {
		// With no parent adapter the result is a standalone AdListViewAdapter; otherwise
		// InStreamAdListAdapter wraps the parent.
		Activity activity = MainThreadExecutor.getActivity(context);
		if (parentAdapter == null) {
			return new AdListViewAdapter(activity, viewFactory);
		} else {
			return new InStreamAdListAdapter(activity, parentAdapter,
					viewFactory);
		}
	}

	@Override
	public final void setUserData(AppBrainUserData userData) {
		RequestInfoBuilder.setUserData(userData);
	}

	@Override
	public final void tagForChildDirectedTreatment(
			boolean tagChildDirectedTreatment) {
		// The child-directed flag is passed on through RequestInfoBuilder.setChildDirected.
		RequestInfoBuilder.setChildDirected(tagChildDirectedTreatment);
	}

	@Override
	public final void setPopupBorder(int color, BorderSize size) {
		AppBrainScreen.setBorder(color, size);
	}

	@Override
	public final void setReturnToAppInterstitial(ReturnToAppConfig config) {
		// Null falls back to FROM_DASHBOARD, the same value used as the default when nothing is
		// stored.
		if (config == null) {
			config = ReturnToAppConfig.FROM_DASHBOARD;
		}
		RemoteConfig currentConfig = RemoteConfig.Holder.INSTANCE;
		PrefStore prefs = AppState.getInstance().getPrefs();
		// The preference holds the enum ordinal, so reordering ReturnToAppConfig changes what
		// stored values mean. It is written only when the value differs: with nothing stored,
		// passing FROM_DASHBOARD writes nothing.
		if (config != ReturnToAppConfig.values()[prefs.getInt("usrcmbtr_conf",
				ReturnToAppConfig.FROM_DASHBOARD.ordinal())]) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("usrcmbtr_conf", config.ordinal());
			AppState.apply(edit);
		}
	}

	@Override
	public final void unityOfferWallButtonClick(Context context) {
		// Acts only when the offer wall reports ready, and disables retry for this open.
		if (OfferWall.isReady()) {
			showOfferWallFromApp(context, null, false);
		}
	}

	/**
	 * Shows the offer wall. Optionally includes a source message.
	 */
	private static void showOfferWallFromApp(Context context, String source,
			boolean allowRetry) {
		// Before initialization the request is dropped without any callback.
		if (SdkInitializer.getInstance().isInitialized()) {
			AdOptions options = new AdOptions();
			if (source != null) {
				options.setAnalyticsString(source);
			}
			OfferWall.Request request = new OfferWall.Request(
					new InterstitialOptions(options),
					EventSource.DIRECT_CLICK);
			// Retry is set on the request after construction because the constructor takes only
			// the options and event source.
			request.allowRetry = allowRetry;
			OfferWall.show(MainThreadExecutor.getActivity(context), request);
		}
	}
}
