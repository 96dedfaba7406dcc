/*
 * Lists the three values a message's transient type field can hold.
 */
package com.ralnoto.tracker.shared.network.models

enum class MessageType {
    COMMENT,
    RELATION,
    SIMPLE_MESSAGE
}
