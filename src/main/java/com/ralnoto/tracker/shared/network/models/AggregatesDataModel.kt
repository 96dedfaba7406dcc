/*
 * Holds one aggregate record as an immutable data class whose fields are all optional. It nests
 * score, uncertainty, subscore, component, subject, sharing and link models.
 */
package com.ralnoto.tracker.shared.network.models

/**
 * Every property defaults to null except links, which defaults to an empty list. A record can
 * therefore be built from any subset of fields.
 */
data class AggregatesDataModel(
    val plausibility: PlausibilityModel? = null,
    val value: String? = null,
    val modificationTime: String? = null,
    val subject: SubjectModel? = null,
    val valid: Boolean? = null,
    val sharing: SharingModel? = null,
    val date: String? = null,
    val kind: String? = null,
    val selector: String? = null,
    val links: List<LinkModel> = ArrayList(),
    val expirationTime: String? = null,
    val uncertainty: AggregateScoreModel? = null,
    val collection: String? = null,
    val id: String? = null,
    val subscores: AggregateSubScoresModel? = null,
    val components: AggregateComponentsModel? = null,
    val score: AggregateScoreModel? = null
)
