package app.map4

import android.content.Context

/**
 * Interface for initializing the map implementation.
 */
interface MapInitializer {
	/**
	 * Initializes the map implementation for use with the given Context.
	 *
	 * @param context The Context to initialize with.
	 */
	fun initialize(context: Context)
}
