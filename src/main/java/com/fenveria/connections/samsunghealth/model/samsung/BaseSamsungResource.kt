/*
 * Base for Samsung records, each with an id and start time.
 */
package com.fenveria.connections.samsunghealth.model.samsung

abstract class BaseSamsungResource {
    abstract val uuid: String
    abstract val startTime: Long
}
