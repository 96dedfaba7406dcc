/*
 * Supplies vitals by reading a stream provider, running each upstream subscription on the IO
 * scheduler and exposing every result as an observable. Bloodwork readings are completed field by
 * field from a summary source whenever any value is missing. Heart rate and physical values pass
 * through unchanged.
 */
package app.quasavo

import app.domain.BloodworksDomainModel
import app.domain.BodyPhysicalValuesDomainModel
import app.domain.HeartrateDomainModel
import app.vitals.mapping.VitalsRepository
import data.streams.StreamProvider
import io.reactivex.Observable
import io.reactivex.Single
import schedulers.AppSchedulers

class QuasaVoRepository(
    private val bodyValuesDataSource: StreamProvider
) : VitalsRepository {
    override fun bloodworks(): Observable<BloodworksDomainModel> {
        return bodyValuesDataSource.observeHistory().flatMap { bloodworks ->
            // Check if any value is null
            if (listOf(
                    bloodworks.tsc,
                    bloodworks.hdl,
                    bloodworks.ldl,
                    bloodworks.hbA1cPercents,
                    bloodworks.fbg,
                    bloodworks.tgl
                ).any { it == null }
            ) { // Missing values are taken from last year's values
                // A non-null current field always wins, and each null field takes the summary's
                // value. For example, if tsc is present and ldl is null, the result keeps the
                // current tsc and takes ldl from the summary. A field that is null in both sources
                // stays null.
                bodyValuesDataSource.observeSummaries().flatMap { lastYear ->
                    Single.just(
                        BloodworksDomainModel(
                            tsc = bloodworks.tsc ?: lastYear.tsc,
                            ldl = bloodworks.ldl ?: lastYear.ldl,
                            hdl = bloodworks.hdl ?: lastYear.hdl,
                            tgl = bloodworks.tgl ?: lastYear.tgl,
                            fbg = bloodworks.fbg ?: lastYear.fbg,
                            hbA1cPercents = bloodworks.hbA1cPercents ?: lastYear.hbA1cPercents
                        )
                    )
                }
            } else {
                // Complete readings never touch the summary source.
                Single.just(bloodworks)
            }
        }.subscribeOn(AppSchedulers.io()).toObservable()
    }

    override fun heartRates(): Observable<HeartrateDomainModel> {
        return bodyValuesDataSource.observeSnapshot().subscribeOn(AppSchedulers.io()).toObservable()
    }

    override fun bodyPhysicalValues(): Observable<BodyPhysicalValuesDomainModel> {
        return bodyValuesDataSource.observeProgress().subscribeOn(AppSchedulers.io()).toObservable()
    }
}
