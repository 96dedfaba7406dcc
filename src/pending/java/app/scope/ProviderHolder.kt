package app.scope

import graph.RootApplication

internal object ProviderHolder {
    /**
     * Null until an application is assigned; while it is null, DefaultProvider uses its fallback.
     */
    var current: RootApplication? = null
}
