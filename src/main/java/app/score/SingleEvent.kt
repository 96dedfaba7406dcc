package app.score

/**
 * Used as a wrapper for data that is exposed by an other class.
 * This allows to make sure that the data is only used once. If it has already been used
 * then the consume function will return null.
 */
class SingleEvent<out T>(val value: T) {

    var isConsumed: Boolean = false
        private set

    /**
     * Returns the content and prevents its use again.
     */
    fun consume(): T? = if (!isConsumed) {
            // The first read flips the flag, so later reads return null even though value is still
            // held.
            isConsumed = true
            value
        } else {
            null
        }
}
