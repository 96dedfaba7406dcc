package com.ralnoto.tracker.legacy.features.missinguserdata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.features.registration.PrefillRegistrationActivity;
import com.ralnoto.tracker.legacy.holders.RegistrationData;

/**
 * A signed-in user completes the registration data the server lacks (birth date, height, weight,
 * sex, location): the registration steps prefilled with what is known, then the upload chain of
 * PrefillRegistrationActivity (profile, body, weight, then greeting or the login flow). Written
 * from its callers (BaseAccAuthActivity.openMissingUserData, RegistrationDetailsNavigator).
 */
public class MissingUserDataActivity extends PrefillRegistrationActivity {

    public static Intent createIntent(@NonNull Context context, @NonNull RegistrationData missingFields) {
        Intent intent = new Intent(context, MissingUserDataActivity.class);
        intent.putExtra("REGISTRATION_DATA_KEY", missingFields);
        return intent;
    }

    public static void start(@NonNull Activity activity, @NonNull RegistrationData missingFields) {
        activity.startActivity(createIntent(activity, missingFields));
    }
}
