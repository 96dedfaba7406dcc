/*
 * Holds optional group, public and user flags, plus an optional list of subjects.
 */
package com.ralnoto.tracker.shared.network.models

data class SharingModel(
    val group: Boolean? = null,
    val public: Boolean? = null,
    val user: Boolean? = null,
    val subjects: List<SubjectModel>? = null
)
