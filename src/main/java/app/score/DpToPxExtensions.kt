@file:JvmName("DpToPxExtensions")

package app.score

/**
 * The same conversions as dpToPx and dpToPxInt, written on the value.
 */
val Float.dpToPx: Float get() = dpToPx(this)

fun Int.dpToPxInt(): Int = dpToPxInt(this)
