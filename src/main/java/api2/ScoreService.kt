package api2

import com.ralnoto.tracker.legacy.model.beans.Components
import com.ralnoto.tracker.legacy.model.beans.Subscores
import io.reactivex.Observable

interface ScoreService {

    /**
     * Emits nullable values, so subscribers must handle a missing subscores object.
     */
    val subscores: Observable<Subscores?>
    /**
     * Readiness flags let callers wait before reading subscores or components.
     */
    val isSubscoresReady: Observable<Boolean>
    val isComponentsReady: Observable<Boolean>
    val scoreLabel: Observable<String>
    val components: Observable<Components?>
}
