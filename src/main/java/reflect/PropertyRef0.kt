/*
 * Property that needs no receiver, read through get or by invoking it.
 */
package reflect

interface PropertyRef0<V> : Property<V>, () -> V {
    fun get(): V
}
