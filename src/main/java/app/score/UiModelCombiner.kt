package app.score

import app.errors2.ErrorMapper
import app.errors2.ErrorQueue
import com.ralnoto.tracker.legacy.utils.AppLog
import io.reactivex.Observable
import ui.row.UiModel

// A failing source is logged, reported and replaced by an empty list; all sources are then combined into one flat list.
fun List<Observable<List<UiModel>>>.combineUiModels(
    errorMessageStore: ErrorQueue
) : Observable<List<UiModel>> {
    return Observable.fromIterable(this)
        .map { it.onErrorReturn { throwable ->
            AppLog.logException(throwable)
            errorMessageStore.addError(ErrorMapper().toErrorModel(throwable))
            emptyList()
        } }
        .toList()
        .flatMapObservable {
        // Emits nothing until every source has emitted once; an empty source list completes
        // without emitting. Source order sets list order.
        Observable.combineLatest(
            it
        ) { arrayOfLists: Array<out Any> ->
            arrayOfLists.filterIsInstance(Iterable::class.java).flatten().filterIsInstance(UiModel::class.java)
        }
    }
}
