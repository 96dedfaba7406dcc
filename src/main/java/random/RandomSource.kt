package random

import java.io.Serializable
import platform.RandomPlatform

/**
 * Abstract source of random Ints; calling the companion directly uses the platform default.
 */
abstract class RandomSource {
    /**
     * Returns the next random number as an Int number.
     */
    abstract fun nextInt(): Int

    /**
     * Returns the next random Int bounded by [until].
     */
    abstract fun nextInt(until: Int): Int

    /**
     * The [RandomSource] implementation that delegates its method calls to the platform's default implementation.
     */
    companion object Default : RandomSource(), Serializable {
        /**
         * Provides access to the current implementation of [RandomSource].
         */
        private val implementation: RandomSource = RandomPlatform.defaultRandom()

        override fun nextInt(): Int = implementation.nextInt()

        override fun nextInt(until: Int): Int = implementation.nextInt(until)
    }
}
