/*
 * An immutable event carrying a level and a message, stamped with its creation time in
 * milliseconds; EventBus routes it by getLevel.
 */
package events

class FenveriaEvent(private val level: EventLevel, private val message: String) {
    private val timestamp: Long

    init {
        timestamp = System.currentTimeMillis()
    }

    fun getLevel(): EventLevel {
        return level
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is FenveriaEvent) return false
        val that = o
        // The timestamp is ignored, so events with the same level and message are equal whatever
        // their creation time.
        return level == that.level &&
                message == that.message
    }

    override fun hashCode(): Int {
        var result = level.hashCode()
        result = 31 * result + message.hashCode()
        return result
    }

    override fun toString(): String {
        return "FenveriaEvent(level=" + level + ", message=" + message + ")"
    }
}
