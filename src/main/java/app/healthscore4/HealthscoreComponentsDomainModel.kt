/*
 * Three nullable health score component values and their common maximum.
 */
package app.healthscore4

import domain.DomainModel

data class HealthscoreComponentsDomainModel(
        val lifestyle: Int?,
        val body: Int?,
        val feeling: Int?,
        val maxValue: Int) : DomainModel
