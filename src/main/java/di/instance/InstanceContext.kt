/*
 * Holds a Koin container, an optional Scope and a VarargsHolder, which is built once at
 * construction, or empty() if there is no provider.
 */
package di.instance

import org.koin.core.Koin
import org.koin.core.scope.Scope
import app.varargs.empty
import app.varargs.VarargsHolder

class InstanceContext(qualifier: Koin, parameters: Scope?, scopeProvider: (() -> VarargsHolder)?) {
    val scope: VarargsHolder = scopeProvider?.invoke() ?: empty()

    val qualifier: Koin = qualifier
    val parameters: Scope? = parameters

    private val scopeProvider: (() -> VarargsHolder)? = scopeProvider
}
