/*
 * Lists map providers; selectableProviders returns every provider except STUB, in declaration
 * order.
 */
package mapprovider

enum class MapProvider {
    AMAP,
    GOOGLE_MAPS,
    STUB;

    companion object {
        @JvmStatic
        val selectableProviders: Array<MapProvider>
            get() = values().filter { it != STUB }.toTypedArray()
    }
}
