/*
 * Step total counted between startTime and endTime, tagged with the source deviceUuid and a time
 * offset.
 */
package com.fenveria.connections.samsunghealth.model.samsung

data class SStepCount(
    override val uuid: String,
    override val startTime: Long,
    val endTime: Long,
    val deviceUuid: String,
    val count: Int,
    val timeOffset: Long,
    override val custom: SCustomData?
) : BaseShealthModel()
