/*
 * Domain model holding one optional long value, null by default.
 */
package app.domain.model

import domain.DomainModel

class LongValueDomainModel(
    val value: Long? = null
) : DomainModel
