/*
 * Static setters, each assigning one package-private field of a MainApplication: the analytics
 * tracker, intent resolver, settings, launch intent and auth token repository. Being in the same
 * package is what gives them access. MainApplication reads these fields once onCreate has run its
 * inject call.
 */
package app.resources;

import android.content.Intent;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker;
import com.ralnoto.tracker.legacy.utils.Preferences;

import app.auth.token.TokenRepository;

public final class MainApplicationInjector {

    public static void setAnalyticsTracker(MainApplication target, AnalyticsTracker analyticsTracker) {
        target.analyticsTracker = analyticsTracker;
    }

    public static void setRepository(MainApplication target, IntentResolver repository) {
        target.repository = repository;
    }

    public static void setSettings(MainApplication target, Preferences settings) {
        target.settings = settings;
    }

    public static void setLaunchIntent(MainApplication target, Intent launchIntent) {
        target.launchIntent = launchIntent;
    }

    public static void setAuthTokenRepository(MainApplication target, TokenRepository authTokenRepository) {
        target.authTokenRepository = authTokenRepository;
    }
}
