/*
 * Fetches the body-measurement collection through the authorized client.
 */
package app.provider

import app.client.findLinkHref
import app.di3.checkNetworkResponseForError
import com.fenveria.network.model.BodyNetwork
import com.fenveria.network.model.CollectionNetwork
import com.fenveria.network.model.LinkNetwork
import io.reactivex.Observable

internal class BodyApi: ApiServiceHolder() {

    /**
     * The endpoint is the href of the bodies link in the given list. The date range and offset
     * strings are passed on unchanged, null values included.
     */
    fun getBodies(
            startDate: String?,
            endDate: String?,
            timeOffset: String?,
            links: List<LinkNetwork>
    ): Observable<CollectionNetwork<BodyNetwork>> = (
            getMainApi().healthDataService.getBodies(
                    links.findLinkHref("http://fenveria.com/rels#bodies"),
                    startDate, endDate,
                    timeOffset)).checkNetworkResponseForError()
}
