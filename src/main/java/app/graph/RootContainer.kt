/*
 * Holds a definition registry, a private value store and the root Scope built with this container.
 */
package app.graph

import app.di5.DefinitionRegistry
import app.di5.ValueStore
import scope.Scope

class RootContainer {
    val registry = DefinitionRegistry()
    private val store = ValueStore()

    val root = Scope("-Root-", true, this)
}
