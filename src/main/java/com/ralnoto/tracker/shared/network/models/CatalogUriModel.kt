/*
 * Holds one keyed catalog URI entry whose five strings are all required.
 */
package com.ralnoto.tracker.shared.network.models

data class CatalogUriModel(
    val key: String,
    val name: String,
    val priority: String,
    val status: String,
    val uri: String
)
