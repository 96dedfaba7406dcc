/*
 * Groups aggregate scores for body, lifestyle and feelings; each defaults to null when absent.
 */
package com.ralnoto.tracker.shared.network.models

data class AggregateComponentsModel(
    val body: AggregateScoreModel? = null,
    val lifestyle: AggregateScoreModel? = null,
    val feelings: AggregateScoreModel? = null
)
