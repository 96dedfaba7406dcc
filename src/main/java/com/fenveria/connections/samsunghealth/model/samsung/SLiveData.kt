/*
 * Live sample record read by Gson, with the start_time and heart_rate JSON keys mapped onto
 * camel-case fields.
 */
package com.fenveria.connections.samsunghealth.model.samsung

import com.google.gson.annotations.SerializedName

/**
 * Every metric is nullable, so a sample may carry any subset.
 */
data class SLiveData(
    override var uuid: String,
    @SerializedName("start_time")
    override val startTime: Long,
    @SerializedName("heart_rate")
    val heartRate: Float?,
    val cadence: Float?,
    val count: Int?,
    val power: Float?,
    val speed: Float?,
    val distance: Float?,
    override val custom: SCustomData?
) : BaseShealthModel()
