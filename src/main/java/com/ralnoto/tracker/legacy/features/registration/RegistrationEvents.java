/*
 * Calls a registration step makes on its host: show a prompt, submit a phone number, and request
 * or verify a code.
 */
package com.ralnoto.tracker.legacy.features.registration;

import androidx.annotation.NonNull;

public interface RegistrationEvents {
    void showPrompt(@NonNull String msg, @NonNull RegistrationStepCallback callback);
    void submitPhoneNumber(@NonNull String phoneNumber, @NonNull String countryCode);
    /**
     * Asks for a new verification code.
     */
    void resendVerificationCode();

    void verifyCode(@NonNull String code, @NonNull RegistrationStepCallback onFailed);
}
