/*
 * Builds the sync jobs that move health data between a Samsung Health HealthDataStore and the
 * user's server resources. syncUser fetches the user, maps their links, and passes the links and
 * both permission lists to buildTasks, which returns one Completable per type and direction. The
 * tasks run together with errors delayed, and an exercise read, when requested, runs only after
 * all of them succeed.
 */
package app.health.sync

import app.client.findLinkHref
import app.extradata.SessionManager
import app.health.sync.SamsungHealthManager.DataType
import app.health.sync2.BloodPressureMapper
import app.health.sync2.BloodWorkMapper
import app.health.sync2.BodySync
import app.health.sync2.ExerciseSyncAdapter
import app.health.sync2.HeartRateBinningSync
import app.health.sync2.HeartRateSync
import app.health.sync2.LabTestType
import app.health.sync2.LiveHeartRateSync
import app.health.sync2.LocationSync
import app.health.sync2.SleepBedSync
import app.health.sync2.SleepSampleMapper
import app.health.sync2.SleepSessionSync
import app.health.sync2.SleepStageSync
import app.health.sync2.StepCountSync
import app.health.sync2.WeightSync
import app.mapper.LinkMapper
import com.fenveria.network.model.LinkNetwork
import com.samsung.android.sdk.healthdata.HealthDataStore
import io.reactivex.Completable
import app.health.mapping.BloodWorkMapper as BloodWorkTranslator

class SyncTaskFactory {

    /**
     * Turns permission lists into independent Completables: each read type adds a syncToFenveria
     * task and each write type adds a syncToExternal task, bound to the href of the link relation
     * that type uses. Types in neither list add nothing, so empty lists give an empty result,
     * which syncUser's merge completes at once. A type in both lists, such as WEIGHT, adds one
     * task per direction.
     */
    private fun buildTasks(
        healthDataStore: HealthDataStore,
        links: List<LinkNetwork>,
        readTypes: List<DataType>,
        writeTypes: List<DataType>
    ): List<Completable> {
        val tasks = mutableListOf<Completable>()

        // An EXERCISE read adds live heart-rate and location tasks against the samples relation
        // here; the exercise sessions themselves are read later, in syncUser, after these tasks
        // finish.
        if (readTypes.contains(DataType.EXERCISE)) {
            tasks.add(LiveHeartRateSync().syncToFenveria(healthDataStore, links.findLinkHref("http://fenveria.com/rels#samples")))
            tasks.add(LocationSync().syncToFenveria(healthDataStore, links.findLinkHref("http://fenveria.com/rels#samples")))
        }

        if (readTypes.contains(DataType.WEIGHT)) {
            tasks.add(WeightSync().syncToFenveria(healthDataStore, links.findLinkHref("http://fenveria.com/rels#weights")))
        }

        // Heart-rate reads go through the binning sync into the samples relation, while heart-rate
        // writes further down use HeartRateSync with the heartrates relation.
        if (readTypes.contains(DataType.HEART_RATE)) {
            tasks.add(HeartRateBinningSync().syncToFenveria(healthDataStore, links.findLinkHref("http://fenveria.com/rels#samples")))
        }
        
        if (readTypes.contains(DataType.HEIGHT)) {
            tasks.add(BodySync().syncToFenveria(healthDataStore, links.findLinkHref("http://fenveria.com/rels#bodies")))
        }

        if (readTypes.contains(DataType.STEP_COUNT)) {
            tasks.add(StepCountSync().syncToFenveria(healthDataStore, links.findLinkHref("http://fenveria.com/rels#samples")))
        }

        if (readTypes.contains(DataType.BLOOD_PRESSURE)) {
            tasks.add(
                BloodPressureMapper().syncToFenveria(
                    healthDataStore,
                    links.findLinkHref("http://fenveria.com/rels#bloodpressures")
                )
            )
        }

        if (readTypes.contains(DataType.SLEEP)) {
            tasks.add(SleepBedSync().syncToFenveria(healthDataStore, links.findLinkHref("http://fenveria.com/rels#samples")))
        }

        // SLEEP_STAGE adds two tasks on the samples relation, whereas a SLEEP read adds only the
        // bed sync above.
        if (readTypes.contains(DataType.SLEEP_STAGE)) {
            tasks.add(SleepSampleMapper().syncToFenveria(healthDataStore, links.findLinkHref("http://fenveria.com/rels#samples")))
            tasks.add(SleepStageSync().syncToFenveria(healthDataStore, links.findLinkHref("http://fenveria.com/rels#samples")))
        }

        // Each lab read type builds its own BloodWorkMapper from a LabTestType and a translator
        // holding a Samsung Health data type name and a short key. All six share the bloodworks
        // relation, so two checked lab types give two separate tasks on the same href.
        if (readTypes.contains(DataType.HDLC)) {
            tasks.add(
                BloodWorkMapper(
                    LabTestType.HDLC, BloodWorkTranslator(
                        "com.samsung.health.hdlc",
                        "hdlc"
                    )
                ).syncToFenveria(healthDataStore, links.findLinkHref("http://fenveria.com/rels#bloodworks"))
            )
        }

        if (readTypes.contains(DataType.LDLC)) {
            tasks.add(
                BloodWorkMapper(
                    LabTestType.LDLC, BloodWorkTranslator(
                        "com.samsung.health.ldlc",
                        "ldlc"
                    )
                ).syncToFenveria(healthDataStore, links.findLinkHref("http://fenveria.com/rels#bloodworks"))
            )
        }

        if (readTypes.contains(DataType.TRIGLYCERIDE)) {
            tasks.add(
                BloodWorkMapper(
                    LabTestType.TRIGLYCERIDE, BloodWorkTranslator(
                        "com.samsung.health.triglyceride",
                        "triglyceride"
                    )
                )
                    .syncToFenveria(healthDataStore, links.findLinkHref("http://fenveria.com/rels#bloodworks"))
            )
        }

        if (readTypes.contains(DataType.HBA1C)) {
            tasks.add(
                BloodWorkMapper(
                    LabTestType.HBA1C, BloodWorkTranslator(
                        "com.samsung.health.hba1c",
                        "hba1c"
                    )
                )
                    .syncToFenveria(healthDataStore, links.findLinkHref("http://fenveria.com/rels#bloodworks"))
            )
        }

        if (readTypes.contains(DataType.ALBUMIN)) {
            tasks.add(
                BloodWorkMapper(
                    LabTestType.ALBUMIN, BloodWorkTranslator(
                        "com.samsung.health.albumin",
                        "albumin"
                    )
                ).syncToFenveria(
                    healthDataStore,
                    links.findLinkHref("http://fenveria.com/rels#bloodworks")
                )
            )
        }

        if (readTypes.contains(DataType.BLOOD_GLUCOSE)) {
            tasks.add(
                BloodWorkMapper(
                    LabTestType.GLUCOSE, BloodWorkTranslator(
                        "com.samsung.health.blood_glucose",
                        "glucose"
                    )
                )
                    .syncToFenveria(healthDataStore, links.findLinkHref("http://fenveria.com/rels#bloodworks"))
            )
        }

        // Write Tasks
        if (writeTypes.contains(DataType.EXERCISE)) {
            // Write tasks start here; exercise writes use the moves relation, the same one
            // syncUser reads exercise from.
            tasks.add(
                ExerciseSyncAdapter().syncToExternal(
                    healthDataStore,
                    links.findLinkHref("http://fenveria.com/rels#moves")
                )
            )
        }

        if (writeTypes.contains(DataType.WEIGHT)) {
            tasks.add(WeightSync().syncToExternal(healthDataStore, links.findLinkHref("http://fenveria.com/rels#weights")))
        }

        if (writeTypes.contains(DataType.HEART_RATE)) {
            tasks.add(HeartRateSync().syncToExternal(healthDataStore, links.findLinkHref("http://fenveria.com/rels#heartrates")))
        }
        
        if (writeTypes.contains(DataType.HEIGHT)) {
            tasks.add(BodySync().syncToExternal(healthDataStore, links.findLinkHref("http://fenveria.com/rels#bodies")))
        }
        
        if (writeTypes.contains(DataType.BLOOD_PRESSURE)) {
            tasks.add(BloodPressureMapper().syncToExternal(healthDataStore, links.findLinkHref("http://fenveria.com/rels#bloodpressures")))
        }

        if (writeTypes.contains(DataType.SLEEP)) {
            // The anonymous subclass supplies an empty sleep state, which SleepSessionSync
            // requires to be overridden.
            tasks.add(object : SleepSessionSync() {
                override fun getSleepState(): String = ""
            }.syncToExternal(healthDataStore, links.findLinkHref("http://fenveria.com/rels#sleeps")))
        }

        val bloodWorkWriteTypes = listOf(
            DataType.BLOOD_GLUCOSE,
            DataType.HDLC,
            DataType.LDLC,
            DataType.TRIGLYCERIDE,
            DataType.HBA1C,
            DataType.ALBUMIN
        )
        // One task covers every blood-work write type: the translator gets the whole writeTypes
        // list, and the mapper also receives readTypes. With writeTypes [HDLC, LDLC, WEIGHT], this
        // adds one blood-work task, not two, alongside the weight task above.
        if (writeTypes.any { bloodWorkWriteTypes.contains(it) }) {
            tasks.add(
                BloodWorkMapper(
                    BloodWorkTranslator(writeTypes),
                    readTypes
                ).syncToExternal(healthDataStore, links.findLinkHref("http://fenveria.com/rels#bloodworks"))
            )
        }

        return tasks
    }

