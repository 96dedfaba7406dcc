package app.client

import app.di3.ObservableHelper
import app.provider.ApiServiceHolder
import auth.ApiService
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

    private var useDefaultServer = true

    /**
     * Starts on mainApi. setUseDefaultServer switches between mainApi and authApi.
     */
    private var apiService: ApiService = mainApi

    private fun performGetCall(network: CustomCallNetwork): Observable<Response<JsonElement>> =
        apiService.getCustomApiService()
            .get(
                url = network.getUrl(),
                headers = network.getHeaders(),
                map = network.getQueryParams()
            )

    /**
     * With a body, it is sent as a JSON tree, with Dates written by UtcDateTypeAdapter. Without
     * one, the request is form-encoded from getFields.
     */
    private fun performPostCall(network: CustomCallNetwork): Observable<Response<JsonElement>> =
        if (network.getBody() != null) {
            apiService.getCustomApiService()
                .post(
                    url = network.getUrl(),
                    headers = network.getHeaders(),
                    body = GsonBuilder()
                        .registerTypeAdapter(
                            Date::class.java,
                            UtcDateTypeAdapter()
                        )
                        .create()
                        .toJsonTree(network.getBody())
                )
        } else {
            apiService.getCustomApiService()
                .postEncoded(
                    url = network.getUrl(),
                    headers = network.getHeaders(),
                    fields = network.getFields()
                )
        }

    fun setUseDefaultServer(useDefaultServer: Boolean) {
        this.useDefaultServer = useDefaultServer
        apiService = if (useDefaultServer) mainApi else authApi
    }

    @Throws(FenveriaSdkException::class)
    fun execute(call: CustomCallNetwork): Observable<JsonElement> {
        val response: Observable<Response<JsonElement>> =
            when (call.getVerb()) {
                CustomCallNetwork.Verb.POST -> performPostCall(call)
                CustomCallNetwork.Verb.GET -> performGetCall(call)
                // DELETE fails synchronously, before any Observable exists, so callers must catch
                // the exception and cannot rely on onError.
                CustomCallNetwork.Verb.DELETE -> throw FenveriaSdkException(
                    ResourceErrorType.NOT_ALLOWED,
                    IllegalArgumentException("use performDeleteCall method for DELETE calls")
                )
            }

        // The event logs the wrapped Observable's toString when the call is built, not the
        // response content.
        return ObservableHelper.wrap(response)
            .also {

                EventBus.post2(
                    FenveriaEvent(
                        level = EventLevel.NETWORK,
                        message = it.toString()
                    )
                )
            }

    }
}
