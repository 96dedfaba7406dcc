package random

import java.util.Random

/**
 * An implementation of [RandomSource] class that uses a thread-local pseudorandom number generator.
 */
class ThreadLocalRandomSource : BaseRandom() {
    /**
     * Each thread lazily gets its own Random, so threads never share one generator's state.
     */
    private val randomStorage = object : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }

    override val random: Random
        get() = randomStorage.get()
}
