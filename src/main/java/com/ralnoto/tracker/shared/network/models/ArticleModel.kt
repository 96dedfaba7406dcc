/*
 * Holds one article as an immutable data class without logic; generated equals and copy cover all
 * nineteen fields.
 */
package com.ralnoto.tracker.shared.network.models

/**
 * Times stay unparsed strings; all fields after the blank line may be null.
 */
data class ArticleModel(
    val id: String,
    val links: List<LinkModel>,
    val expirationTime: String,
    val kind: String,
    val valid: Boolean,
    val modificationTime: String,
    val creator: CreatorModel?,
    val subject: SubjectModel?,
    val sharing: SharingModel?,

    val titleImageUri: String?,
    val body: String?,
    val datasource: String?,
    val lead: String?,
    val title: String?,
    val creationDate: String?,
    val originId: String?,
    val author: String?,
    val articleUri: String?,
    val categories: List<ArticleCategoryModel>?
)
