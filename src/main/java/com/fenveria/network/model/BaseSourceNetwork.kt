package com.fenveria.network.model

import java.util.Date

/**
 * Base for network resources that carry their origin id, source and time.
 */
abstract class BaseSourceNetwork : BaseNetwork() {
    /**
     * These add to, not replace, the id and links inherited from BaseNetwork.
     */
    abstract val originId: String?
    abstract val source: String?
    abstract val time: Date
}
