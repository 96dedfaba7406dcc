package mapper

import android.content.Context
import domain.DomainModel
import programs.EmptyItemModel
import app.programs9.BannerContainer
import programs.ui.ProgramMapper
import programs2.EmptyProgramsModel
import ui.row.UiModel

/**
 * Turns the items of a programs list page (ProgramsListRepository) into list rows: a program
 * banner becomes a program item, an empty page its empty-state row; anything else is dropped.
 */
class ProgramsUiMapper(private val context: Context, private val programMapper: ProgramMapper) {

    fun toUiModel(domainModel: DomainModel): UiModel? = when (domainModel) {
        is BannerContainer.AvailableProgram -> programMapper.map(domainModel, context)
        is EmptyProgramsModel -> EmptyItemModel()
        else -> null
    }
}
