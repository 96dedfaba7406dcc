/*
 * Enumerates program types with their string values, where PARTNER maps to partnercontent.
 */
package app.programs9

enum class ProgramType(val value: String) {
    EVENT("event"),
    PARTNER("partnercontent"),
    ARTICLE("article"),
    PROMOTION("promotion")
}