    /**
     * Returns a Completable that completes only after every task built from the given permissions
     * has finished, along with the exercise import if one was requested.
     */
    fun syncUser(
        dataStore: HealthDataStore,
        readPermissions: List<DataType>,
        writePermissions: List<DataType>
    ):
            Completable {
        // The user is fetched first because every task needs an href from the user's links, so no
        // task is built until that fetch emits. A failed fetch fails the whole Completable without
        // building any tasks.
        return SessionManager.fetchUser(listOf())
            .flatMapCompletable { user ->
                val links = user.links.map { LinkMapper.toLinkNetwork(it) }
                val syncTasks = buildTasks(dataStore, links, readPermissions, writePermissions)

                // When EXERCISE is read, the exercise import is chained with andThen, so it starts
                // only after all merged tasks complete. If any merged task fails, the error is
                // passed on and the import is skipped. Completable.defer builds the adapter and
                // its Completable at that point, not when the chain is assembled.
                if (readPermissions.contains(DataType.EXERCISE)) {
                    // mergeDelayError subscribes to all tasks together and holds back errors until
                    // every one has ended, so one failing type does not cancel the rest. Several
                    // failures arrive as one CompositeException.
                    Completable.mergeDelayError(syncTasks)
                        .andThen(
                            Completable.defer {
                                ExerciseSyncAdapter().syncToFenveria(
                                    dataStore,
                                    links.findLinkHref("http://fenveria.com/rels#moves")
                                )
                            }
                        )
                } else
                    Completable.mergeDelayError(syncTasks)
            }
    }
}
