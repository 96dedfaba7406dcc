package com.ralnoto.tracker.legacy.features.registration;

import androidx.annotation.NonNull;

/**
 * Callbacks from registration steps to their host screen.
 */
public interface RegistrationEvents {
    void showPrompt(@NonNull String msg, @NonNull RegistrationStepCallback callback);
    void showMessage(@NonNull String title, @NonNull String message);
    /**
     * Called once the registration steps are done.
     */
    void onFinished();

    void verifyCode(@NonNull String code, @NonNull RegistrationStepCallback onFailed);
}
