/*
 * Identifies the reported entity by its id and a kind that the caller chooses.
 */
package com.ralnoto.tracker.shared.network.features.complaint.models

data class ComplaintEntityModel(
        val id: String,
        val kind: String
)
