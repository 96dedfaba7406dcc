/*
 * A fixed body whose two flags, seen and completed, are always true.
 */
package com.ralnoto.tracker.shared.network.models

class MessageCompletedBody {
    val seen: Boolean = true

    val completed: Boolean = true
}
