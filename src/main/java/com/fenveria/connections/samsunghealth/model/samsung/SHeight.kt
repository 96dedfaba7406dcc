/*
 * Holds a single height reading as a BaseShealthModel record.
 */
package com.fenveria.connections.samsunghealth.model.samsung

/**
 * Unlike the other shown records, this one has no end time.
 */
data class SHeight(
    override val uuid: String,
    override val startTime: Long,
    val height: Float,
    override val custom: SCustomData?
) : BaseShealthModel()
