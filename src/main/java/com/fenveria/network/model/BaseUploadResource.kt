/*
 * Upload base with nullable source, time and originId; it does not extend BaseNetwork.
 */
package com.fenveria.network.model

import java.util.Date

abstract class BaseUploadResource {
    abstract val source: String?
    abstract val time: Date?
    abstract val originId: String?
}
