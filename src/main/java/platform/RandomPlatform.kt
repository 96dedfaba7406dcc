package platform

import app.compat.VersionedProvider
import random.RandomSource

/**
 * The platform provider that RandomSource.Default asks for its implementation: the newest one in
 * the tree, VersionedProvider.
 */
object RandomPlatform {
    private val provider = VersionedProvider()

    fun defaultRandom(): RandomSource = provider.createStrategy()
}
