/*
 * Four fixed status values as a plain enum, with no fields or methods.
 */
package goal.domain

enum class CalendarStatus {
    ACTIVE, INELIGIBLE, AVAILABLE, UNDEFINED
}
