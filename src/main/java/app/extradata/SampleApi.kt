/*
 * Forwards body reads and sample uploads to a BodyRepository that is resolved once, when this
 * object is first used.
 */
package app.extradata

import com.fenveria.model.Body
import com.fenveria.network.model.SampleNetwork
import io.reactivex.Completable
import io.reactivex.Observable
import app.repository.BodyRepository
import app.rx.DateMapper
import app.scope.defaultScope
import java.util.Date

object SampleApi {

    private val sampleApi = defaultScope().get(BodyRepository::class, null, null)

    /**
     * Defaults to Date(0), the epoch. DateMapper formats the date before it reaches the
     * repository.
     */
    fun getBodies(from: Date = Date(0)): Observable<Body> =
        sampleApi.getLatestBody(DateMapper.format(from))

    fun uploadSamples(samples: List<SampleNetwork>): Completable =
        sampleApi.postSamples(samples)
}
