package com.ralnoto.tracker.legacy.features.entercode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.features.registration.NewRegistrationActivity;
import com.ralnoto.tracker.legacy.holders.RegistrationData;
import com.ralnoto.tracker.legacy.model.beans.Access;
import com.ralnoto.tracker.legacy.model.beans.RootResult;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.zaldatix.mobile.mywellbeing.R;

import app.analytics.events.ScreenEventType;
import app.net.links.NetworkClients;
import app.resources.MainApplication;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Registration behind an access code (registration mode "root" when the root document lists
 * access codes): the entered code is checked against the root's access codes with the root's
 * method and salt; a valid code opens the registration wizard, which sends it as the
 * subscription code. Written from its caller (BaseAccAuthActivity.openRegistrationFromRoot) and
 * its base, the code-entry screen app.manual.BaseActivity.
 */
public class RegistrationEnterCodeActivity extends app.manual.BaseActivity {

    public static void start(@NonNull Activity activity) {
        activity.startActivity(new Intent(activity, RegistrationEnterCodeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getInstance().getAnalyticsTracker().track(ScreenEventType.REGISTRATION_ENTER_CODE_SCREEN_CREATED,
                TrackingState.of(this.getClass(), getClass()));
    }

    /**
     * Checks the entered code against a fresh root document; done runs when the check has ended
     * either way, which ends the loading state of the submit button.
     */
    @Override
    protected void runDelayed(Runnable done) {
        String code = getInputText();
        disposables.add(NetworkClients.getInstance().createTokenService().fetchRootObservable(2)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(done::run)
                .subscribe(root -> onRootLoaded(code, root),
                        error -> ApiErrors.showErrorUnlessOffline(error, getInputView(), null)));
    }

    private void onRootLoaded(String code, RootResult root) {
        Access access = root.getCustom() != null ? root.getCustom().getAccess() : null;
        Access.METHOD method = access != null ? Access.METHOD.getMethodByString(access.getMethod()) : null;
        if (method != null && method.isCodeValid(code, access.getSalt(), access.getCodes())) {
            RegistrationData data = new RegistrationData();
            data.setZipCode(code);
            Intent intent = new Intent(this, NewRegistrationActivity.class);
            intent.putExtra("REGISTRATION_DATA_KEY", data);
            startActivity(intent);
            finish();
        } else {
            ApiErrors.showErrorMessage(getInputView(), getString(R.string.enter_code_invalid));
        }
    }
}
