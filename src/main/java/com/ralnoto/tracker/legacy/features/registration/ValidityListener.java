/*
 * Receives a registration fragment's tag and the current validity of its inputs.
 */
package com.ralnoto.tracker.legacy.features.registration;

public interface ValidityListener {

	void onValidityChanged(final String tag, final boolean isValid);
}
