package app.vitals.mapping

import usecase.Provider
import domain.DomainModel
import domain.DomainModelCollection
import io.reactivex.Observable
import app.domain.BodyTitleDomainModel
import app.domain.ContentType
import app.domain.DayBackgroundState
import vitalsdomain.PhysicalValuesFooterDomainModel

class PhysicalValuesSource(private val bodyValuesRepository: VitalsRepository) : Provider<DomainModelCollection> {

    override fun invoke(): Observable<DomainModelCollection> {
        return bodyValuesRepository.bodyPhysicalValues().map {
            // Same three-part layout as the bloodworks source, but with a paragraph title and
            // three background states.
            val models = arrayOf<DomainModel>(BodyTitleDomainModel(
                ContentType.Paragraph, listOf(DayBackgroundState.Leading, DayBackgroundState.Blank, DayBackgroundState.Trailing)),
                it,
                PhysicalValuesFooterDomainModel())
            // Every physical-values emission produces a fresh collection; nothing is cached
            // between emissions.
            DomainModelCollection(models)
        }
    }
}
