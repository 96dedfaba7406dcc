/*
 * A property is a Callable that yields a value of type V.
 */
package reflect

interface Property<V> : Callable<V>
