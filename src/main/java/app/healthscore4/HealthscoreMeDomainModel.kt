/*
 * Holds a health score as text, with an optional avatar URI.
 */
package app.healthscore4

import domain.DomainModel

data class HealthscoreMeDomainModel(
        val healthscore: String,
        val avatarUri: String?) : DomainModel
