/*
 * Describes an invocable element: its signature, visibility and modifier flags. It can be invoked
 * positionally through call or with a map of arguments through callBy.
 */
package reflect

import kotlin.reflect.KAnnotatedElement
import kotlin.reflect.KType

interface Callable<R> : KAnnotatedElement{
    val returnType: KType
    val typeParameters: List<Any>
    val parameters: List<Any>
    val name: String

    fun call(vararg args: Any?): R
    fun callBy(args: Map<Any, Any?>): R

    val visibility: Visibility?
    val isFinal: Boolean
    val isOpen: Boolean
    val isAbstract: Boolean
    val isSuspend: Boolean
}
