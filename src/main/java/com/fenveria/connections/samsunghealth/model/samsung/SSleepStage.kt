/*
 * One stage segment of a sleep, tied to its session through sleepId and carrying an integer stage
 * code.
 */
package com.fenveria.connections.samsunghealth.model.samsung

data class SSleepStage(
    override val uuid: String,
    override val startTime: Long,
    val endTime: Long,
    val timeOffsset: Long,
    val sleepId: String,
    val stage: Int,
    override val custom: SCustomData?
) : BaseShealthModel()
