/*
 * Holds one link as an href and its rel, both nullable.
 */
package com.ralnoto.tracker.shared.network.models

data class LinkModel(
    val href: String?,
    val rel: String?
)
