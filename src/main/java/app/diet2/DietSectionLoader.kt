package app.diet2

import com.ralnoto.tracker.shared.network.models.LifestylesModel
import domain.DomainModelCollection
import io.reactivex.Observable
import usecase.ParamUseCase
import healthscore.wheel.HealthScoreUpdateRepository

class DietSectionLoader(
    private val repository: DietRepository,
    private val healthscoreUpdateRepository: HealthScoreUpdateRepository
) : ParamUseCase<String, DomainModelCollection> {

    /**
     * The lifestyles are fetched once. Each user update re-emits that same model rather than
     * fetching again. An empty collection is emitted when custom is null.
     */
    override fun execute(@LifestylesModel.Custom.DietType diet: String): Observable<DomainModelCollection> {
        return repository.getLifestyles2(diet).flatMapObservable {
            // re-emit the loaded model every time a user update occurs
            healthscoreUpdateRepository.observeUserUpdates().map { _ -> it }
        }.map { lifestylesModel ->
            lifestylesModel.custom?.let { DomainModelCollection(DietSection(it.diet)) } ?: DomainModelCollection()
        }
    }
}
