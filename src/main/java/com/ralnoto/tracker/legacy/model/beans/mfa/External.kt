/*
 * Parcelable record of send and check counts with their maximums, plus an optional code and
 * modName.
 */
package com.ralnoto.tracker.legacy.model.beans.mfa

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class External(
    val sends: Int,
    val modName: String?,
    val code: String?,
    val maxSends: Int,
    val maxChecks: Int,
    val checks: Int
) : Parcelable
