/*
 * Offers view helpers: an Activity lookup through Context wrappers, index-based factories that
 * give the first row its own SpacerRow drawable, and a one-time pre-draw pass that fits a title to
 * its description. The factories return functions, so a caller can build one spacer row per
 * position.
 */
package app.score

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import app.ids.DrawableRes2
import kotlin.math.min
import ui.row.SpacerRow

/**
 * Walks down baseContext until an Activity is found; reaching a context that is not a
 * ContextWrapper ends the walk with null.
 */
fun Context.findActivity(): Activity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

/**
 * Index 0 gets the first-row drawable and every other index the shared one; the second SpacerRow
 * argument is fixed at 0.
 */
internal fun createButtonFactory(showDivider: Boolean = true): (Int) -> SpacerRow = { i ->
    if (i == 0) {
        SpacerRow(DrawableRes2.buttonRowFirst, 0, showDivider)
    } else {
        SpacerRow(DrawableRes2.buttonRowOther, 0, showDivider)
    }
}

// Limits the description to the space the title leaves and adjusts the title's vertical padding to the line counts.
internal fun adjustTitlePadding(titleTv: TextView, descriptionTv: TextView) {
    titleTv.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // Removed before any work so the adjustment runs once, on the first draw after layout,
            // when lineCount is known.
            titleTv.viewTreeObserver.removeOnPreDrawListener(this)
            val titleLines = titleTv.lineCount
            // A title of more than one line leaves room for one description line; otherwise two.
            descriptionTv.maxLines = if(titleLines>1) 1 else 2
            val descLines = if(descriptionTv.visibility == View.VISIBLE) {
                min(descriptionTv.maxLines, descriptionTv.lineCount)
            } else {
                0
            }
            // Example: a two-line title sets maxLines to 1, and a visible three-line description
            // gives min(1, 3) = 1, so the 2/1 branch sets 8 top and 4 bottom. Pairs not listed,
            // such as a three-line title, keep the current padding.
            if (titleLines == 1 && descLines == 2) {
                titleTv.setPadding(titleTv.paddingStart, 8.sp, titleTv.paddingEnd, 4.sp)
            } else if (titleLines == 2 && descLines == 1) {
                titleTv.setPadding(titleTv.paddingStart, 8.sp, titleTv.paddingEnd, 4.sp)
            } else if (titleLines == 1 && descLines == 0) {
                titleTv.setPadding(titleTv.paddingStart, 24.sp, titleTv.paddingEnd, 0.sp)
            } else if (titleLines == 2 && descLines == 0) {
                titleTv.setPadding(titleTv.paddingStart, 20.sp, titleTv.paddingEnd, 0.sp)
            } else if (titleLines == 1 && descLines == 1) {
                titleTv.setPadding(titleTv.paddingStart, 18.sp, titleTv.paddingEnd, 4.sp)
            }
            // Returning true lets the current frame draw.
            return true
        }
    })
}

/**
 * Only index 0 gets a drawable; later rows use SpacerRow's defaults apart from showDivider.
 */
internal fun createDescriptionFactory(showDivider: Boolean = true): (Int) -> SpacerRow = { i ->
    if (i == 0) {
        SpacerRow(DrawableRes2.descriptionRowFirst, 0, showDivider)
    } else {
        SpacerRow(showDivider = showDivider)
    }
}
