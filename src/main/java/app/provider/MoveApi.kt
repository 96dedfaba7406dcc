/*
 * Uploads moves through the generic network executor and decodes the JSON replies with Gson.
 * postMove posts to a URL the caller supplies. uploadWorkout first finds its target by following
 * links: the authenticated root, then the user resource, then that user's moves link. Both methods
 * send the X-fenveria-Synchronous header only when sync is true.
 */
package app.provider

import app.client.NetworkExecutor
import app.client.findLinkHrefOrEmpty
import com.fenveria.network.model.CustomCallNetwork
import com.fenveria.network.model.MoveNetwork
import com.fenveria.network.model.MoveToUploadNetwork
import com.fenveria.network.model.UserNetwork
import com.google.gson.Gson
import com.google.gson.JsonElement
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class MoveApi constructor(
        private val rootProvider: RootApi,
        private val customCallProvider: NetworkExecutor
): ApiServiceHolder() {

    fun postMove(url: String, move: MoveToUploadNetwork, sync: Boolean): Observable<MoveNetwork> {
        return customCallProvider
                .execute(
                        CustomCallNetwork(
                                url,
                                if(sync) { mapOf("X-fenveria-Synchronous" to "true") }
                                else emptyMap(),
                                emptyMap(),
                                move,
                                emptyMap(),
                                CustomCallNetwork.Verb.POST
                        )
                ).map(MoveResponseParser())
    }

    /**
     * Three requests run one after another, because each needs a link from the reply before it.
     * Any failure ends the chain before the workout is posted.
     */
    fun uploadWorkout(workout: MoveToUploadNetwork, sync: Boolean): Observable<MoveNetwork> {
        return rootProvider
                .getRoot(true)
                .flatMap {
                    // The root reply supplies the user link, and the JSON reply is decoded as a
                    // UserNetwork.
                    customCallProvider.execute(CustomCallNetwork(it.links.findLinkHrefOrEmpty("http://fenveria.com/rels#user"))).map(MoveUserParser())
                }
                .flatMap { user ->
                    customCallProvider.execute(
                            CustomCallNetwork(
                                    user.links.findLinkHrefOrEmpty("http://fenveria.com/rels#moves"),
                                    if(sync) { mapOf("X-fenveria-Synchronous" to "true") }
                                    else emptyMap(),
                                    emptyMap(),
                                    workout,
                                    emptyMap(),
                                    CustomCallNetwork.Verb.POST
                            )
                    )
                }
                .map(MoveUploadResponseParser())
    }

    /**
     * Each parser creates a new Gson on every call. This one and the upload parser both decode the
     * reply as a MoveNetwork.
     */
    private class MoveResponseParser : Function<JsonElement, MoveNetwork> {
        override fun apply(t: JsonElement): MoveNetwork {
            return Gson().fromJson(t, MoveNetwork::class.java)
        }
    }

    /**
     * Decodes the user reply so the moves link can be read from it.
     */
    private class MoveUserParser : Function<JsonElement, UserNetwork> {
        override fun apply(t: JsonElement): UserNetwork {
            return Gson().fromJson(t, UserNetwork::class.java)
        }
    }

    private class MoveUploadResponseParser : Function<JsonElement, MoveNetwork> {
        override fun apply(t: JsonElement): MoveNetwork {
            return Gson().fromJson(t, MoveNetwork::class.java)
        }
    }
}
