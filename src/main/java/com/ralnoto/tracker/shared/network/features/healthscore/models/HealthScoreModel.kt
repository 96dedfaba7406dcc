/*
 * Holds one health score record as it arrives over the network: the score with its plausibility
 * and uncertainty, the subscores, components, deltas and subdeltas, explanations, links, sharing
 * and subject. Every property defaults to null except date, which callers must always supply.
 */
package com.ralnoto.tracker.shared.network.features.healthscore.models

import com.ralnoto.tracker.shared.network.models.LinkModel
import com.ralnoto.tracker.shared.network.models.SharingModel
import com.ralnoto.tracker.shared.network.models.SubjectModel

/**
 * As a data class, equality and hashCode compare all sixteen properties, including the lists.
 */
data class HealthScoreModel(
    val components: HealthScoreComponentsModel? = null,
    val delta: HealthScoreDelta? = null,
    val subdeltas: HealthScoreSubDeltaModel? = null,
    val id: String? = null,
    val kind: String? = null,
    val links: List<LinkModel>? = null,
    val modificationTime: String? = null,
    val plausibility: Float? = null,
    val score: Float? = null,
    val sharing: SharingModel? = null,
    val subject: SubjectModel? = null,
    val subscores: HealthScoreSubScoreModel? = null,
    val date: String,
    val uncertainty: Double? = null,
    val valid: Boolean? = null,
    val explanations: List<HealthScoreExplanationModel>? = null
)
