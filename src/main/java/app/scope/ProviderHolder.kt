/*
 * Stores the KoinApplication that DefaultProvider prefers; while it is null, resolution falls
 * back.
 */
package app.scope

import org.koin.core.KoinApplication

internal object ProviderHolder {
    var current: KoinApplication? = null
}
