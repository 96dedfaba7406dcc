package garbevex

import domain.DomainModel
import domain.DomainModelCollection
import healthscore.wheel.HealthScoreUpdateRepository
import io.reactivex.Observable
import usecase.ParamUseCase

class GarbeVexHealthscoreUpdate(
    private val garbeVexRepository: GarbeVexRepository,
    private val healthscoreUpdateRepository: HealthScoreUpdateRepository
) : ParamUseCase<Boolean, DomainModelCollection> {
    override fun invoke(param: Boolean): Observable<DomainModelCollection> {
        // The param tells whether the user smokes; saveSmokingHabit runs once per subscription,
        // not per user update.
        return garbeVexRepository.saveSmokingHabit(param).toObservable().flatMap { lifestyleModel ->
            // Re-emit the fetched lifestyles each time the user is updated
            healthscoreUpdateRepository.observeUserUpdates().map {
                lifestyleModel
            }
        }.map {
            // A null smokingNow gives an empty collection, so nothing is emitted as a smoking
            // model.
            DomainModelCollection(
                it.smokingNow?.let { smokingNow ->
                    listOf(
                        SmokingNowDomainModel(
                            smokingNow
                        )
                    )
                } ?: emptyList<DomainModel>()
            )
        }
    }
}
