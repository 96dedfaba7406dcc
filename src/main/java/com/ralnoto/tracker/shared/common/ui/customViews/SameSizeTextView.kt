/*
 * Keeps a group of text views at the smallest text size any member reaches. Each SameSizeTextView
 * reports its size from onDraw whenever it differs from the last drawn size. A SameSizeGroup
 * listens to those reports, and on a new minimum it pins every other live member with a larger
 * size to that minimum, using uniform auto-size with a single preset.
 */
package com.ralnoto.tracker.shared.common.ui.customViews

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat

import java.lang.ref.WeakReference
import java.util.HashSet

class SameSizeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    interface TextSizeListener {
        fun onTextSizeChanged(view: SameSizeTextView, textSize: Float)
    }

    class SameSizeGroup {
        /**
         * Starts at Float.MAX_VALUE so the first reported size always becomes the minimum, and
         * after that the minimum only shrinks.
         */
        private var minTextSize = Float.MAX_VALUE
        /**
         * Cleared references are skipped during updates but stay in the set.
         */
        private val views = HashSet<WeakReference<TextView>>()

        fun register(sameSizeTextView: SameSizeTextView) {
            views.add(WeakReference(sameSizeTextView))
            // Registering replaces any listener the view already had.
            sameSizeTextView.setOnTextSizeChangedListener(object : TextSizeListener {
                override fun onTextSizeChanged(view: SameSizeTextView, textSize: Float) {
                    if (textSize < minTextSize) {
                        minTextSize = textSize
                        views.forEach { ref ->
                            ref.get()?.let { existingView ->
                                if (existingView != sameSizeTextView && existingView.textSize > minTextSize) {
                                    TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes(
                                        existingView,
                                        intArrayOf(minTextSize.toInt()),
                                        TypedValue.COMPLEX_UNIT_PX
                                    )
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    private var lastTextSize = textSize
    private var listener: TextSizeListener? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (lastTextSize != textSize) {
            // Comparing against the last drawn size fires the listener once per change rather than
            // on every frame.
            lastTextSize = textSize
            listener?.onTextSizeChanged(this, textSize)
        }
    }

    fun setOnTextSizeChangedListener(listener: TextSizeListener?) {
        this.listener = listener
    }
}
