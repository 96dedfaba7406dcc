package assessment.category

/**
 * How many of a category's goals are completed (count) out of how many there are (available).
 */
data class CountResult(val count: Int, val available: Int)
