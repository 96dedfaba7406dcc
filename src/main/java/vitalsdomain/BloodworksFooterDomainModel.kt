package vitalsdomain

import domain.DomainModel

/**
 * Closes the Bloodworks section of the physical-health screen; the screen shows it as the row that
 * opens the full list of values.
 */
class BloodworksFooterDomainModel : DomainModel
