/*
 * Builds the section collection for the program sessions screen. observeSessions first checks that
 * the feature is available, then fetches event sessions, keeps only those not yet ended, sorts
 * them by end time and maps them with joined set to true. The result sits between a filter and a
 * summary section. With no upcoming sessions it falls back to programAvailability, which picks
 * sections from whether any event programs, current or past, exist. The whole chain subscribes on
 * the io scheduler.
 */
package app.programs7

import app.program.EventCollection
import app.program.PelroLixDetail
import app.program.PelroLixFilter
import app.program.PelroLixSummary
import app.program.PelroLixTag
import app.programsessions.ProgramSessionsSource
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.shared.network.features.programs.models.PelroLixModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import domain.DomainModelCollection
import app.programs9.ProgramType
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import programs3.ProgramsDataSource as ProgramsCatalogDataSource
import java.util.Date

class ProgramSessionsRepository(
  private val sessionsDataSource: ProgramsDataSource,
  private val programsDataSource: ProgramsCatalogDataSource
) : ProgramSessionsSource {

  private fun filterUpcomingSessions(
    programSessions: CollectionModel<PelroLixModel>
  ): MutableList<PelroLixModel> {
    val today = Date()

    // Null entries and sessions with a null or unparsable end time are kept; only sessions whose
    // end is not after now are dropped.
    return programSessions.data.filter {
      it?.endTime?.let { endTime ->
        DateUtils2.parseDateOrNull(endTime)?.after(today) ?: true
      } ?: true
    }.toMutableList()
  }

  /**
   * Three outcomes: an event program exists gives filter plus detail; none, but past ones exist,
   * gives filter plus tag; neither gives an empty collection. limit = 1 because only existence is
   * checked.
   */
  private fun programAvailability(): Single<DomainModelCollection> {
    // There are no upcoming sessions, check if there are any pasts
    return programsDataSource.searchProgramsPage(
      term = null,
      subtype = ProgramType.EVENT.value,
      tags = emptyList(),
      limit = 1
    ).flatMap { programs ->
      if (programs.data.isNotEmpty()) {
        Single.just(
          DomainModelCollection(
            PelroLixFilter(),
            PelroLixDetail()
          )
        )
      } else {
        programsDataSource.isPastProgramAvailable(ProgramType.EVENT.value).flatMap { pastAvailable ->
          if (pastAvailable) {
            Single.just(
              DomainModelCollection(
                PelroLixFilter(),
                PelroLixTag()
              )
            )
          } else {
            Single.just(DomainModelCollection())
          }
        }
      }
    }
  }

  override fun observeSessions(): Single<DomainModelCollection> {
    return sessionsDataSource.isFeatureAvailable().flatMap { available ->
      if (available) {
        sessionsDataSource.getSessions(ProgramType.EVENT.value).map {
          // nullsFirst puts sessions with no usable end time ahead of dated ones; the rest run
          // soonest-ending first.
          filterUpcomingSessions(it).sortedWith(
            compareBy(nullsFirst(naturalOrder<Date>())) { pelroLixModel: PelroLixModel ->
              pelroLixModel.endTime?.let {
                DateUtils2.parseDateOrNull(it)
              }
            }
          )
        }.flatMap { upcomingSessions ->
          if (upcomingSessions.isEmpty()) {
            programAvailability()
          } else {
            Single.just(
              DomainModelCollection(
                PelroLixFilter(),
                EventCollection(
                  upcomingSessions.map {
                    // Every session from this source is mapped as joined, so a "ready" session
                    // maps to GOING or ATTENDED.
                    PelroLixMapper.toPelroLix(it, true)
                  }
                ),
                PelroLixSummary()
              )
            )
          }
        }
      } else Single.just(DomainModelCollection())
    }.subscribeOn(Schedulers.io())
  }
}
