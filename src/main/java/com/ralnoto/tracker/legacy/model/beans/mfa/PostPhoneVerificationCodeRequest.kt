/*
 * Wraps the otp string, its only field, which must not be null.
 */
package com.ralnoto.tracker.legacy.model.beans.mfa

data class PostPhoneVerificationCodeRequest(
    val otp: String
)
