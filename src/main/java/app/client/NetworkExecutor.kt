/*
 * Sends custom GET and POST calls described by CustomCallNetwork through the currently selected
 * API client and returns a stream of JSON responses. execute picks a request builder by verb,
 * passes the Retrofit response stream through checkNetworkResponseForError, and logs a network
 * event. setUseDefaultServer swaps the client between the main and the unauthorized one, and every
 * later call uses whichever was set last.
 */
package app.client

import app.di3.checkNetworkResponseForError
import app.provider.ApiServiceHolder
import auth.ApiClient
import com.fenveria.core.UtcDateTypeAdapter
import com.fenveria.core.error.FenveriaSdkException
import com.fenveria.core.error.ResourceErrorType
import com.fenveria.network.model.CustomCallNetwork
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import events.FenveriaEvent
import events.EventBus
import events.EventLevel
import io.reactivex.Observable
import retrofit2.Response
import java.util.Date

internal class NetworkExecutor : ApiServiceHolder() {

    /**
     * Records the last value passed to setUseDefaultServer; it starts true to match the main
     * client assigned below.
     */
    private var useDefaultServer = true

    private var apiService: ApiClient = getMainApi()

    private fun performGetCall(network: CustomCallNetwork): Observable<Response<JsonElement>> =
        apiService.customService
            .get(
                path = network.url,
                headers = network.headers,
                data = network.queryParams
            )

    /**
     * A non-null body is turned into a JSON tree, with Date fields written through
     * UtcDateTypeAdapter; without a body the call is sent form-encoded from fields.
     */
    private fun performPostCall(network: CustomCallNetwork): Observable<Response<JsonElement>> =
        if (network.body != null) {
            apiService.customService
                .post(
                    path = network.url,
                    headers = network.headers,
                    data = GsonBuilder()
                        .registerTypeAdapter(
                            Date::class.java,
                            UtcDateTypeAdapter()
                        )
                        .create()
                        .toJsonTree(network.body)
                )
        } else {
            apiService.customService
                .postEncoded(
                    path = network.url,
                    headers = network.headers,
                    data = network.fields
                )
        }

    fun setUseDefaultServer(useDefaultServer: Boolean) {
        this.useDefaultServer = useDefaultServer
        apiService = if (useDefaultServer) getMainApi() else getUnauthorizedClient()
    }

    @Throws(FenveriaSdkException::class)
    fun execute(call: CustomCallNetwork): Observable<JsonElement> {
        val response: Observable<Response<JsonElement>> =
            when (call.verb) {
                CustomCallNetwork.Verb.POST -> performPostCall(call)
                CustomCallNetwork.Verb.GET -> performGetCall(call)
                // DELETE is rejected with a NOT_ALLOWED error that is thrown synchronously, before
                // any Observable is built.
                CustomCallNetwork.Verb.DELETE -> throw FenveriaSdkException(
                    ResourceErrorType.NOT_ALLOWED,
                    IllegalArgumentException("use performDeleteCall method for DELETE calls")
                )
            }

        return response.checkNetworkResponseForError()
            .also {

                // Here `it` is the Observable itself, so the event is posted once when execute
                // builds the chain and carries the Observable's string form, not a response body.
                EventBus.post(
                    FenveriaEvent(
                        level = EventLevel.NETWORK,
                        message = it.toString()
                    )
                )
            }

    }
}
