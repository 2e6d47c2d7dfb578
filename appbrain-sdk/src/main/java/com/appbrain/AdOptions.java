package com.appbrain;

/**
 * Options of an interstitial ad: ad id, listener, screen and analytics string.
 */
public class AdOptions {

    /**
     * Where the interstitial is shown: the SDK's full-screen activity or a dialog over the
     * current activity. Parsed by name from the server's mediation settings.
     */
    public enum ScreenType {
        FULLSCREEN, DIALOG
    }

    /**
     * Kind of ad; SMART lets the SDK choose.
     */
    public enum Type {
        SMART
    }

    /**
     * Colours of the ad; SMART lets the SDK choose.
     */
    public enum Theme {
        SMART, LIGHT, DARK
    }

    /**
     * Setters store values as given, with no checks; InterstitialBuilder.setAdId is where ids of
     * another kind are turned away.
     */
    private AdId adId;
    private InterstitialListener listener;
    private ScreenType screenType;
    private String analyticsString;
    /**
     * Type and theme are final and have no setters, so every options object reports SMART for
     * both.
     */
    private final Type type = Type.SMART;
    private final Theme theme = Theme.SMART;

    public void setAdId(AdId adId) {
        this.adId = adId;
    }

    public AdId getAdId() {
        return adId;
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public InterstitialListener getListener() {
        return listener;
    }

    /**
     * Null (the default) lets the SDK choose the screen.
     */
    public void setScreenType(ScreenType screenType) {
        this.screenType = screenType;
    }

    public ScreenType getScreenType() {
        return screenType;
    }

    public void setAnalyticsString(String analyticsString) {
        this.analyticsString = analyticsString;
    }

    public String getAnalyticsString() {
        return analyticsString;
    }

    public Type getType() {
        return type;
    }

    public Theme getTheme() {
        return theme;
    }
}
