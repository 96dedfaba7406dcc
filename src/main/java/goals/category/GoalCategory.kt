/*
 * Enumerates goal categories, each paired with a string value, mostly the snake_case form of its
 * name.
 */
package goals.category

enum class GoalCategory(val value: String) {
    ALL(""),
    ACTIVITY("activity"),
    PHYSICAL_HEALTH("physical_health"),
    NUTRITION("nutrition"),
    SLEEP("sleep"),
    MENTAL_WELLBEING("mental_wellbeing"),
    MINDFULNESS("mindfulness"),
    SELF_CONTROL("self_control")
}
