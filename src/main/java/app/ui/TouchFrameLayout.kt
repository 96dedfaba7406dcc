/*
 * Frame layout that reports the start of each touch gesture to a settable callback, which does
 * nothing by default.
 */
package app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class TouchFrameLayout constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    var onTouch: () -> Unit = object : () -> Unit {
        override fun invoke() {}
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            onTouch()
        }
        // The event is always handed on, so children still receive it.
        return super.dispatchTouchEvent(event)
    }
}
