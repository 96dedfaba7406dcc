package app.vitals.mapping

import usecase.Provider
import domain.DomainModel
import domain.DomainModelCollection
import io.reactivex.Observable
import app.domain.BodyTitleDomainModel
import app.domain.ContentType
import app.domain.DayBackgroundState
import vitalsdomain.HeartRatesFooterDomainModel

class HeartRatesSource(private val bodyValuesRepository: VitalsRepository) : Provider<DomainModelCollection> {

    override fun invoke(): Observable<DomainModelCollection> {
        return bodyValuesRepository.heartRates().map {
            // Heart rates use a divider title with two background states; the footer always comes
            // last.
            val models = arrayOf<DomainModel>(BodyTitleDomainModel(
                ContentType.Divider, listOf(DayBackgroundState.Completed, DayBackgroundState.Selected)),
                it,
                HeartRatesFooterDomainModel())
            DomainModelCollection(models)
        }
    }
}
