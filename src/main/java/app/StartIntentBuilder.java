package app;

import android.content.Intent;

import com.ralnoto.tracker.shared.features.welcome.ui.WolWelcomeActivity;

import app.resources.MainApplication;

/**
 * Builds the intent that a restart of the task starts from: the welcome screen, which reads the
 * restart extras (IS_DEACTIVATED, WelcomeActivity:HANDLE_WEB_LOGOUT). Written from its callers
 * (BaseAccAuthActivity.restart/createStartIntent, EventActivity.restartTaskRoot); callers set the
 * flags and extras themselves.
 */
public class StartIntentBuilder {

    public Intent build() {
        return new Intent(MainApplication.getInstance(), WolWelcomeActivity.class);
    }
}
