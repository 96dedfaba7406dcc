/*
 * Returns whatever Koin DefaultProvider resolves at the moment of the call.
 */
package app.scope

import org.koin.core.Koin

fun defaultScope(): Koin = DefaultProvider.resolve()
