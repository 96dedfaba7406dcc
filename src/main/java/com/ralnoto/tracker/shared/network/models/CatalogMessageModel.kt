/*
 * Describes one catalog message with its links, objectives and rewards, plus optional display
 * texts.
 */
package com.ralnoto.tracker.shared.network.models

/**
 * The first seven properties are required and non-null, while subcategory, icon, title, lead and
 * body default to null.
 */
data class CatalogMessageModel(
    val links: List<LinkModel>,
    val category: String,
    val objectives: List<ObjectiveModel>,
    val rewards: List<RewardModel>,
    val importance: Double,
    val availability: String,
    val key: String,
    val subcategory: String? = null,
    val icon: String? = null,
    val title: String? = null,
    val lead: String? = null,
    val body: String? = null
)
