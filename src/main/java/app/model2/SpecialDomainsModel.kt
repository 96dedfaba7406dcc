/*
 * Wraps a list of campaign records, empty by default.
 */
package app.model2

import domain.DomainModel

class SpecialDomainsModel (private val specialDomainModels: List<CampaignModel2> = emptyList()) :
    DomainModel
{
    fun getSpecialDomainModels() = specialDomainModels
}
