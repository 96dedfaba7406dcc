/*
 * Shows up to three tag drawables in fixed icon slots, then sets the row's top padding and
 * visibility from how many slots ended up visible.
 */
package app.goals.deeplink

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import app.score.dpToPxInt

/**
 * All slots are hidden first, so icons from an earlier bind of a reused view do not stay. Tags
 * beyond the third are ignored.
 */
fun bindTags(tagsContainer: View, tags: List<Drawable>) {
    val tagsWrapper = tagsContainer.findViewById<View>(ViewIds.tagsRow)

    val tagImages = listOf(
        tagsContainer.findViewById<ImageView>(ViewIds.tagIcon1),
        tagsContainer.findViewById(ViewIds.tagIcon2),
        tagsContainer.findViewById(ViewIds.tagIcon3)
    )
    tagImages.forEach { it.visibility = View.GONE }

    tags.take(tagImages.size).forEachIndexed { i, tag ->
        tagImages[i].visibility = View.VISIBLE
        tagImages[i].setImageDrawable(tag)
    }

    // The second slot is visible only with at least two tags, which gives 3dp top padding. One tag
    // gives 9dp. With zero tags it is also 9dp, but the row is hidden below.
    if (tagImages[1].visibility == View.VISIBLE) {
        tagsWrapper.setPadding(
            dpToPxInt(0),
            dpToPxInt(3),
            dpToPxInt(0),
            dpToPxInt(0)
        )
    } else {
        tagsWrapper.setPadding(
            dpToPxInt(0),
            dpToPxInt(9),
            dpToPxInt(0),
            dpToPxInt(0)
        )
    }

    // The row is shown only when the first slot is visible, meaning there is at least one tag.
    tagsWrapper.visibility = if (tagImages.first().visibility == View.VISIBLE) {
        View.VISIBLE
    } else View.GONE
}
