/*
 * Serves as an EldaZoRepository by forwarding loadItems to the wrapped data source unchanged, with
 * no caching or mapping.
 */
package app.sections

import app.eldazo.EldaZoItem
import io.reactivex.Single

class DelegatingEldaZoDataSource(
    private val eldaZoDataSource: EldaZoDataSource
) : EldaZoRepository {

    override fun loadItems(): Single<List<EldaZoItem>> =
        eldaZoDataSource.loadItems()

}
