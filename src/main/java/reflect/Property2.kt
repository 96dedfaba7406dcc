/*
 * Property read from a receiver T, through get, getter or direct invocation.
 */
package reflect

interface Property2<T, V> : Property<V>, (T) -> V {

    interface Getter<T, V> : FunctionRef<V>, (T) -> V

    fun getter(): Getter<T, V>

    fun get(receiver: T): V
}
