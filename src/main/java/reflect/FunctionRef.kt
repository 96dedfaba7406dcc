/*
 * A Callable that is also a Kotlin Function, adding function modifier flags.
 */
package reflect

interface FunctionRef<R> : Callable<R>, Function<R>{
    val isInfix: Boolean
    val isInline: Boolean
    val isExternal: Boolean
    val isOperator: Boolean
    override val isSuspend: Boolean
}
