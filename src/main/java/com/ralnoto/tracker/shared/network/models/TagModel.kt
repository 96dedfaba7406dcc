/*
 * Holds one tag record: its value, target entity, timing, ownership and sharing metadata.
 */
package com.ralnoto.tracker.shared.network.models

/**
 * No property has a default, so every argument is required; all but creator are var, and
 * reassigning one changes equals and hashCode.
 */
data class TagModel(
        var id: String?,
        var value: String?,
        var radioset: String?,
        var kind: String?,
        var entity: ObjectModel?,
        var modificationTime: String?,
        var expirationTime: String?,
        var valid: Boolean?,
        var links: List<LinkModel>?,

        var subject: SubjectModel?,
        var sharing: SharingModel?,
        var client: ClientModel?,
        var count: Int?,

        val creator: CreatorModel?
)
