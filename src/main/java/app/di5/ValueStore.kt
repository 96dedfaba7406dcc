package app.di5

import java.util.concurrent.ConcurrentHashMap

/**
 * ValueStore : Definition value holder
 */

class ValueStore {

    /**
     * Concurrent map, so values can be read and written from several threads.
     */
    private val values: MutableMap<String, Any> = ConcurrentHashMap()

}
