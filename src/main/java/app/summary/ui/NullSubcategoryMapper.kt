/*
 * Maps every domain model to null, so it never produces a row.
 */
package app.summary.ui

import domain.DomainModel
import ui.row.UiModel

class NullSubcategoryMapper : RowMapper {

    override fun map(domainModel: DomainModel): UiModel? = null

}
