/*
 * Identifies a subject by id and kind; links has no default, so callers must pass it.
 */
package com.ralnoto.tracker.shared.network.models

data class SubjectModel(
    val id: String? = null,
    val kind: String? = null,
    val links: List<LinkModel>?
)
