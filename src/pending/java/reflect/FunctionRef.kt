package reflect

import base.Invokable

/**
 * Adds function modifiers on top of the shared callable surface.
 */
interface FunctionRef<R> : Callable<R>, Invokable<R>{
    val isInfix: Boolean
    val isInline: Boolean
    val isExternal: Boolean
    val isOperator: Boolean
    override val isSuspend: Boolean
}
