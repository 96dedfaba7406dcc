package app.mfa;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity;
import com.ralnoto.tracker.legacy.features.registration.RegistrationEvents;
import com.ralnoto.tracker.legacy.features.registration.RegistrationStepCallback;
import com.ralnoto.tracker.legacy.model.beans.mfa.Profile;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.zaldatix.mobile.mywellbeing.R;

import app.challenge.PhoneVerificationRepository;
import app.resources.MainApplication;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import navigation.ActivityNavigator;
import navigation.StartupNavigator;

/**
 * The phone screen that navigation.ActivityNavigator opens: hosts MfaMobileNumberVerificationFragment,
 * which sends a phone number (showMessage), asks for a new code (onFinished) and verifies the
 * entered code (verifyCode) through PhoneVerificationRepository. After a verification the flow
 * goes on by the step it was opened for: back to settings, to the e-mail confirmation (step 3),
 * on with the login (an MFA check with its profile), or home (a phone confirmation at the end of
 * the login). Written from ActivityNavigator's callers and the fragment.
 */
public class MfaActivity extends BaseAccAuthActivity implements RegistrationEvents {

    private View rootView;
    private int stepType;
    private boolean startedFromSettings;
    private boolean mfaCheck;
    private Profile shownProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mfa);
        rootView = findViewById(android.R.id.content);
        stepType = getIntent().getIntExtra(ActivityNavigator.STEP_TYPE_KEY, 0);
        startedFromSettings = getIntent().getBooleanExtra("STARTED_FROM_SETTINGS_INTENT_KEY", false);
        Profile profile = getIntent().getParcelableExtra("PROFILE_DATA_KEY");
        mfaCheck = profile != null;
        // Each shown profile reaches the fragment's resend line once its views exist.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle state) {
                if (f instanceof MfaMobileNumberVerificationFragment && shownProfile != null) {
                    ((MfaMobileNumberVerificationFragment) f).onProfileLoaded(shownProfile);
                }
            }
        }, false);
        if (savedInstanceState == null) {
            if (profile != null) {
                showProfile(profile);
            } else {
                load(PhoneVerificationRepository.getInstance().getProfile());
            }
        }
    }

    private void showProfile(@NonNull Profile profile) {
        shownProfile = profile;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mfa_container, MfaMobileNumberVerificationFragment.newInstance(startedFromSettings, profile))
                .commitAllowingStateLoss();
    }

    /**
     * Every phone call answers with the updated profile, which the fragment is rebuilt from.
     */
    private void load(Observable<Profile> request) {
        disposables.add(request
                .subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showProfile, this::onRequestError));
    }

    private void onRequestError(Throwable error) {
        AppLog.logException(error);
        ApiErrors.showOtpError(this, getRootView(), error, null, null);
    }

    /** Sends the phone number (the fragment passes number and country code). */
    @Override
    public void submitPhoneNumber(@NonNull String phoneNumber, @NonNull String countryCode) {
        load(PhoneVerificationRepository.getInstance().addPhoneNumber(countryCode, phoneNumber));
    }

    /** Asks for a new verification code. */
    @Override
    public void resendVerificationCode() {
        load(PhoneVerificationRepository.getInstance().resendVerificationCode());
    }

    @Override
    public void verifyCode(@NonNull String code, @NonNull RegistrationStepCallback onFailed) {
        disposables.add(PhoneVerificationRepository.getInstance().verifyPhoneNumber(code)
                .subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> onVerified(), error -> onVerifyError(error, onFailed)));
    }

    private void onVerifyError(Throwable error, RegistrationStepCallback onFailed) {
        AppLog.logException(error);
        onFailed.onStepDone();
    }

    private void onVerified() {
        if (startedFromSettings) {
            finish();
        } else if (stepType == 3) {
            StartupNavigator.navigate(this, getLoginStepTypeValue());
            finish();
        } else if (mfaCheck) {
            // A registration (its body and weight still kept) goes on as one: its session starts.
            continueWithMfaCheck(MainApplication.getInstance().getSettings().hasRegistrationData(), false);
        } else {
            finishWithTrackingResult();
        }
    }

    @Override
    public void showPrompt(@NonNull String msg, @NonNull RegistrationStepCallback callback) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onStepDone())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * A new user verifies the phone before the first session is set up: the body and weight the
     * registration keeps in the settings go up first (as NewRegistrationActivity does without the
     * phone step), then the main screen.
     */
    @Override
    protected void setLoginStage(boolean loginStage) {
        if (loginStage && MainApplication.getInstance().getSettings().hasRegistrationData()) {
            uploadRegistrationDataThenMain(disposables, null);
        } else {
            proceedToMain();
        }
    }

    @Override
    protected View getRootView() {
        return rootView;
    }

    @Nullable
    @Override
    protected String getUsername() {
        return null;
    }

    @Nullable
    @Override
    protected String getPassword() {
        return null;
    }
}
