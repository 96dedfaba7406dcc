package vitalsdomain

import domain.DomainModel

/**
 * Closes the HeartRates section of the physical-health screen; the screen shows it as the row that
 * opens the full list of values.
 */
class HeartRatesFooterDomainModel : DomainModel
