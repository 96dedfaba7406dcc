package app.html

import androidx.core.text.HtmlCompat

/**
 * Turns a small HTML fragment into styled text; list items get bullets through BulletTagHandler.
 */
object HtmlFormatter {

    fun format(toBeFormatted: String): CharSequence =
        HtmlCompat.fromHtml(toBeFormatted, HtmlCompat.FROM_HTML_MODE_LEGACY, null, BulletTagHandler())
}
