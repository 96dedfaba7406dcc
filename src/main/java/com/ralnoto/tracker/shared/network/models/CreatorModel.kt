/*
 * Holds a nullable id and kind plus a non-null list of LinkModel entries.
 */
package com.ralnoto.tracker.shared.network.models

data class CreatorModel(
        val id: String?,
        val links: List<LinkModel>,
        val kind: String?
)
