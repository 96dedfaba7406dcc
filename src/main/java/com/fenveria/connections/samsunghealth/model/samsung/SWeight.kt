/*
 * Weight reading taken at startTime, where fatMass defaults to null and stays mutable after
 * construction.
 */
package com.fenveria.connections.samsunghealth.model.samsung

data class SWeight(
    override val uuid: String,
    override val startTime: Long,
    val weight: Float,
    var fatMass: Float? = null,
    override val custom: SCustomData?
) : BaseShealthModel()
