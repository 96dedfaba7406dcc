/*
 * Exposes a LegacyInjector plus an injectAll hook for implementers to run.
 */
package app.di4

import app.injection.LegacyInjector

interface ComponentEntryPoint {
    val componentBuilder: LegacyInjector
    fun injectAll()
}
