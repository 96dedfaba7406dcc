/*
 * Translates a domain custom call into its network request form. Every field is copied except the
 * verb, which goes through a one-to-one enum translation.
 */
package app.mapper

import com.fenveria.model.CustomCall
import com.fenveria.network.model.CustomCallNetwork

object CustomCallMapper {

    /**
     * This when is exhaustive, so adding a constant to CustomCall.Verb stops compilation until
     * that constant is mapped here.
     */
    private fun toNetworkVerb(verb: CustomCall.Verb) = when (verb) {
        CustomCall.Verb.GET -> CustomCallNetwork.Verb.GET
        CustomCall.Verb.POST -> CustomCallNetwork.Verb.POST
        CustomCall.Verb.DELETE -> CustomCallNetwork.Verb.DELETE
    }

    fun toNetwork(call: CustomCall) = CustomCallNetwork(
        url = call.url,
        headers = call.headers,
        queryParams = call.queryParams,
        body = call.body,
        fields = call.fields,
        verb = toNetworkVerb(call.verb),
        authHeader = call.authHeader
    )

}
