/*
 * Bundles domain models, given as a list or as varargs, with an optional error.
 */
package domain

data class DomainModelCollection(val items: List<DomainModel> = emptyList(), val throwable: Throwable? = null) {
    constructor(vararg domainModels: DomainModel, throwable: Throwable? = null) : this(domainModels.toList(), throwable)
}
