/*
 * Describes one message input; options must be given, while min, max, unit and response may be
 * null.
 */
package com.ralnoto.tracker.shared.network.models

data class MessageInputModel(
        val key: String,
        val type: String,
        val text: String,
        val options: List<InputOptionsModel>,
        val min: Float?,
        val max: Float?,
        val unit: String?,
        val response: String?,
)
