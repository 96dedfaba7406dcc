package com.ralnoto.tracker.legacy.features.entercode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.utils.ApiErrors;

import app.analytics.events.ScreenEventType;
import app.resources.MainApplication;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Entering a licence code from the settings (membership screen, "licensecode" deep link): the
 * code is sent to the server as the user's subscription code (SubscriptionRepository.submitCode);
 * the screen closes once the server accepted it. Written from its callers and its base, the
 * code-entry screen app.manual.BaseActivity, like RegistrationEnterCodeActivity.
 */
public class SettingsEnterCodeActivity extends app.manual.BaseActivity {

    public static void start(@NonNull Activity activity) {
        activity.startActivity(new Intent(activity, SettingsEnterCodeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getInstance().getAnalyticsTracker().track(ScreenEventType.SETTINGS_ENTER_CODE_SCREEN_CREATED,
                TrackingState.of(this.getClass(), getClass()));
    }

    /**
     * Sends the entered code; done runs when the request has ended either way, which ends the
     * loading state of the submit button.
     */
    @Override
    protected void runDelayed(Runnable done) {
        disposables.add(presenter.submitCode(getInputText())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(done::run)
                .subscribe(subscription -> {
                            setResult(RESULT_OK);
                            finish();
                        },
                        error -> ApiErrors.showErrorUnlessOffline(error, getInputView(), null)));
    }
}
