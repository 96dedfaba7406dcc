/*
 * Adapts a Kotlin one-argument lambda to RxJava's Consumer, discarding its return value.
 */
package app.rx2

import io.reactivex.functions.Consumer

internal class InvokeConsumer(private val function: Function1<Any?, Any?>) : Consumer<Any> {
    override fun accept(t: Any) {
        function(t)
    }
}
