/*
 * TextView helpers for tinting compound drawables and for setting markdown or icon-decorated text.
 */
package ui3

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.annotation.ColorInt
import app.markdown.MarkdownMessage
import theme.ThemeResolver

fun TextView.setCompoundDrawablesTint(@ColorInt color: Int) {
	for (drawable in compoundDrawablesRelative) {
		// mutate keeps the filter from changing other drawables that share this one's state; empty
		// slots are skipped.
		drawable?.mutate()?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
	}
}

fun TextView.setMarkdownText(context: Context, textWithMarkdowns: String) {
	// Markdown is rendered into a throwaway view, and only its text is copied back.
	val tempView = TextView(context)
	MarkdownMessage.setMarkdownTextWithClickSpan(tempView, textWithMarkdowns, ThemeResolver.createAttributeResolver(context))
	text = tempView.text
}

fun TextView.setTextWithDrawable(text: String, drawable: Drawable, position: Edge, @ColorInt color: Int = currentTextColor) {
	setText(text.applyDrawableSpan(this, drawable, position, color), TextView.BufferType.SPANNABLE)
}
