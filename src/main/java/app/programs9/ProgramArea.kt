/*
 * Enumerates program areas, each paired with a lowercase string value without separators, such as
 * PHYSICAL_HEALTH to physicalhealth.
 */
package app.programs9

enum class ProgramArea(val value: String) {
    ACTIVITY("activity"),
    NUTRITION("nutrition"),
    SLEEP("sleep"),
    MINDFULNESS("mindfulness"),
    PHYSICAL_HEALTH("physicalhealth"),
    MENTAL_WELLBEING("mentalwellbeing"),
    SELF_CONTROL("selfcontrol"),
    FINANCIAL("financial")
}
