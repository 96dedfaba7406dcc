package functions

/**
 * Makes a view from an input (a Context): the factory the injector hands to WorkoutListFragment
 * (ViewFactorySetter). Written from its callers.
 */
fun interface ViewFactory<A, V> {
    fun create(input: A): V
}
