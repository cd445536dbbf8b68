/*
 * Enumerates the analytics event kinds, each carrying the lowercase, underscore-separated string
 * that getAnalyticsType returns for it.
 */
package aero.panasonic.inflight.services.analytics;

/**
 * Represents the type of analytics.
 */
public enum AnalyticsType {
    SCREEN_CHANGE("screen_change"),
    LANGUAGE_CHANGE("language_change"),
    APPLICATION_STATE("application_state"),
    GAME_STATE("game_state");

    private String mAnalyticsType;

    AnalyticsType(final String analyticsType) {
        mAnalyticsType = analyticsType;
    }

    public final String getAnalyticsType() {
        return mAnalyticsType;
    }
}
