/*
 * Uploads samples. It finds the samples link through the authenticated root and the user resource,
 * then posts the list in chunks.
 */
package app.provider

import app.client.NetworkExecutor
import app.client.findLinkHref
import app.client.findLinkHrefOrEmpty
import app.di3.checkNetworkResponseForError
import com.fenveria.network.model.CustomCallNetwork
import com.fenveria.network.model.SampleNetwork
import com.fenveria.network.model.UserNetwork
import com.google.gson.Gson
import com.google.gson.JsonElement
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class SampleApi constructor(
        private val rootProvider: RootApi,
        private val customCallProvider: NetworkExecutor
): ApiServiceHolder() {

    /**
     * Each chunk's reply list is emitted separately. flatMap merges them, so replies may not
     * arrive in chunk order. An empty samples list posts nothing.
     */
    fun postSamples(samples: List<SampleNetwork>): Observable<List<String>> {
        return rootProvider
                .getRoot(true)
                .flatMap {
                    customCallProvider.execute(CustomCallNetwork(it.links.findLinkHrefOrEmpty("http://fenveria.com/rels#user"))).map(SampleUserParser())
                }
                .map(SamplesLinkExtractor())
                .flatMap { link ->
                    Observable.fromIterable(samples).buffer(POST_SAMPLES_CHUNK_SIZE)
                            .flatMap { chunk ->
                                return@flatMap (getMainApi()
                                    .sampleService
                                    .postSample(link, chunk)).checkNetworkResponseForError()
                            }
                }
    }

    companion object {
        /**
         * With a chunk size of 200, 450 samples become three posts of 200, 200 and 50.
         */
        private const val POST_SAMPLES_CHUNK_SIZE = 200
    }

    private class SampleUserParser : Function<JsonElement, UserNetwork> {
        override fun apply(t: JsonElement): UserNetwork {
            return Gson().fromJson(t, UserNetwork::class.java)
        }
    }

    /**
     * Reads the samples link from the user resource; every chunk is posted to this one URL.
     */
    private class SamplesLinkExtractor : Function<UserNetwork, String> {
        override fun apply(t: UserNetwork): String {
            return t.links.findLinkHref("http://fenveria.com/rels#samples")
        }
    }
}
