package app.koin

import app.graph.KoinApplication

object KoinHolder {

    private var koinApplication: KoinApplication? = null

    /**
     * Throws IllegalStateException while koinApplication is still null.
     */
    @JvmStatic
    fun getKoinApplication(): KoinApplication =
        checkNotNull(koinApplication) { "KoinApplication has not been started" }
}
