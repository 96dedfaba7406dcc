package math

/**
 * A radius for drawing: never below zero (a view smaller than its padding gives 0).
 */
fun clampRadius(radius: Float): Int = radius.toInt().coerceAtLeast(0)
