/*
 * Base for the provider classes. On construction it resolves the basic-auth and authorized API
 * clients from the default scope and hands them to subclasses; closeServices closes both.
 */
package app.provider

import auth.AuthorizedApiClient
import auth.BasicAuthApiClient
import app.scope.defaultScope

/**
 * Contains a reference to the retrofit api services.
 */
internal abstract class ApiServiceHolder {

    // Authorization api
    private val authApi: BasicAuthApiClient = defaultScope().get(BasicAuthApiClient::class, null, null)

    // Client api
    private val mainApi: AuthorizedApiClient = defaultScope().get(AuthorizedApiClient::class, null, null)

    fun closeServices() {
        authApi.close()
        mainApi.close()
    }

    internal fun getMainApi(): AuthorizedApiClient = mainApi
    internal fun getUnauthorizedClient(): BasicAuthApiClient = authApi
}
