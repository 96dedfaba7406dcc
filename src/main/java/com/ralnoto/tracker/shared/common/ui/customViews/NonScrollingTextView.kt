/*
 * Text view that ignores every scrollTo call, so its content stays at the unscrolled position.
 */
package com.ralnoto.tracker.shared.common.ui.customViews

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class NonScrollingTextView @JvmOverloads constructor(context: Context, set: AttributeSet? = null, defStyle: Int = 0): AppCompatTextView(context, set, defStyle) {
    override fun scrollTo(x: Int, y: Int) {
        // can't scroll
    }
}
