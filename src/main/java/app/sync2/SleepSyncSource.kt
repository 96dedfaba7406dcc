/*
 * Downloads sleep records, saves them locally and records when the sync ran. fetchSleeps hands
 * requestSleeps to RxSchedulers.loadAll as the loader for a next link, starting from an empty
 * SleepsResult, and maps each emitted result through mapResult. mapResult saves the entities that
 * buildSleepEntities makes and stamps sleepLastSync. requestSleeps reads that stamp to build the
 * first query, so the stamp decides what the next sync asks for.
 */
package app.sync2

import app.net.links.getSelfLink
import app.resources.MainApplication
import com.activeandroid.query.Select
import com.ralnoto.tracker.legacy.model.beans.SleepsResult
import com.ralnoto.tracker.legacy.model.db.DBSleep
import com.ralnoto.tracker.legacy.network.service.ApiService
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.legacy.utils.LocalDataStore
import com.ralnoto.tracker.legacy.utils.OwnershipUtils
import com.ralnoto.tracker.legacy.utils.RxSchedulers
import io.reactivex.Observable
import java.util.Calendar
import java.util.Date

class SleepSyncSource(private val fullSync: Boolean) : SyncTask<SleepsResult> {

    override fun toObservable(): Observable<SleepsResult> {
        return fetchSleeps()
    }

    private fun fetchSleeps(): Observable<SleepsResult> {
        val pages = RxSchedulers.loadAll({ nextLink -> requestSleeps(nextLink) }, SleepsResult())
        // This is captured once when fetchSleeps runs, so every result of this sync stamps
        // sleepLastSync with the same value rather than with the time that result arrived.
        val timestampBeforeRequest = System.currentTimeMillis()
        return pages.map { result -> mapResult(result, timestampBeforeRequest) }
    }

    private fun requestSleeps(nextLink: String?): Observable<SleepsResult> {
        // A null or empty link means the first request; any other value is fetched as a full URL.
        if (nextLink.isNullOrEmpty()) {
            val queryParams = mutableMapOf(
                    "limit" to "250",
                    "deleted" to "true"
            )
            val lastSync = MainApplication.getInstance().settings.sleepLastSync
            // A zero stored time means no earlier sync, so everything before the next day is
            // requested. Otherwise the window starts one calendar day before the stored time. For
            // example, a stamp of 10:00 on day N asks for records modified from 10:00 on day N-1,
            // so edits near the boundary are fetched again.
            if (lastSync == 0L) {
                queryParams["before"] = DateUtils2.getNextDayISO8601String()
            } else {
                val cal = Calendar.getInstance()
                cal.timeInMillis = lastSync
                cal.add(Calendar.DATE, -1)
                queryParams["modifiedFrom"] = DateUtils2.getISO8601StringForDate(cal)
            }
            return ApiService.getInstance().getSleeps(queryParams, fullSync)
        } else {
            return ApiService.getInstance().getSleepsFromUrl(nextLink, fullSync)
        }
    }

    private fun mapResult(result: SleepsResult, timestamp: Long): SleepsResult {
        LocalDataStore.saveModels { buildSleepEntities(result) }
        // update last sync time
        MainApplication.getInstance().settings.sleepLastSync = timestamp
        return result
    }

    private fun buildSleepEntities(result: SleepsResult): Collection<DBSleep> {
        val sleeps = mutableListOf<DBSleep>()
        result.data?.let { it.filterNotNull() }?.forEach { sleepsDatum ->
            val sleep = Select().from(DBSleep::class.java).where("FenveriaId= ?", sleepsDatum.id)
                    .executeSingle<DBSleep>()
            // The end time is the start plus bed taken as whole seconds. Multiplying by 1000L
            // makes the sum a Long, so a bed of 28800 places the end 28,800,000 ms, or eight
            // hours, after the start.
            val sleepDateTime = Date(DateUtils2.parseUtcDate(sleepsDatum.time).time + sleepsDatum.bed.toInt() * 1000L)
            // Rows are matched by FenveriaId. A missing row is created as synced and a synced row
            // is overwritten from the server. A stored row that is not synced is left out of the
            // returned list, so its local changes are kept.
            if (sleep == null) {
                sleeps.add(DBSleep.Builder()
                        .asleep(sleepsDatum.asleep)
                        .awoken(sleepsDatum.awoken)
                        .bed(sleepsDatum.bed)
                        .time(sleepsDatum.time)
                        .endTime(DateUtils2.formatIsoUtc(sleepDateTime))
                        .valid(sleepsDatum.valid)
                        .fenveriaId(sleepsDatum.id)
                        .synced(true)
                        .valid(sleepsDatum.valid)
                        .self(sleepsDatum.links.getSelfLink())
                        .originId(sleepsDatum.originId)
                        .deletable(!OwnershipUtils.isExternalCreator(sleepsDatum.creator, sleepsDatum.originId))
                        .source(sleepsDatum.source)
                        .sources(sleepsDatum.sources)
                        .efficiency(sleepsDatum.efficiency)
                        .build())
            } else if (sleep.synced) {
                sleep.asleep = sleepsDatum.asleep
                sleep.awoken = sleepsDatum.awoken
                sleep.bed = sleepsDatum.bed
                sleep.time = sleepsDatum.time
                sleep.valid = sleepsDatum.valid
                sleep.fenveriaId = sleepsDatum.id
                sleep.valid = sleepsDatum.valid
                sleep.self = sleepsDatum.links.getSelfLink()
                sleep.deletable = !OwnershipUtils.isExternalCreator(sleepsDatum.creator, sleepsDatum.originId)
                sleep.source = sleepsDatum.source
                sleep.sources = sleepsDatum.sources
                sleep.efficiency = sleepsDatum.efficiency
                sleeps.add(sleep)
            }
        }
        return sleeps
    }
}
