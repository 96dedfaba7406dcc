/*
 * Parcelable record of a send control period, an optional list of send attempts, and
 * sendAttemptsSize.
 */
package com.ralnoto.tracker.legacy.model.beans.mfa

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Internal(
    val sendControlPeriod: Int,
    val otpSendAttempts: List<String>?,
    val sendAttemptsSize: Int
) : Parcelable
