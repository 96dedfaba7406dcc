/*
 * Declares the five states a goal can be in, as plain enum constants.
 */
package app.goals.model2

enum class GoalStatus2 {
    ONGOING,
    GRACE,
    COMPLETED,
    FAILED,
    ABANDONED
}
