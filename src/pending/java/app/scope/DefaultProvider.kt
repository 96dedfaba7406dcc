package app.scope

import app.graph.RootContainer
import app.graph.RootProvider

object DefaultProvider : RootProvider {
    /**
     * Uses the current application's root when one is set and otherwise falls back to the
     * interface's own resolution.
     */
    override fun resolve(): RootContainer {
        return ProviderHolder.current?.root ?: super.resolve()
    }
}
