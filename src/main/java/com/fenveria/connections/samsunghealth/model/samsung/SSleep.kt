/*
 * Sleep session record running from startTime to endTime, with a time offset and optional custom
 * data.
 */
package com.fenveria.connections.samsunghealth.model.samsung

data class SSleep(
    override val uuid: String,
    override val startTime: Long,
    val endTime: Long,
    val timeOffsset: Long,
    override val custom: SCustomData?
) : BaseShealthModel()
