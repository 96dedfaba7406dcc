package di.instance

import scope.Scope
import app.graph.RootContainer
import app.varargs.empty
import app.varargs.VarargsHolder

class InstanceContext(qualifier: RootContainer, parameters: Scope?, scopeProvider: (() -> VarargsHolder)?) {
    /**
     * The provider is invoked once, at construction; without a provider, scope is an empty holder.
     */
    val scope: VarargsHolder = scopeProvider?.invoke() ?: empty()

    val qualifier: RootContainer = qualifier
    val parameters: Scope? = parameters

    private val scopeProvider: (() -> VarargsHolder)? = scopeProvider
}
