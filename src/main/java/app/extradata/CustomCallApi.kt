/*
 * Sends custom calls through one request helper. A CustomCall is first converted by
 * CustomCallMapper, while a CustomCallNetwork goes straight through. Both paths return the raw
 * JSON response as an Observable.
 */
package app.extradata

import app.client.NetworkExecutor
import com.fenveria.core.error.FenveriaSdkException
import com.fenveria.model.CustomCall
import com.fenveria.network.model.CustomCallNetwork
import com.google.gson.JsonElement
import io.reactivex.Observable
import app.mapper.CustomCallMapper
import app.rx.onErrorMapError
import app.scope.defaultScope

object CustomCallApi {

    @Throws(FenveriaSdkException::class)
    private fun sendNetworkRequest(network: CustomCallNetwork):
        Observable<JsonElement> {
        val networkExecutor = defaultScope().get(NetworkExecutor::class, null, null)
        // The flag is set from this call's authHeader on an executor that is looked up anew for
        // each request, and it must be set before execute runs.
        networkExecutor.setUseDefaultServer(network.authHeader)
        return networkExecutor.execute(network).onErrorMapError()
    }

    @Throws(FenveriaSdkException::class)
    fun sendCustomCall(customCall: CustomCall) :
        Observable<JsonElement> = sendNetworkRequest(CustomCallMapper.toNetwork(customCall)).onErrorMapError()

    @Throws(FenveriaSdkException::class)
    fun sendCustomCallNetwork(customCallNetwork: CustomCallNetwork):
        Observable<JsonElement> {
        return sendNetworkRequest(customCallNetwork)
    }
}
