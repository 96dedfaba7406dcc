package garbevex

import com.ralnoto.tracker.shared.network.models.LifestylesModel
import domain.DomainModelCollection
import io.reactivex.Single

interface GarbeVexRepository {

    fun fetchGarbeVex(): Single<DomainModelCollection>

    /**
     * Saves whether the user smokes now, as GarbeVexHealthscoreUpdate passes it on.
     */
    fun saveSmokingHabit(isSmoking: Boolean): Single<LifestylesModel>
}
