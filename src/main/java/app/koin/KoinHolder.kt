/*
 * Holds the process-wide Koin application; getKoinApplication throws IllegalStateException until
 * koinApplication is assigned.
 */
package app.koin

import org.koin.core.KoinApplication

object KoinHolder {

    @JvmField
    var koinApplication: KoinApplication? = null

    @JvmStatic
    fun getKoinApplication(): KoinApplication =
        checkNotNull(koinApplication) { "KoinApplication has not been started" }
}
