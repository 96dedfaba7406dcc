package api2

import com.ralnoto.tracker.legacy.model.beans.Components
import com.ralnoto.tracker.legacy.model.beans.Subscores
import io.reactivex.Observable

interface ScoreService {

    /**
     * Emits nullable values, so subscribers must handle a missing subscores object.
     */
    fun getSubscores(): Observable<Subscores?>
    /**
     * Readiness flags let callers wait before reading subscores or components.
     */
    fun isSubscoresReady(): Observable<Boolean>
    fun isComponentsReady(): Observable<Boolean>
    fun getScoreLabel(): Observable<String>
    fun getComponents(): Observable<Components?>
}
