/*
 * Holds one comment's text, timing, subject, object and sharing data; every field defaults to
 * null, so any of them may be absent.
 */
package com.ralnoto.tracker.shared.network.models

data class CommentModel(
    val expirationTime: String? = null,
    val id: String? = null,
    val kind: String? = null,
    val links: List<LinkModel>? = null,
    val modificationTime: String? = null,
    val `object`: ObjectModel? = null,
    val sharing: SharingModel? = null,
    val subject: SubjectModel? = null,
    val text: String? = null,
    val time: String? = null,
    val valid: Boolean? = null
)
