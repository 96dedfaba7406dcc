/*
 * Caches each class's JVM name in a concurrent map, so repeated lookups skip reading it from the
 * class again.
 */
package classnames

import kotlin.reflect.KClass
import java.util.concurrent.ConcurrentHashMap

private val fullNameCache: MutableMap<KClass<*>, String> = ConcurrentHashMap()
fun KClass<*>.getFullName(): String =
    fullNameCache[this] ?: computeFullName(this)

private fun computeFullName(c: KClass<*>): String {
    return c.java
        .name
        .also {
            fullNameCache[c] = it
        }
}
