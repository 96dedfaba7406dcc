package com.fenveria.connections.samsunghealth.model.samsung

/**
 * Heart rate pack model
 */
data class SHeartRatePack(
    override val uuid: String,
    override val startTime: Long,
    val endTime: Long,
    val heartRate: Int,
    val continousHeartRate: ByteArray,
    override val custom: SCustomData?
) : BaseShealthModel()
