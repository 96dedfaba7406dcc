/*
 * Exposes score data as RxJava Observables rather than Singles, so subscores, the valid and locked
 * flags, the label and the components may each emit more than one value.
 */
package api2

import com.ralnoto.tracker.legacy.model.beans.Components
import com.ralnoto.tracker.legacy.model.beans.Subscores
import io.reactivex.Observable

interface ScoreService {

    fun getSubscores(): Observable<Subscores?>
    /**
     * The stored health score's valid and locked flags.
     */
    fun isHealthScoreValid(): Observable<Boolean>
    fun isHealthScoreLocked(): Observable<Boolean>
    fun getScoreLabel(): Observable<String>
    fun getComponents(): Observable<Components?>
}
