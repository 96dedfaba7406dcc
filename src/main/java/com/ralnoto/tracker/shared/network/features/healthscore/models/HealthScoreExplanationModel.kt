/*
 * Holds an optional domain string; DOMAIN_VERSION is one named value for that domain.
 */
package com.ralnoto.tracker.shared.network.features.healthscore.models

data class HealthScoreExplanationModel(
    val domain: String? = null,
) {
    companion object {
        const val DOMAIN_VERSION = "version"
    }
}
