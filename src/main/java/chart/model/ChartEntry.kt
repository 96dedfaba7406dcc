/*
 * Holds one chart point's coordinates, an optional icon and a payload.
 */
package chart.model

import android.graphics.drawable.Drawable

data class ChartEntry(
	val x: Float = 0f,
	val y: Float = 0f,
	val icon: Drawable? = null,
	val data: Any? = null
)
