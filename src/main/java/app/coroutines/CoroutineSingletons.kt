/*
 * Marker values for coroutine state; getCoroutineSuspended returns COROUTINE_SUSPENDED.
 */
package app.coroutines

enum class CoroutineSingletons { COROUTINE_SUSPENDED, UNDECIDED, RESUMED }
