/*
 * Returns this app's own COROUTINE_SUSPENDED enum marker, typed as Any.
 */
@file:JvmName("CoroutineSuspendedKt")

package app.coroutines

public fun getCoroutineSuspended(): Any = CoroutineSingletons.COROUTINE_SUSPENDED
