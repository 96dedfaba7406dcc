package common

import app.errors2.ErrorMapper
import app.errors2.ErrorQueue
import com.ralnoto.tracker.legacy.utils.AppLog
import io.reactivex.Observable
import ui.row.UiModel

/**
 * Joins the rows of several screen sections into one list, in the order of the sources. A source
 * that fails is logged, its error is queued for the snackbar and it counts as an empty section,
 * so one failing section does not empty the whole screen. Emits again whenever a source does.
 */
object ObservableCombiner {

    fun combine(sources: List<Observable<List<UiModel>>>, errorQueue: ErrorQueue): Observable<List<UiModel>> =
        Observable.combineLatest(
            sources.map { source ->
                source.onErrorReturn { error ->
                    AppLog.logException(error)
                    errorQueue.addError(ErrorMapper().toErrorModel(error))
                    emptyList()
                }
            }
        ) { sections ->
            sections.flatMap {
                @Suppress("UNCHECKED_CAST")
                it as List<UiModel>
            }
        }
}
