package garbevex

import com.ralnoto.tracker.shared.network.models.LifestylesModel
import domain.DomainModelCollection
import io.reactivex.Single

interface GarbeVexRepository {

    fun fetchGarbeVex(): Single<DomainModelCollection>

    /**
     * The refresh flag is passed through unchanged by GarbeVexHealthscoreUpdate.
     */
    fun fetchLifestyles(refresh: Boolean): Single<LifestylesModel>
}
