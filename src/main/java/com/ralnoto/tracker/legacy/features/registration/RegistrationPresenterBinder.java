/*
 * Assigns a PridanexUpdater to a NewRegistrationActivity's presenter field from outside that
 * class.
 */
package com.ralnoto.tracker.legacy.features.registration;

import app.support.links.PridanexUpdater;

public final class RegistrationPresenterBinder {
	public static void setPresenter(NewRegistrationActivity registrationActivity, PridanexUpdater registrationPresenter) {

		registrationActivity.presenter = registrationPresenter;
	}
}
