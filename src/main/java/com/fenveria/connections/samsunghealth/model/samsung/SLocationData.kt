/*
 * Location point record read by Gson, with the start_time JSON key mapped onto startTime.
 */
package com.fenveria.connections.samsunghealth.model.samsung

import com.google.gson.annotations.SerializedName

/**
 * Latitude and longitude are required, while altitude and accuracy may be null.
 */
data class SLocationData(
    @SerializedName("start_time")
    override val startTime: Long,
    val latitude: Float,
    val longitude: Float,
    val altitude: Float?,
    val accuracy: Float?,
    override var uuid: String,
    override val custom: SCustomData?
) : BaseShealthModel()
