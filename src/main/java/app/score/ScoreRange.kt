package app.score

/**
 * An enum representing the range of score values and their associated names.
 * Each enum constant maps an IntRange of score values to a corresponding quality level.
 *
 * @param range The IntRange representing the score range.
 */
enum class ScoreRange(val range: IntRange) {
    /**
     * Represents the low quality range for the score.
     */
    LOW(0.until(480)),

    /**
     * Represents the fair quality range for the score.
     */
    FAIR(480.until(550)),

    /**
     * Represents the good quality range for the score.
     */
    GOOD(550.until(610)),

    /**
     * Represents the very good quality range for the score.
     */
    VERY_GOOD(610.until(680)),

    /**
     * Represents the excellent quality range for the score.
     */
    EXCELLENT(680..1000)
}
