/*
 * Mutable format entry; every field defaults to null, so any may be omitted.
 */
package com.ralnoto.tracker.shared.network.models

data class FormatModel (
        var contentType: String? = null,
        var type: String? = null,
        var height: Int? = null,
        var href: String? = null,
        var width: Int? = null
)
