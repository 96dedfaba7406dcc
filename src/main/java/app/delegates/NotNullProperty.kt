/*
 * Keeps the value in a nullable field, and throws IllegalStateException naming the property when
 * it is read before any set.
 */
package app.delegates

import kotlin.reflect.KProperty

internal class NotNullProperty<T : Any>: ReadWriteProperty<Any?, T> {

    private var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return value ?: throw IllegalStateException("Property ${property.name} should be initialized before get.")
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}
