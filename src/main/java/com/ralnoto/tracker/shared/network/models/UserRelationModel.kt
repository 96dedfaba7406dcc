/*
 * Holds one user relation, with its validity bounds and status kept as raw strings; a subject is
 * required and links default to null.
 */
package com.ralnoto.tracker.shared.network.models

data class UserRelationModel (
        val validFrom: String,
        val invalidFrom: String,
        val status: String,
        val subject: SubjectModel,
        val links: List<LinkModel>? = null
)
