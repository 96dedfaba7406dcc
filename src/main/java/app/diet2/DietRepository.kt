package app.diet2

import com.ralnoto.tracker.shared.network.models.LifestylesModel
import domain.DomainModelCollection
import io.reactivex.Single

/**
 * Source of the lifestyle data and the diet options section.
 */
interface DietRepository {
    fun getLifestyles2(diet: String): Single<LifestylesModel>
    fun getDietOptionsSection(): Single<DomainModelCollection>
}
