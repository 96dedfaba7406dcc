package app.domain

/**
 * How a calendar day's background is drawn; days next to each other with the same state are
 * joined into one band.
 */
enum class DayBackgroundState {
    Leading, Blank, Trailing, Completed, Selected, Today, Unsaturated, Locked, Future2, Past, Flagged
}
