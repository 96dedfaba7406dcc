/*
 * Describes a wallet parsed from JSON by Gson, with its nested account, wallet type, subject and
 * tenant objects each mapped to their own models.
 */
package com.fenveria.points.data.models

import com.ralnoto.tracker.shared.network.models.SubjectModel
import com.ralnoto.tracker.shared.network.models.TenantModel
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys absent from the JSON keep these defaults, while an
 * explicit JSON null still gives null.
 */
data class WalletModel(
    @SerializedName("account") val accountModel: WalletAccountModel? = null,
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("unitsLimitRemaining") val unitsLimitRemaining: Int? = 0,
    @SerializedName("unitsLimitUsed") val unitsLimitUsed: Int? = 0,
    @SerializedName("walletId") val id: String? = null,
    @SerializedName("walletType") val walletType: WalletTypeModel? = null,
    @SerializedName("subject") val subjectModel: SubjectModel? = null,
    @SerializedName("tenant") val tenantModel: TenantModel? = null,
)
