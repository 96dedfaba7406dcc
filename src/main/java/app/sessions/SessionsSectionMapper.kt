package app.sessions

import android.content.Context
import app.events.EventUiMapper
import app.program.EventCollection
import app.program.PelroLixDetail
import app.program.PelroLixFilter
import app.program.PelroLixSummary
import app.program.PelroLixTag
import app.score.AdviceItemMapper
import app.sessions.model.EmptySessionsItemUiModel
import com.zaldatix.mobile.mywellbeing.R
import domain.DomainModel
import programs.ui2.BrowseProgramsUiModel
import ui.row.TitleRow
import ui.row.UiModel

/**
 * The rows of home's joined program sessions section (ProgramSessionsRepository.observeSessions):
 * its title, the joined sessions, the empty state that leads to the upcoming programs (current
 * programs exist) or to the past ones (only past programs exist), and the link to browse the
 * programs. Written from the section's domain models and row models; nothing in the tree mapped them.
 */
class SessionsSectionMapper(private val context: Context) : AdviceItemMapper {

    private val sessionsMapper = EventUiMapper(context)

    override fun map(domainModel: DomainModel): UiModel? = when (domainModel) {
        is PelroLixFilter -> TitleRow(context.getString(R.string.sessions_section_title))
        is EventCollection -> sessionsMapper.toUiModels(domainModel)
        is PelroLixDetail -> EmptySessionsItemUiModel(
            context.getString(R.string.sessions_section_empty),
            context.getString(R.string.sessions_section_upcoming_programs),
            true
        )
        is PelroLixTag -> EmptySessionsItemUiModel(
            context.getString(R.string.sessions_section_empty),
            context.getString(R.string.sessions_section_past_programs),
            false
        )
        is PelroLixSummary -> BrowseProgramsUiModel(context.getString(R.string.sessions_section_browse_programs))
        else -> null
    }
}
