/*
 * Builds the blood section. Each bloodworks emission becomes a collection of a blood-category
 * title naming its six value types, then the emitted data, then a bloodworks footer, in that
 * order. The spread passes the array as the collection's varargs.
 */
package app.vitals.mapping

import usecase.Provider
import domain.DomainModel
import domain.DomainModelCollection
import io.reactivex.Observable
import vitalsdomain.BloodworksFooterDomainModel
import app.domain.BodyTitleDomainModel
import domain.BodyValuesCategory
import domain.BodyValueType

class BloodworksSource(private val bodyValuesRepository: VitalsRepository) : Provider<DomainModelCollection> {

    override fun invoke(): Observable<DomainModelCollection> {
        return bodyValuesRepository.bloodworks().map {
            val models = arrayOf<DomainModel>(
                BodyTitleDomainModel(BodyValuesCategory.Blood, listOf(
                        BodyValueType.Cholesterol, BodyValueType.Ldl,
                        BodyValueType.Hdl, BodyValueType.Triglycerides,
                        BodyValueType.FastingGlucose, BodyValueType.HbA1c)),
                it,
                BloodworksFooterDomainModel())
            DomainModelCollection(*models)
        }
    }
}
