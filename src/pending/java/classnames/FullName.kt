package classnames

import classes.ServiceClassResolver
import reflect.ActivityRef
import java.util.concurrent.ConcurrentHashMap

/**
 * Concurrent map, so lookups from several threads need no lock.
 */
private val fullNameCache: MutableMap<ActivityRef<*>, String> = ConcurrentHashMap()
/**
 * A miss resolves and stores; two threads racing both compute and the last write wins.
 */
fun ActivityRef<*>.getFullName(): String =
    fullNameCache[this] ?: computeFullName(this)

private fun computeFullName(c: ActivityRef<*>): String {
    return ServiceClassResolver.resolve(c)
        .name
        .also {
            fullNameCache[c] = it
        }
}
