/*
 * Carries a nullable name and a nullable hs as a DomainModel value.
 */
package healthscore.greeting

import domain.DomainModel

data class GaldeVikGreetingDomainModel(
        val name: String?,
        val hs: Int?
) : DomainModel
