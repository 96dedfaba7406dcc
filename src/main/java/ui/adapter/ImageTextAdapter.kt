/*
 * Builds carousel pages that each show an icon, a title and a subtitle, taken at the page's
 * position from three resource arrays. The arrays are read on the first createView call and cached
 * in fields, so later pages reuse them.
 */
package ui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ids.LayoutIds
import app.ids.ResourceArrayIds
import app.ids.WidgetIds
import app.score.getDrawableArray
import app.score.getResourceIdArray
import carousel.InfinitePagerAdapter

/**
 * pageCount goes to InfinitePagerAdapter. parent serves only as the layout parent during
 * inflation.
 */
class ImageTextAdapter(context: Context, private val parent: ViewGroup, pageCount: Int) :
    InfinitePagerAdapter<View>(context, pageCount) {

    /**
     * An empty array means "not loaded yet". A resource array that is itself empty is therefore
     * read again on every createView call.
     */
    private var titleIds: Array<Int?> = emptyArray()
    private var subtitleIds: Array<Int?> = emptyArray()
    private var icons: Array<Drawable?> = emptyArray()

    override fun createView(position: Int): View {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with attachToRoot false, so the returned view is not yet attached to parent.
        return layoutInflater.inflate(LayoutIds.imageTextItem, parent, false).apply {

            // Inside apply, a bare `context` would be the inflated view's context
            if (titleIds.isEmpty()) {
                titleIds = this@ImageTextAdapter.context.resources.getResourceIdArray(ResourceArrayIds.titles)
            }

            if (subtitleIds.isEmpty()) {
                subtitleIds = this@ImageTextAdapter.context.resources.getResourceIdArray(ResourceArrayIds.subtitles)
            }

            if (icons.isEmpty()) {
                icons = this@ImageTextAdapter.context.resources.getDrawableArray(ResourceArrayIds.icons)
            }

            // getOrNull skips positions past an array's end as well as null entries, leaving that
            // widget as inflated. For example, with three titles, position 4 gets no title set.
            icons.getOrNull(position)?.let {
                findViewById<ImageView>(WidgetIds.icon).setImageDrawable(it)
            }

            titleIds.getOrNull(position)?.let {
                findViewById<TextView>(WidgetIds.title).setText(it)
            }

            subtitleIds.getOrNull(position)?.let {
                findViewById<TextView>(WidgetIds.subtitle).setText(it)
            }
        }
    }

}
