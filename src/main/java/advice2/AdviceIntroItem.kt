package advice2

import domain.DomainModel

/**
 * Heads the advice section; shown as the section's title row.
 */
object AdviceIntroItem : DomainModel
