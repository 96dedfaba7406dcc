/*
 * Abstract upload base: subclasses must supply operation, type and an optional endTime.
 */
package com.fenveria.network.model

import java.util.Date

abstract class SampleNetwork : BaseUploadResource() {
    abstract val operation: String
    abstract val type: String
    abstract val endTime: Date?
}
