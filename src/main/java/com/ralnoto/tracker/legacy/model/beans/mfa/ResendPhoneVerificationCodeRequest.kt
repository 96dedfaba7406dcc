/*
 * Data class holding a single type string, compared and copied by value.
 */
package com.ralnoto.tracker.legacy.model.beans.mfa

data class ResendPhoneVerificationCodeRequest(val type: String)
