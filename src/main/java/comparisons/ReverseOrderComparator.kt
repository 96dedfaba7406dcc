/*
 * Singleton comparator that swaps operands before compareTo, so larger values sort first;
 * reversed() returns NaturalOrderComparator.
 */
package comparisons

@Suppress("UNCHECKED_CAST")
internal object ReverseOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrderComparator
}
