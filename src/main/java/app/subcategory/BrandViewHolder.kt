/*
 * Binds a subcategory summary row: icon, title, feedback text and an optional action. When a score
 * level is present, bind appends it to the title as a span that styleTitleLink builds in the theme
 * color and font. appendIcon adds a tinted inline icon to that span, and a tap on it sends the
 * model's category to the constructor callback. A non-empty link text shows the action view with
 * an end icon, and tapping it starts the assessment screen for the same category.
 * CenteredImageSpan sizes and draws the inline icon against the text line.
 */
package app.subcategory

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.RecyclerView
import app.ids.AnalyticsActions
import app.ids.DrawableRes2
import app.ids.LayoutRes
import app.ids.StringRes
import app.ids.WidgetIds
import com.ralnoto.tracker.legacy.model.beans.coach.Category
import com.ralnoto.tracker.shared.common.ui.customViews.AccurateWidthMultilineTextView
import com.ralnoto.tracker.shared.features.assessment.AssessmentActivity
import theme.ThemeHelper
import ui3.Edge
import ui3.LinkClickMovement
import ui3.colorForEnabledPressed
import ui3.setForegroundColor
import ui3.setTextWithDrawable
import ui3.setTypeface

/**
 * onSubcategorySummaryClicked receives the model's category when the score-level part of the title
 * is tapped.
 */
