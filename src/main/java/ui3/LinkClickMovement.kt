/*
 * A singleton movement method that shows press feedback on HighlightClickableSpan links and clicks
 * one only when the finger lifts while it is still pressed. A down event finds the span under the
 * touch, marks it pressed and selects its text; moving off that span clears both; any other action
 * unpresses it and, if it is still set, hands the event to LinkMovementMethod, which performs the
 * click on ACTION_UP. The pressed span lives in one shared field, so every TextView using this
 * object shares it.
 */
package ui3

import android.text.Selection
import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt

object LinkClickMovement : LinkMovementMethod() {
    private var lastPressedSpan: HighlightClickableSpan? = null

    override fun onTouchEvent(textView: TextView, spannable: Spannable, event: MotionEvent): Boolean {
        when {
            event.action == ACTION_DOWN -> {
                lastPressedSpan = findSpan(textView, spannable, event)
                lastPressedSpan?.let {
                    it.setPressed(true)
                    Selection.setSelection(spannable, spannable.getSpanStart(lastPressedSpan), spannable.getSpanEnd(lastPressedSpan))
                }
            }
            event.action == ACTION_MOVE -> {
                val span = findSpan(textView, spannable, event)
                lastPressedSpan?.let {
                    // Once the finger leaves, the span is dropped for good; moving back over it
                    // does not press it again, so lifting then does not click.
                    if (span != it) {
                        it.setPressed(false)
                        lastPressedSpan = null
                        Selection.removeSelection(spannable)
                    }
                }
            }
            else -> {
                lastPressedSpan?.apply {
                    setPressed(false)
                    // Reached only while a span is still pressed, so releasing after sliding off
                    // never clicks.
                    super.onTouchEvent(textView, spannable, event)
                }
                lastPressedSpan = null
                Selection.removeSelection(spannable)
            }
        }
        // Always returns true, so the TextView consumes every touch, including those outside any
        // link.
        return true
    }

    private fun findSpan(view: TextView, spannable: Spannable, event: MotionEvent): HighlightClickableSpan? {
        // Converts view coordinates to layout coordinates by removing padding and adding scroll,
        // then maps y to a line and x to a character offset on it.
        val x = event.x.toInt() - view.totalPaddingLeft + view.scrollX
        val y = event.y.toInt() - view.totalPaddingTop + view.scrollY
        val layout = view.layout
        val off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())

        val spans = spannable.getSpans(off, off, HighlightClickableSpan::class.java)
        // getSpans also returns spans that merely touch the offset, and the range check includes
        // both ends: for a span from 5 to 9, offsets 5 and 9 both count.
        return if (spans.isNotEmpty() && isOffsetInSpan(off, spannable, spans[0])) spans[0] else null
    }

    private fun isOffsetInSpan(offset: Int, spannable: Spannable, span: Any): Boolean {
        return offset in spannable.getSpanStart(span)..spannable.getSpanEnd(span)
    }

    fun createSpan(@ColorInt normalColor: Int, @ColorInt pressedColor: Int, onClick: () -> Unit): HighlightClickableSpan {
        return object : HighlightClickableSpan(normalColor, pressedColor) {
            override fun onClick(view: View) {
                onClick()
            }
        }
    }

    abstract class HighlightClickableSpan(@ColorInt private val normalColor: Int, @ColorInt private val pressedColor: Int) : ClickableSpan() {
        private var pressed = false

        fun setPressed(pressed: Boolean) {
            this.pressed = pressed
        }

        /**
         * Replaces ClickableSpan's default styling: no underline, and the colour follows the
         * pressed flag set by the touch handler.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = if (pressed) pressedColor else normalColor
            ds.isUnderlineText = false
        }
    }
}
