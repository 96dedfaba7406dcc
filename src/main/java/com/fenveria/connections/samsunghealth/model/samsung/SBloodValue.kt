/*
 * Open record for a single float blood reading, extended by SBloodGlucose.
 */
package com.fenveria.connections.samsunghealth.model.samsung

open class SBloodValue(
    override val uuid: String,
    override val startTime: Long,
    val value: Float, override val custom: SCustomData?
) : BaseShealthModel() {

}
