/*
 * Fetches workout summaries for the query parsed from queryParams and saves any returned data into
 * SummaryStore. The limit parameter is always set to 250, overriding any limit in queryParams.
 * With empty queryParams the result is Observable.empty(), which completes without emitting. The
 * factory passes "", so tasks it creates take that path.
 */
package app.sync2

import com.ralnoto.tracker.legacy.model.beans.SummariesResult
import com.ralnoto.tracker.legacy.utils.SummaryStore
import app.challenge.WorkoutRepository
import io.reactivex.Observable
import app.net.links.LinkParser

class SummariesSyncTask(private val queryParams: String) : SyncTask<SummariesResult> {

    //
    // SyncTask
    //
    override fun toObservable(): Observable<SummariesResult> = buildObservable()

    //
    // Private
    //
    private fun buildObservable(): Observable<SummariesResult> {
        // Stays empty unless queryParams holds something, so subscribers then receive only
        // completion.
        var observable: Observable<SummariesResult> = Observable.empty()
        val linkParser = LinkParser(queryParams)

        if (!queryParams.isNullOrEmpty()) {
            val query = linkParser.parseQuery()
            query["limit"] = "250"

            observable = WorkoutRepository.getInstance().getSummaries(query)
                    .map { summarisedResult: SummariesResult ->
                        if (summarisedResult.data != null) {
                            // A null data field is skipped, and the result is still passed
                            // downstream.
                            SummaryStore.saveSummaries(summarisedResult.data)
                        }

                        summarisedResult
                    }
        }
        return observable
    }

}
