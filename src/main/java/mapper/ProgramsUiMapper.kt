package mapper

import android.content.Context
import domain.DomainModel
import programs.EmptyItemModel
import app.programs9.BannerContainer
import programs.ui.ProgramMapperImpl
import programs2.EmptyProgramsModel
import ui.row.UiModel

/**
 * Turns the items of a programs list page (ProgramsListRepository) into list rows: a program
 * banner becomes the program card that the list's adapter binds (ProgramUiModel.AvailableProgram),
 * an empty page its empty-state row; anything else is dropped.
 */
class ProgramsUiMapper(private val context: Context, private val programMapper: ProgramMapperImpl) {

    fun toUiModel(domainModel: DomainModel): UiModel? = when (domainModel) {
        is BannerContainer.AvailableProgram -> programMapper.toUiModel(domainModel, context)
        is EmptyProgramsModel -> EmptyItemModel()
        else -> null
    }
}
