/*
 * Describes a wallet's type parsed from JSON by Gson: its status flags, the names for the type and
 * its units, and the settings for unit expiry and active years.
 */
package com.fenveria.points.data.models

import com.google.gson.annotations.SerializedName

/**
 * Flags default to false when their keys are absent, and the other fields default to null;
 * unitDaysExpiryAfter is read as a string, while unitYearsActiveCount is read as an integer.
 */
data class WalletTypeModel(
    @SerializedName("active") val active: Boolean? = false,
    @SerializedName("allTimeNotLocked") val allTimeNotLocked: Boolean? = false,
    @SerializedName("code") val code: String? = null,
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("isDefault") val isDefault: Boolean? = false,
    @SerializedName("name") val name: String? = null,
    @SerializedName("unitDaysExpiryAfter") val unitDaysExpiryAfter: String? = null,
    @SerializedName("unitPluralName") val unitPluralName: String? = null,
    @SerializedName("unitSingularName") val unitSingularName: String? = null,
    @SerializedName("unitYearsActiveCount") val unitYearsActiveCount: Int? = null,
    @SerializedName("walletTypeId") val walletTypeId: String? = null
)
