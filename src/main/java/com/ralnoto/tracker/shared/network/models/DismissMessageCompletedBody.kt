/*
 * Fixed body: seen cannot be changed outside this class and starts false, while completed is
 * always true.
 */
package com.ralnoto.tracker.shared.network.models

class DismissMessageCompletedBody {
        var seen: Boolean = false
                private set
        val completed: Boolean = true
}
