/*
 * Deserializes JSON strings into network models with a fresh default Gson instance on each call.
 */
package app.client

import com.fenveria.network.model.BaseNetwork
import com.fenveria.network.model.CollectionNetwork
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal fun parseNetwork(json: String, type: Class<out BaseNetwork>): BaseNetwork =
    Gson().fromJson<BaseNetwork>(json, type)

internal fun parseCollectionNetwork(
    json: String,
    type: Class<out BaseNetwork>?
): CollectionNetwork<BaseNetwork> {
    // The parameterized type CollectionNetwork<type> lets Gson build the elements as the given
    // subclass rather than the erased type.
    return (Gson().fromJson<CollectionNetwork<BaseNetwork>>(

        json,
        TypeToken.getParameterized(
            CollectionNetwork::class.java,
            type
        )
            .type
    ))
}
