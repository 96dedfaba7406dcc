/*
 * Bundles one Internal and one External, both required, into a single Parcelable value.
 */
package com.ralnoto.tracker.legacy.model.beans.mfa

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OtpData(
    val int: Internal,
    val ext: External
) : Parcelable
