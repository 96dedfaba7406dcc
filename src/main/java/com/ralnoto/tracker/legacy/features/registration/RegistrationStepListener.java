/*
 * A single callback that reports a registration step as finished.
 */
package com.ralnoto.tracker.legacy.features.registration;

public interface RegistrationStepListener {
    void onStepCompleted();
}
