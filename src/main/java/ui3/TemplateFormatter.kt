/*
 * Fills %(key)s placeholders in a template string.
 */
package ui3

object TemplateFormatter {
    fun replacePlaceholders(text: String, vararg replacements: Pair<String, String>): String {
        // Pairs apply in order, so a value that contains a later key is also replaced; unknown
        // placeholders stay as written.
        return replacements.fold(text) { acc, (key, value) ->
            acc.replace("%($key)s", value)
        }
    }

    /**
     * The name most callers use for replacePlaceholders.
     */
    fun format(text: String, vararg replacements: Pair<String, String>): String =
        replacePlaceholders(text, *replacements)
}
