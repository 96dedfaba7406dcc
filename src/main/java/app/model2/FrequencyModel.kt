/*
 * Holds an optional frequency type and title, both null by default.
 */
package app.model2

import domain.DomainModel

class FrequencyModel (
    private val type: String? = null,
    private var title: String? = null
) : DomainModel
{
    fun getType() = type

    fun getTitle() = title
}
