/*
 * A body object with one constant field, seen, always true.
 */
package com.ralnoto.tracker.shared.network.models

class MessageSeenBody {
    val seen = true
}
