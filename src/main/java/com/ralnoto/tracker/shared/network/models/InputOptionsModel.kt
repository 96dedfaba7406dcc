/*
 * Holds required value and text strings and an optional, nullable hint.
 */
package com.ralnoto.tracker.shared.network.models

data class InputOptionsModel (
        val value: String,
        val text: String,
        val hint: String?
)
