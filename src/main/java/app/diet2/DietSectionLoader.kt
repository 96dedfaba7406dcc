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
     * The diet is saved once. Each user update re-emits the returned model rather than saving
     * again. An empty collection is emitted when custom is null.
     */
    override fun execute(@LifestylesModel.Custom.DietType diet: String): Observable<DomainModelCollection> {
        return repository.saveDiet(diet).flatMapObservable {
            // re-emit the loaded model every time a user update occurs
            healthscoreUpdateRepository.observeUserUpdates().map { _ -> it }
        }.map { lifestylesModel ->
            lifestylesModel.custom?.let { DomainModelCollection(DietSection(it.diet)) } ?: DomainModelCollection()
        }
    }
}
