/*
 * Wraps a string-keyed map in a data class, defaulting to a new concurrent map.
 */
package di3

import java.util.concurrent.ConcurrentHashMap

    data class Properties(internal val data: Map<String, Any> = ConcurrentHashMap()) {
}
