/*
 * Small view helpers that read colours from theme attributes through ThemeHelper and apply them: a
 * solid background, a checkable chip whose background follows its checked state, a
 * half-transparent white foreground, and markdown text that reacts to a click on the whole view.
 * Chips built here act as a single-selection group only once they share a parent ViewGroup,
 * because checking one unchecks every other Chip in that parent.
 */
package ui3

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.core.view.children
import app.ids.AnalyticsActions
import app.ids.Themes
import app.markdown.BaseActionSpan
import app.markdown.BoldMarkdown
import app.markdown.ItalicMarkdown
import app.markdown.MarkdownMessage
import app.score.dpToPx
import app.score.dpToPxInt
import com.google.android.material.chip.Chip
import com.ralnoto.tracker.legacy.utils.AppLog
import theme.ThemeHelper

/**
 * The colour is resolved once, when this is called, so a later theme change does not update the
 * drawable.
 */
fun View.setBrandBackground(brandManager: ThemeHelper, @AttrRes color: Int) {
    background = ColorDrawable(brandManager.getThemeColor(context, color))
}

fun createBrandedChip(context: Context, brandManager: ThemeHelper, icon: Drawable?, name: String): Chip {
    return Chip(context).apply {
        setTextAppearance(Themes.chipTextAppearance)
        text = name
        chipIcon = icon
        iconStartPadding = dpToPx(4F)
        textStartPadding = dpToPx(4F)
        elevation = dpToPx(3F)
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            dpToPxInt(0).also { horizontal ->
                val vertical = dpToPxInt(0)
                setMargins(horizontal, vertical, horizontal, 0)
            }
        }

        val checkedBgColor = brandManager.getThemeColor(context, AnalyticsActions.chipCheckedBackground)
        val uncheckedBgColor = brandManager.getThemeColor(context, AnalyticsActions.chipUncheckedBackground)
        val checkedTextColor = brandManager.getThemeColor(context, AnalyticsActions.chipCheckedText)
        // Entries are matched in order, so the checked state must come first; the empty state set
        // matches any state and serves as the unchecked fallback.
        chipBackgroundColor = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
            intArrayOf(checkedBgColor, uncheckedBgColor))

        isCheckable = true
        // The check mark is hidden, so the background and text colours are the only sign of
        // selection.
        isCheckedIconVisible = false
        setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                setTextColor(checkedTextColor)
                //unselect others
                (buttonView.parent as? ViewGroup)?.let { parentView ->
                    parentView.children.forEach {
                        (it as? Chip)?.let { chip ->
                            if(buttonView != chip) {
                                // Unchecking a sibling fires its own listener with isChecked
                                // false, which does nothing, so this loop does not recurse.
                                chip.isChecked = false
                                chip.setTextAppearance(Themes.chipTextAppearance)
                            }
                        }
                    }
                }
            }
        }
    }
}

fun View.setDimmedForeground() {
    foreground = ColorDrawable(Color.WHITE).apply {
        // An alpha of 127 out of 255 gives about half opacity, so the view shows through as washed
        // out.
        alpha = 127
    }
}

fun setMarkdown(tv: TextView, markdown: MarkdownMessage, additionalAction: () -> Unit) {
    try {
        MarkdownMessage.appendMarkdown(
            tv, markdown.url, false,
            { view, t -> shouldNotHandleLink(view, t) },
            object : BaseActionSpan() {
                override fun onClick(widget: View) {}
            }
        )
    } catch (e: Exception) {
        // On failure the text is cleared and the click listener below is never set.
        AppLog.logException(e)
        tv.text = ""
        return
    }
    // With no movement method, clickable spans inside the text take no touches; clicks go to the
    // whole-view listener below.
    tv.movementMethod = null
    // Converting to String drops every span left by appendMarkdown, so only the bold and italic
    // styling applied next remains.
    tv.text = tv.text.toString()
    BoldMarkdown.applyBold(tv);
    ItalicMarkdown.applyItalic(tv)

    tv.setOnClickListener { view ->
        MarkdownMessage.createDefaultLinkHandler().canDrag(view, markdown)
        additionalAction()
    }
}

private fun shouldNotHandleLink(view: View, t: MarkdownMessage): Boolean {
    return false
}
