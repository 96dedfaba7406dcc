/*
 * Shows the address the user must confirm and lets the user check again. Each check reloads the
 * user profile from the server and finishes through the base activity's tracking result once the
 * profile reports the address confirmed. onCreate runs one silent check, and the check button runs
 * a check that reports a still pending address.
 */
package app.mfa;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.zaldatix.mobile.mywellbeing.R;

import app.net.links.NetworkClients;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The e-mail confirmation step of the login that navigation.StartupNavigator opens: shows the
 * address to confirm; the check button reloads the profile and goes home once the server reports
 * the address confirmed. Written from StartupNavigator's callers (BaseAccAuthActivity,
 * MfaActivity, ProfileEditFragment) and the profile's emailConfirmed field.
 */
public class EmailConfirmationActivity extends BaseAccAuthActivity {

    private View rootView;
    private TextView addressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_confirmation);
        rootView = findViewById(android.R.id.content);
        addressView = findViewById(R.id.email_confirmation_address);
        findViewById(R.id.email_confirmation_check).setOnClickListener(v -> checkConfirmed(true));
        // Silent first check: a pending address shows no message, and only an already confirmed
        // address moves on.
        checkConfirmed(false);
    }

    private void checkConfirmed(boolean userAsked) {
        // Kept in the inherited disposables. On error, showErrorUnlessOffline gets a retry action
        // that repeats the check as user-asked.
        disposables.add(ApiService.getInstance().getUserProfile()
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> onProfile(profile, userAsked),
                        error -> ApiErrors.showErrorUnlessOffline(error, getRootView(), v -> checkConfirmed(true))));
    }

    private void onProfile(UserProfileResult profile, boolean userAsked) {
        addressView.setText(profile.getEmail());
        // Boolean.TRUE.equals treats a null emailConfirmed as not confirmed and avoids an unboxing
        // error.
        if (Boolean.TRUE.equals(profile.getEmailConfirmed())) {
            finishWithTrackingResult();
        } else if (userAsked) {
            ApiErrors.showErrorMessage(getRootView(), getString(R.string.email_confirmation_pending));
        }
    }

    @Override
    protected void setLoginStage(boolean loginStage) {
        // Ignores the flag and always goes on to proceedToMain.
        proceedToMain();
    }

    @Override
    protected View getRootView() {
        return rootView;
    }

    @Nullable
    @Override
    protected String getUsername() {
        // No credentials are held here, so both getters return null.
        return null;
    }

    @Nullable
    @Override
    protected String getPassword() {
        return null;
    }
}
