package app.history

/**
 * Kind of a points history entry, read from the entry's type label (compared without case).
 */
enum class EarningType(val label: String) {
    EARNED("earned"),
    SPENT("spent"),
    EXPIRED("expired");

    companion object {
        /** Null when the label names no known kind. */
        @JvmStatic
        fun fromLabel(label: String): EarningType? =
            values().firstOrNull { it.label.equals(label, ignoreCase = true) }
    }
}
