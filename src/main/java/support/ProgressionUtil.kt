/*
 * Finds the last value a stepped progression from start toward end actually reaches.
 */
package support

internal fun progressionLastElement(start: Int, end: Int, step: Int): Int = when {
    // For example, with start 1, end 10 and step 4, mod(10,4)=2 and mod(1,4)=1, giving distance 1,
    // so the last value is 9.
    step > 0 -> if (start >= end) end else end - modularDistance(end, start, step)
    step < 0 -> if (start <= end) end else end + modularDistance(start, end, -step)
    else -> throw IllegalArgumentException("Step is zero.")
}

private fun modularDistance(value: Int, start: Int, step: Int): Int =
        mod(mod(value, step) - mod(start, step), step)

private fun mod(value: Int, divisor: Int): Int =
        (value % divisor).let { if (it < 0) it + divisor else it }
