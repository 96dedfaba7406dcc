/*
 * Blood pressure record of systolic, diastolic and mean readings; pulse is optional and mutable.
 */
package com.fenveria.connections.samsunghealth.model.samsung

data class SBloodPressure(
    override val uuid: String,
    override val startTime: Long,
    val systolic: Float,
    val diastolic: Float,
    val mean: Float,
    var pulse: Int? = null,
    override val custom: SCustomData?
) : BaseShealthModel()
