/*
 * Pairs a key with an optional string value.
 */
package com.ralnoto.tracker.shared.network.models

data class CatalogStringModel(
    val key: String,
    val value: String?
) {
    /**
     * Computed on each read and returns value unchanged, null included.
     */
    val text: String? get() = value
}
