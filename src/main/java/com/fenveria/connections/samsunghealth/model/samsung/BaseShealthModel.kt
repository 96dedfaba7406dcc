/*
 * Adds optional custom data to Samsung records built on the base resource.
 */
package com.fenveria.connections.samsunghealth.model.samsung

abstract class BaseShealthModel : BaseSamsungResource() {
    abstract override val uuid: String
    abstract override val startTime: Long
    abstract val custom: SCustomData?
}
