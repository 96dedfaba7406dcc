/*
 * Adapts a Kotlin no-argument lambda to RxJava's Action, ignoring its result.
 */
package app.rx2

import io.reactivex.functions.Action

internal class InvokeAction(private val function: Function0<Any?>) : Action {
    override fun run() {
        function()
    }
}
