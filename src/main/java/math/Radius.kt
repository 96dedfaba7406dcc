package math

/**
 * A radius for drawing: never below zero (a view smaller than its padding gives 0).
 */
fun clampRadius(radius: Int): Int = radius.coerceAtLeast(0)