internal class BrandViewHolder(
    itemView: View,
    val onSubcategorySummaryClicked: (Category) -> Unit
) :
    RecyclerView.ViewHolder(itemView) {

    fun bind(model: SubcategorySummaryUiModel, brandManager: ThemeHelper) {
        // Without a scoreLevel the title is shown as plain text, with no score link.
        if (model.scoreLevel != null) {
            with(itemView) {
                findViewById<ImageView>(WidgetIds.subcategorySummaryIconIv).setImageResource(model.iconResId)
                // Example: title "Sleep" and level "Good" give "Sleep Good" followed by the
                // non-breaking-space resource and a space that the icon covers. Only the part
                // after "Sleep " is colored and clickable.
                findViewById<AccurateWidthMultilineTextView>(WidgetIds.subcategorySummaryTitleTv).setText(
                    SpannableStringBuilder(model.title)
                        .append(" ")
                        .append(styleTitleLink(SpannableString(model.scoreLevel), brandManager) {
                            onSubcategorySummaryClicked(model.category)
                        }),
                    TextView.BufferType.SPANNABLE
                )
                // A null feedback is written as empty text, so a reused row does not keep the
                // previous model's feedback.
                findViewById<TextView>(WidgetIds.subcategorySummaryFeedbackTv).text = model.feedback ?: ""
            }
        } else {
            with(itemView) {
                findViewById<ImageView>(WidgetIds.subcategorySummaryIconIv).setImageResource(model.iconResId)
                findViewById<TextView>(WidgetIds.subcategorySummaryTitleTv).text = model.title
                findViewById<TextView>(WidgetIds.subcategorySummaryFeedbackTv).text = model.feedback ?: ""
            }
        }
        with(itemView.findViewById<TextView>(WidgetIds.subcategorySummaryActionTv)) {
            if (model.linkText.length > 0) {
                visibility = View.VISIBLE
                ContextCompat.getDrawable(itemView.context, DrawableRes2.actionIcon)?.let { icon ->
                    setTextWithDrawable(model.linkText, icon, Edge.END)
                    setOnClickListener { view -> onActionClick(model, view) }
                }
            } else {
                visibility = View.GONE
                // Clearing the listener keeps a reused row from firing the previous model's
                // action.
                setOnClickListener(null)
            }
        }
    }

    /**
     * Colors the text, adds the tinted icon, and applies the theme font at the title's current
     * text size. It then makes the whole result one click span. It also changes the title view's
     * movement method and highlight color, which stay in place for later binds.
     */
    @android.annotation.SuppressLint("RestrictedApi")
    private fun styleTitleLink(
        spannable: Spannable,
        brandManager: ThemeHelper,
        onClick: () -> Unit
    ): Spannable {
        val titleView = itemView.findViewById<TextView>(WidgetIds.subcategorySummaryTitleTv)
        // The same theme color tints the text, the inline icon and the link's normal state.
        val color = brandManager.getThemeColor(itemView.context, AnalyticsActions.colorAttr)
        val retVal = appendIcon(spannable, color)
        retVal.setForegroundColor(color)
        val typeface = Typeface.create(
            ResourcesCompat.getFont(
                itemView.context, brandManager.getThemeResourceId(
                    itemView.context, AnalyticsActions.fontAttr
                )
            ), Typeface.NORMAL
        )
        // The typeface span covers the whole result, including the appended space under the icon.
        retVal.setTypeface(typeface, titleView.textSize, 0, retVal.length)
        retVal.setSpan(
            LinkClickMovement.createSpan(
                color,
                titleView.linkTextColors.colorForEnabledPressed(color)
            ) {
                onClick.invoke()
            },
            0,
            retVal.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The title uses LinkClickMovement so that taps reach the span made by
        // LinkClickMovement.createSpan.
        titleView.movementMethod = LinkClickMovement
        // A transparent highlight stops the pressed link from showing a colored selection
        // background.
        titleView.highlightColor = Color.TRANSPARENT
        return retVal
    }

    /**
     * Builds a new plain string with the non-breaking-space resource and a trailing space added,
     * then puts the icon span over that last space. toString drops any spans on the input. When
     * the drawable can't be loaded, the input is returned unchanged.
     */
    private fun appendIcon(spannable: Spannable, @ColorInt color: Int): Spannable {
        val iconDrawable =
            ContextCompat.getDrawable(itemView.context, DrawableRes2.inlineIcon)
        if (iconDrawable != null) {
            val retVal =
                SpannableString(spannable.toString() + itemView.context.getString(StringRes.nonBreakingSpace) + " ")
            // SRC_IN paints the icon's visible pixels in the given color and keeps its alpha
            // shape.
            iconDrawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                color, BlendModeCompat.SRC_IN
            )
            // getSize uses these bounds as the span width, so a 24 by 24 icon takes 24 pixels of
            // width.
            iconDrawable.setBounds(0, 0, iconDrawable.intrinsicWidth, iconDrawable.intrinsicHeight)
            val span = CenteredImageSpan(iconDrawable)
            // Example: "Good" plus the appended characters gives length 6 if the resource is one
            // character, so the icon spans index 5 to 6.
            retVal.setSpan(span, retVal.length - 1, retVal.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return retVal
        }
        return spannable
    }

    /**
     * An ImageSpan that reports line metrics centered on the text and draws its icon from the
     * text's ascent.
     */
    private class CenteredImageSpan(private val drawable: Drawable) : ImageSpan(drawable) {

        override fun getSize(
            paint: Paint,
            text: CharSequence,
            start: Int,
            end: Int,
            fontMetricsInt: Paint.FontMetricsInt?
        ): Int {
            // Example: ascent -28 and descent 8 give fontHeight 36 and centerY -10. A 24-high icon
            // then sets ascent and top to -22, and descent and bottom to 2.
            val rect = drawable.bounds
            if (fontMetricsInt != null) {
                // Centers the line metrics of the span around the middle of the text
                val paintFontMetricsInt = paint.fontMetricsInt
                val fontHeight = paintFontMetricsInt.descent - paintFontMetricsInt.ascent
                val drHeight = rect.height()
                val centerY = paintFontMetricsInt.ascent + fontHeight / 2
                fontMetricsInt.ascent = centerY - drHeight / 2
                fontMetricsInt.top = fontMetricsInt.ascent
                fontMetricsInt.bottom = centerY + drHeight / 2
                fontMetricsInt.descent = fontMetricsInt.bottom
            }
            // The span width is rect.right, which equals the intrinsic width because the bounds
            // start at 0.
            return rect.right
        }

        override fun draw(
            canvas: Canvas,
            text: CharSequence,
            start: Int,
            end: Int,
            bodyX: Float,
            top: Int,
            bodyY: Int,
            bottom: Int,
            paint: Paint
        ) {
            // save and restore keep the translation from affecting whatever the canvas draws next.
            canvas.save()
            val fontMetricsInt = paint.fontMetricsInt
            var bodyY1 = bodyY
            // Example: baseline 100, descent 8 and ascent -28 give bodyY1 108, fontHeight 36 and
            // transY 72, which is the baseline plus the ascent.
            bodyY1 += fontMetricsInt.descent
            val fontHeight = fontMetricsInt.descent - fontMetricsInt.ascent
            // Places the drawable's top at the text ascent
            val transY = bodyY1 - fontHeight
            canvas.translate(bodyX, transY.toFloat())
            drawable.draw(canvas)
            canvas.restore()
        }
    }

    /**
     * Starts AssessmentActivity for the model's category, using the clicked view's context as the
     * launching Activity.
     */
    private fun onActionClick(
        model: SubcategorySummaryUiModel,
        view: View
    ) {
        val activity = view.context as Activity?
        if (activity != null) {
            AssessmentActivity.start(activity, model.category)
        }
    }

    companion object Factory {

        fun create(
            parent: ViewGroup,
            onSubcategorySummaryClicked: (Category) -> Unit
        ): BrandViewHolder {
            val itemView =
                LayoutInflater.from(parent.context).inflate(LayoutRes.subcategorySummaryItemLayout, parent, false)
            return BrandViewHolder(
                itemView,
                onSubcategorySummaryClicked
            )
        }
    }
}
