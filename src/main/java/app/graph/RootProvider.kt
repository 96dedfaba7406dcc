/*
 * Implementers get resolve(), which returns the global Koin instance; Koin must be started first.
 */
package app.graph

import org.koin.core.Koin
import org.koin.core.context.GlobalContext

interface RootProvider {
    fun resolve(): Koin = GlobalContext.get()
}
