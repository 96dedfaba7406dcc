package strings

import locale.LocaleProvider

/**
 * Text casing for titles and labels: the first letter in upper case (in the app's locale), the
 * rest as given.
 */
object TextFormat {

    fun capitalize(text: String): String =
        text.replaceFirstChar { if (it.isLowerCase()) it.titlecase(LocaleProvider.getLocale()) else it.toString() }
}

/**
 * This text as a title: see [TextFormat.capitalize].
 */
fun String.normalizeTitle(): String = TextFormat.capitalize(this)
