/*
 * The callback a registration step calls once that step is finished.
 */
package com.ralnoto.tracker.legacy.features.registration;

public interface RegistrationStepCallback {
    void onStepDone();
}
