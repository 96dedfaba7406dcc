/*
 * Builds the body section. Each physical-values emission follows a body-category title listing
 * weight, fat and waist, and precedes a physical-values footer. The collection's order is title,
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
import vitalsdomain.PhysicalValuesFooterDomainModel

class PhysicalValuesSource(private val bodyValuesRepository: VitalsRepository) : Provider<DomainModelCollection> {

    override fun invoke(): Observable<DomainModelCollection> {
        return bodyValuesRepository.bodyPhysicalValues().map {
            val models = arrayOf<DomainModel>(BodyTitleDomainModel(
                BodyValuesCategory.Body, listOf(BodyValueType.Weight, BodyValueType.Fat, BodyValueType.Waist)),
                it,
                PhysicalValuesFooterDomainModel())
            DomainModelCollection(*models)
        }
    }
}
