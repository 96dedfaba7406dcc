/*
 * Contract for a source that supplies the section items as a Single list.
 */
package app.sections

import app.eldazo.EldaZoItem
import io.reactivex.Single

interface EldaZoDataSource {
    fun loadItems(): Single<List<EldaZoItem>>
}
