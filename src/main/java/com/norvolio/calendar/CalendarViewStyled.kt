/*
 * Reads seven calendar colours from the view's XML attributes and the theme once, at construction,
 * into an immutable Colors value exposed as colors. Any attribute that is not set gives 0.
 */
package com.norvolio.calendar

import android.content.Context
import android.util.AttributeSet
import app.goals.deeplink.CalendarStyleable
import com.kizitonwose.calendarview.CalendarView

class CalendarViewStyled @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = 0) :
    CalendarView(context, attrs, defStyleAttr) {
    val colors: Colors

    data class Colors(
        val textColorPrimary: Int,
        val textColorDisabled: Int,
        val colorCompleted: Int,
        val colorFailed: Int,
        val colorCurrent: Int,
        val colorRingCompleted: Int,
        val colorRingFailed: Int
    )

    init {
        /**
         * Passing 0 for both default style arguments means only the attrs and the theme are
         * consulted.
         */
        val a = context.theme.obtainStyledAttributes(attrs, CalendarStyleable.styleable, 0, 0)

        try {

            colors = Colors(
                a.getColor(CalendarStyleable.textColorPrimary, 0),
                a.getColor(CalendarStyleable.textColorDisabled, 0),
                a.getColor(CalendarStyleable.colorCompleted, 0),
                a.getColor(CalendarStyleable.colorFailed, 0),
                a.getColor(CalendarStyleable.colorCurrent, 0),
                a.getColor(CalendarStyleable.colorRingCompleted, 0),
                a.getColor(CalendarStyleable.colorRingFailed, 0)
            )
        } finally {
            // Runs in finally, so the TypedArray is released even if reading a colour throws.
            a.recycle()
        }
    }
}
