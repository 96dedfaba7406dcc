package scope

import app.graph.RootContainer

/**
 * A scope of the container: its id, whether it is the root scope, and the container that made it.
 * Written from its callers (app.graph.RootContainer, app.di5.DefinitionRegistry).
 */
class Scope(val id: String, val isRoot: Boolean, private val container: RootContainer)
