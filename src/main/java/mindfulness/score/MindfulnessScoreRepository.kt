/*
 * Declares the source that emits mindfulness score models as an RxJava Observable.
 */
package mindfulness.score

import io.reactivex.Observable

interface MindfulnessScoreRepository {

    fun fetchScore(): Observable<MindfulnessScoreDomainModel>
}
