/*
 * Holds the map settings that MapProviderFactory reads, with values set only through its Builder.
 */
package app.maps

import mapprovider.MapProvider

class MapConfiguration {
    var mapService: MapProvider? = null
        private set
    var isEnabled: Boolean = false
        private set

    class Builder {
        private val mapConfiguration = MapConfiguration()

        /**
         * Returns the same instance on every call, so a later withMapService call on this Builder
         * also changes configurations already built.
         */
        fun build(): MapConfiguration {
            return mapConfiguration
        }

        fun withMapService(savedMapService: MapProvider): Builder {
            mapConfiguration.mapService = savedMapService
            return this
        }
    }
}
