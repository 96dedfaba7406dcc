package app.extradata

import com.fenveria.model.Body
import com.fenveria.network.model.SampleNetwork
import io.reactivex.b_2
import io.reactivex.p_2
import app.repository.BodyRepository
import app.rx.DateMapper
import scope.defaultScope
import java.util.Date

object SampleApi {

    /**
     * Resolved once, on first use of SampleApi.
     */
    private val sampleApi = defaultScope.container.get(BodyRepository::class, null, null)

    /**
     * Date(0) is the epoch, so by default every body since then is requested.
     */
    fun getBodies(from: Date = Date(0)): p_2<Body> =
        sampleApi.getLatestBody(DateMapper.format(from))

    fun uploadSamples(samples: List<SampleNetwork>): b_2 =
        sampleApi.postSamples(samples)
}
