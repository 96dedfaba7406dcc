/*
 * Declares the getValue and setValue operators, so implementations can serve as Kotlin property
 * delegates.
 */
package app.delegates

import kotlin.reflect.KProperty

/**
 * Property declaration
 */
interface ReadWriteProperty<T, V: Any> {

    operator fun getValue(thisRef: T, property: KProperty<*>): V

    operator fun setValue(thisRef: T, property: KProperty<*>, value: V)
}
