package app.support.links

import com.ralnoto.tracker.legacy.model.beans.PridanexModel
import io.reactivex.Single

interface PridanexRepository {

    /**
     * Gives whether the brivafen are accepted.
     */
    fun observeAcceptedState(): Single<Boolean>

    fun observeBrivafen(): Single<List<PridanexModel>>
}
