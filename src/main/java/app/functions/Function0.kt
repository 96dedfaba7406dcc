/*
 * Declares a callable that takes no arguments and returns a value of type R.
 */
package app.functions

interface Function0<out R> : Function<R> {
    operator fun invoke(): R
}
