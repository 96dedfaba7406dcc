/*
 * Pairs a country calling code with a phone number; neither may be null.
 */
package com.ralnoto.tracker.legacy.model.beans.mfa

data class AddPhoneNumberRequest(
    val countryCallingCode: String,
    val phoneNumber: String,
)
