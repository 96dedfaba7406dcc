/*
 * Blood value record that also carries a meal type code.
 */
package com.fenveria.connections.samsunghealth.model.samsung

class SBloodGlucose(
    val mealType: Int,
    uuid: String, startTime: Long, value: Float, override val custom: SCustomData?
) : SBloodValue(uuid, startTime, value, custom) {
}
