/*
 * Fetches root resources, using the authorized or the basic-auth client according to a flag.
 */
package app.provider

import app.client.findLinkHref
import app.di3.checkNetworkResponseForError
import app.storage.ConfigurationStore
import com.fenveria.network.model.RootNetwork
import io.reactivex.Observable

internal class RootApi : ApiServiceHolder() {

    /**
     * Makes two requests in sequence: the configured root, then the resource named by relation in
     * its links. Both go through the same client.
     */
    fun getLinkedRoot(relation: String, authenticated: Boolean): Observable<RootNetwork> {
        return getRoot(authenticated)
            .flatMap { root ->
                val api = (if (authenticated) getMainApi() else getUnauthorizedClient()).rootService

                val url = root.links.findLinkHref(relation)
                (api.getRoot(url)).checkNetworkResponseForError()
            }
    }

    fun getRoot(isAuthenticated: Boolean): Observable<RootNetwork> {
        val api = (if (isAuthenticated) getMainApi() else getUnauthorizedClient()).rootService

        // The base URL is read from the configuration when getRoot is called, not when the stream
        // is subscribed.
        val appUrl = ConfigurationStore.configuration.fullUrl
        return (api.getRoot(appUrl)).checkNetworkResponseForError()
    }
}
