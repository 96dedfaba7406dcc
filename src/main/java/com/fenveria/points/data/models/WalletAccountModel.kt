/*
 * Holds a wallet account's unit counts by state, mapped from JSON keys of the same names.
 */
package com.fenveria.points.data.models

import com.google.gson.annotations.SerializedName

/**
 * Each count is a nullable Int defaulting to 0, so an explicit JSON null can still yield null; as
 * a plain class, instances compare by identity.
 */
class WalletAccountModel (
    @SerializedName("activeUnits")
    val activeUnits : Int? = 0,
    @SerializedName("blockedUnits")
    val blockedUnits : Int? = 0,
    @SerializedName("earnedUnits")
    val earnedUnits : Int? = 0,
    @SerializedName("expiredUnits")
    val expiredUnits : Int? = 0,
    @SerializedName("lockedUnits")
    val lockedUnits : Int? = 0,
    @SerializedName("spentUnits")
    val spentUnits : Int? = 0,
    @SerializedName("transferredUnits")
    val transferredUnits : Int? = 0,
)
