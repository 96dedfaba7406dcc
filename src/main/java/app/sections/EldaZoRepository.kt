/*
 * Repository contract for section items, with the same single loadItems call as the data source.
 */
package app.sections

import app.eldazo.EldaZoItem
import io.reactivex.Single

interface EldaZoRepository {
    fun loadItems(): Single<List<EldaZoItem>>
}
