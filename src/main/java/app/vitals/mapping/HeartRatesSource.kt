/*
 * Builds the heart section. Each heart-rate emission is placed between a heart-category title,
 * naming heart rate and blood pressure, and a heart-rate footer. The collection's order is title,
 * data, footer.
 */
package app.vitals.mapping

import usecase.Provider
import domain.DomainModel
import domain.DomainModelCollection
import io.reactivex.Observable
import app.domain.BodyTitleDomainModel
import domain.BodyValuesCategory
import domain.BodyValueType
import vitalsdomain.HeartRatesFooterDomainModel

class HeartRatesSource(private val bodyValuesRepository: VitalsRepository) : Provider<DomainModelCollection> {

    override fun invoke(): Observable<DomainModelCollection> {
        return bodyValuesRepository.heartRates().map {
            val models = arrayOf<DomainModel>(BodyTitleDomainModel(
                BodyValuesCategory.Heart, listOf(BodyValueType.HeartRate, BodyValueType.BloodPressure)),
                it,
                HeartRatesFooterDomainModel())
            DomainModelCollection(*models)
        }
    }
}
