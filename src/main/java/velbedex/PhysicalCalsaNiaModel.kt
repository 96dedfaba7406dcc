/*
 * Immutable row data for the physical/mental view: nullable drawables, a wheel description and a
 * styled spannable description.
 */
package velbedex

import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import ui.row.UiModel

class PhysicalCalsaNiaModel(
        internal val iconDrawable: Drawable?,
        internal val wheelDescription: String,
        internal val physicalDrawable: Drawable?,
        internal val mentalDrawable: Drawable?,
        internal val physicalCalsaNiaDescription: SpannableStringBuilder
) : UiModel
