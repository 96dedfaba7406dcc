/*
 * Frequency kinds, each carrying the lowercase string returned by getValue.
 */
package app.model2

enum class FrequencyType(private val value: String) {
    WEEKLY("weekly"),
    MONTHLY("monthly"),
    YEARLY("yearly"),
    SPECIAL("special");

    fun getValue() = value
}
