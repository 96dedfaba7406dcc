/*
 * Holds a type and a category string, both empty by default.
 */
package app.model2

import domain.DomainModel

class CategoryModel (
    private val type: String = "",
    private val category: String = "") : DomainModel
{
    fun getCategory()= category
}
