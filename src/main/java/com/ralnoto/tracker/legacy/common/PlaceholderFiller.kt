/*
 * Replaces each %(key)s marker in a string with its paired value, applying the pairs in the order
 * given.
 */
package com.ralnoto.tracker.legacy.common

object PlaceholderFiller {
    fun replacePlaceholders(text: String, vararg replacements: Pair<String, String>): String {
        var resultText = text

        for ((oldValue, newValue) in replacements) {
            // Later pairs also match any markers that earlier values inserted.
            resultText = resultText.replace("%($oldValue)s", newValue)
        }

        return resultText
    }

}
