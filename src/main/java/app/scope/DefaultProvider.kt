/*
 * Resolves the Koin container from ProviderHolder.current when one is set, and otherwise falls
 * back to RootProvider's default resolve.
 */
package app.scope

import app.graph.RootProvider
import org.koin.core.Koin

object DefaultProvider : RootProvider {
    override fun resolve(): Koin {
        return ProviderHolder.current?.koin ?: super.resolve()
    }
}
