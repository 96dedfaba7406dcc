package app.graph

import app.koin.KoinHolder

interface RootProvider {
    /**
     * Default uses the global Koin application, so it must be started first.
     */
    fun provideRoot(): RootContainer = KoinHolder.koinApplication.rootContainer()
}
