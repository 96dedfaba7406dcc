package timing

// captures the time and returns it together with the return value of the method executed

fun <T> measureTimed(code: () -> T): Pair<T, Double> {
    val time = System.nanoTime()

    val timedValue = code()
    val time1 = (System.nanoTime() - time).toDouble()
    val time2 = time1 / 1000000.0

    return Pair(timedValue, time2)
}

/**
 * Same nanosecond timing as measureTimed, returned in milliseconds, e.g. 2500000 ns gives 2.5.
 */
fun measureMillis(code: () -> Unit): Double {
    val time = System.nanoTime()
    code()
    val time1 = (System.nanoTime() - time).toDouble()
    return time1 / 1000000.0
}
