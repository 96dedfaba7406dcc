package app.diet2

import com.ralnoto.tracker.shared.network.models.LifestylesModel
import domain.DomainModelCollection
import io.reactivex.Single

/**
 * Saves the chosen diet as a lifestyle entry and loads the diet options section.
 */
interface DietRepository {
    fun saveDiet(diet: String): Single<LifestylesModel>
    fun getDietOptionsSection(): Single<DomainModelCollection>
}
