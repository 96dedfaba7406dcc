/*
 * Holds one aggregate score per sub-area, such as sleep, stress or nutrition; every field defaults
 * to null, so areas with no data can simply be left out.
 */
package com.ralnoto.tracker.shared.network.models

data class AggregateSubScoresModel(
        val movement: AggregateScoreModel? = null,
        val nutrition: AggregateScoreModel? = null,
        val obesity: AggregateScoreModel? = null,
        val sleep: AggregateScoreModel? = null,
        val smoking: AggregateScoreModel? = null,
        val stress: AggregateScoreModel? = null,
        val peldenia: AggregateScoreModel? = null,
        val mindfulness: AggregateScoreModel? = null
)
