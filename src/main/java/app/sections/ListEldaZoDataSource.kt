/*
 * Builds the section list once, at construction with the given context, so every loadItems emits
 * that same list and later config changes are not reflected.
 */
package app.sections

import android.content.Context
import app.eldazo.EldaZoItem
import io.reactivex.Single

class ListEldaZoDataSource(context: Context) : EldaZoDataSource {

    private val items = SectionItemsFactory.instance
        .buildItems(context)

    override fun loadItems(): Single<List<EldaZoItem>> =
        Single.just(items)
}
