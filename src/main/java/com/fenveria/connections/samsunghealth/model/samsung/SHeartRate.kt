package com.fenveria.connections.samsunghealth.model.samsung

/**
 * Heart rate model
 */
data class SHeartRate(
    override val uuid: String,
    override val startTime: Long,
    val endTime: Long,
    val heartRate: Int,
    override val custom: SCustomData?
) : BaseShealthModel()
