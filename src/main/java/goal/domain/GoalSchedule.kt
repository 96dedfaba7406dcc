/*
 * A goal's reminder setup; the frequency stays a nullable string beside the ReminderFrequency
 * cases.
 */
package goal.domain

data class GoalSchedule(
    val key: String,
    val time: String,
    val isReminderOn: Boolean,
    val reminderFrequency: String?
) {
    enum class ReminderFrequency(val value: String) {
        DAILY("daily"),
        WEEKLY("weekly")
    }
}
