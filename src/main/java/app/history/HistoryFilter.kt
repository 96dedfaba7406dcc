package app.history

import domain.DomainModel

/**
 * The history filter: the names of the sub-categories now shown ("all" for no filter) and the
 * sub-categories to choose from.
 */
class HistoryFilter(
    val activeSubCategoriesNames: List<String>,
    val subCategories: List<HistorySubCategory>
) : DomainModel
