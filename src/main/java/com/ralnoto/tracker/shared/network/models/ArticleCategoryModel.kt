/*
 * Describes an article category. Id, times, validity, kind and links are required, while name,
 * origin, creator, subject, sharing, count and theme key may be null.
 */
package com.ralnoto.tracker.shared.network.models

/**
 * The count property is typed as a String, not a number.
 */
data class ArticleCategoryModel(
    val id: String,

    val modificationTime: String,

    val expirationTime: String,

    val valid: Boolean,

    val kind: String,

    val links: List<LinkModel>,

    val name: String?,

    val originId: String?,

    val creator: CreatorModel?,

    val subject: SubjectModel?,

    val sharing: SharingModel?,

    val count: String?,

    val themeKey: String?,
)
