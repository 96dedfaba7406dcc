package com.ralnoto.tracker.legacy.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import app.analytics.events.ScreenEventType;
import app.resources.MainApplication;

import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.zaldatix.mobile.mywellbeing.R;

/**
 * Native login: user name and password, signed in through BaseAccAuthActivity.login, which stores
 * the account and runs the post-login chain to the home screen; a refused sign-in is shown by
 * ApiErrors.showAuthError. Written from its callers (BaseAccAuthActivity.onLoginClicked,
 * DefaultDeeplinkingActivity, MeOverviewEvent) and the login code of BaseAccAuthActivity.
 */
public class LoginActivity extends BaseAccAuthActivity {

    private View rootView;
    private EditText usernameField;
    private EditText passwordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        rootView = findViewById(R.id.login_root);
        usernameField = findViewById(R.id.login_username);
        passwordField = findViewById(R.id.login_password);
        findViewById(R.id.login_button).setOnClickListener(this::onLoginButtonClick);

        MainApplication.getInstance().getAnalyticsTracker().trackScreen(ScreenEventType.LOGIN_SCREEN_CREATED,
                TrackingState.of(this.getClass(), this.getClass()));
    }

    private void onLoginButtonClick(View view) {
        login(false);
    }

    /**
     * After a login the base class reports the stage; this screen then goes on to the main screen.
     */
    @Override
    protected void setLoginStage(boolean loginStage) {
        proceedToMain();
    }

    @Override
    protected View getRootView() {
        return rootView;
    }

    @Nullable
    @Override
    protected String getUsername() {
        String text = usernameField.getText().toString().trim();
        return text.isEmpty() ? null : text;
    }

    @Nullable
    @Override
    protected String getPassword() {
        String text = passwordField.getText().toString();
        return text.isEmpty() ? null : text;
    }
}
