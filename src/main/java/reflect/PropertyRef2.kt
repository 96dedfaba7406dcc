/*
 * Combines Property2 and Property for property references bound to a receiver.
 */
package reflect

interface PropertyRef2<T, V> : Property2<T, V>, Property<V>
