/*
 * Enumerates input origins, each paired with a string key.
 */
package app.category

enum class InputSource(val key: String) {
    INPUT("input"),
    MESSAGE("message"),

    GOAL("goal"),
    PROGRAM("program"),

    UNKNOWN(""),
    ;

    companion object
}
