/*
 * Identifies one user to block; kind is USER_KIND unless another is given.
 */
package com.ralnoto.tracker.shared.network.features.complaint.models

data class BlockUserEntityModel(
        val id: String,
        val kind: String = USER_KIND
)
