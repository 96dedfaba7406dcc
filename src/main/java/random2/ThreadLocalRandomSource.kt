/*
 * Gives BaseRandom the calling thread's ThreadLocalRandom, looked up afresh on each access.
 */
package random2

import random.BaseRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : BaseRandom() {

    override val random: Random
        get() = ThreadLocalRandom.current()
}
