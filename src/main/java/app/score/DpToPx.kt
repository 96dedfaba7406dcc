@file:JvmName("DpToPx")

package app.score

import android.content.res.Resources

/**
 * Converts dp to pixels with the system density, e.g. 4f at density 2.5 gives 10f.
 */
fun dpToPx(dips: Float): Float = dips * Resources.getSystem().displayMetrics.density

/**
 * Pixels for a whole number of dp, truncated toward zero.
 */
fun dpToPxInt(dips: Int): Int = dpToPx(dips.toFloat()).toInt()
