package charting

import android.content.Context
import app.score.AdviceItemMapper
import domain.DomainModel
import ui.row.UiModel

/**
 * Base of the section mappers that draw with the context's resources: it maps no type itself
 * (null: not this mapper's item), subclasses map their own types and hand the rest back here.
 */
open class ChartMapper(val context: Context) : AdviceItemMapper {

    override fun map(domainModel: DomainModel): UiModel? = null
}
