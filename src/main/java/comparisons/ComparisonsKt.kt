/*
 * Builds comparators from selector functions, where the first selector giving a nonzero result
 * decides and compareValues sorts nulls first.
 */
package comparisons

public fun <T> compareBySelectors(a: T, b: T, vararg selectors: (T) -> Comparable<*>?): Int
        = selectors.applySelectors(a, b)

public fun <T> compareBy(vararg selectors: (T) -> Comparable<*>?): Comparator<T> {
    // Throws IllegalArgumentException when no selectors are given.
    require(selectors.size > 0)
    return Comparator { a, b -> compareBySelectors(a, b, *selectors) }
}

public fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int {
    // The same reference, including both null, is equal; a null sorts before any non-null value.
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1

    return (a as Comparable<Any?>).compareTo(b)
}

private fun <T> Array<out (T) -> Comparable<*>?>.applySelectors(a: T, b: T): Int {
    for (fn in this) {
        val v1 = fn(a)
        val v2 = fn(b)
        val diff = compareValues(v1, v2)
        if (diff != 0) return diff
    }
    return 0
}

public fun <T: Comparable<T>?> naturalOrder(): Comparator<T> = NaturalOrderComparator as Comparator<T>


/**
 * Opposite of compareValues: nulls go after every non-null value, and only non-null pairs reach
 * the wrapped comparator.
 */
public fun <T> nullsLast(comparator: Comparator<in T>): Comparator<T?> = Comparator { a, b ->
    if (a === b) 0
    else if (a == null) 1
    else if (b == null) -1
    else comparator.compare(a, b)
}
