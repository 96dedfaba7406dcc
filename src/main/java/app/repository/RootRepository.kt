/*
 * Fetches the root resource through the API, turns each emitted result into the model with
 * RootMapper, and passes any failure through onErrorMapError.
 */
package app.repository

import app.client.AppSchedulers
import app.client.SchedulerProvider
import app.mapper.RootMapper
import app.provider.RootApi
import app.rx.onErrorMapError
import com.fenveria.model.Root
import io.reactivex.Observable

class RootRepository internal constructor(
    private val rootProvider: RootApi,
    private val schedulerProvider: SchedulerProvider = AppSchedulers()
) {

    fun getRoot(authenticated: Boolean): Observable<Root> =
        rootProvider.getRoot(authenticated).map(RootMapper::mapRoot).onErrorMapError()
}
