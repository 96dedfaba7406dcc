package random

import java.util.Random

/**
 * An implementation of [RandomSource] abstract class that delegates to a [Random] instance.
 *
 * Uses an abstract property `random: Random` which subclasses need to implement.
 */
abstract class BaseRandom : RandomSource() {
    /**
     * A source of random bits used by this class.
     */
    abstract val random: Random

    override fun nextInt(): Int = random.nextInt()

    /**
     * Bound checking, including a zero or negative until, is left to java.util.Random.
     */
    override fun nextInt(until: Int): Int = random.nextInt(until)
}
