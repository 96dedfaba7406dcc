package com.fenveria.connections.samsunghealth.model.samsung

import com.google.gson.annotations.SerializedName

/**
 * Heart rate binning data model
 */
data class SHeartRateBinningData(
    @SerializedName("heart_rate")
    val heartRate: Float,
    @SerializedName("heart_rate_min")
    val heartRateMin: Float,
    @SerializedName("heart_rate_max")
    val heartRateMax: Float,
    @SerializedName("start_time")
    override val startTime: Long,
    @SerializedName("end_time")
    val endTime: Long,
    override var uuid: String,
    override val custom: SCustomData?
) : BaseShealthModel()
