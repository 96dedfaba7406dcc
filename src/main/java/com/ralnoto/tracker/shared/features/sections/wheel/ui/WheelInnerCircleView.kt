/*
 * Draws the health score page title along the upper half of a circular view and styles the circle
 * from the brand theme. setup reads the brand wheel style and its text style, then sizes the view
 * as a share of its ConstraintLayout parent, sets the paint and replaces the background. onMeasure
 * sizes the ripple foreground, and onDraw lays the label on an arc built from the current width.
 * innerPadding feeds all three, so the value setup gives it also shapes the ripple and the text
 * position.
 */
package com.ralnoto.tracker.shared.features.sections.wheel.ui

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.RippleDrawable
import android.text.TextPaint
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import app.ids.AnalyticsActions
import ids.StringIds
import app.ids.Styleable
import java.util.Locale
import math.clampRadius
import app.score.dpToPx
import theme.ThemeHelper
import wheel.CircleShadowDrawable

class WheelInnerCircleView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : ConstraintLayout(context, attrs, defStyleAttr) {
        private val arcPath = Path()
        private val arcBounds = RectF()
        private var textPaint: TextPaint
        private var innerPadding = 0f
        private var textOffset: Float = 0f
        private var label: String

        init {
            textPaint =
                TextPaint().apply {
                    isAntiAlias = true
                    textAlign = Paint.Align.CENTER
                    style = Paint.Style.FILL
                    letterSpacing = 0.35f
                }

            // These dp defaults stay in effect if the brand style leaves the matching attributes
            // unset.
            innerPadding = dpToPx(10f)
            textOffset = dpToPx(6f)

            label = context.getString(StringIds.healthscorePageTitle)

            setLayerType(LAYER_TYPE_SOFTWARE, null)
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)

            // The label follows the upper half of the view's circle
            arcBounds.set(0f, 0f, width.toFloat(), width.toFloat())
            arcPath.reset()
            // The square uses the width for both sides; starting at 180 degrees and sweeping 180
            // runs from the left edge over the top to the right edge.
            arcPath.addArc(arcBounds, 180f, 180f)

            // A positive vOffset puts the text below the arc line, toward the center; with
            // innerPadding 30px, textOffset 18px and textSize 40px, the baseline sits 88px in.
            val textY = innerPadding + textOffset + textPaint.textSize

            canvas.drawTextOnPath(label, arcPath, 0f, textY, textPaint)
        }

        override fun onMeasure(
            widthMeasureSpec: Int,
            heightMeasureSpec: Int,
        ) {
            // The width is halved as an integer and then the float padding is subtracted: a 301px
            // width with innerPadding 30px passes 150 - 30 = 120 to clampRadius, and only when the
            // foreground is a RippleDrawable.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)

            (foreground as? RippleDrawable)?.setRadius(
                clampRadius(measuredWidth / 2 - innerPadding),
            )
        }

        fun setup(brandManager: ThemeHelper) {
            val themeResId = brandManager.getThemeResourceId(context, AnalyticsActions.brandWheelStyle)

            ContextWrapper(context).theme
                .obtainStyledAttributes(
                    themeResId,
                    Styleable.BrandWheelStyleable,
                ).apply {
                    innerPadding = getDimension(
                        Styleable.brandWheelInnerPadding,
                        innerPadding,
                    )
                    textOffset = getDimension(
                        Styleable.brandWheelTextOffset,
                        textOffset,
                    )
                    val shadowColor = getColor(
                        Styleable.brandWheelShadowColor,
                        Color.LTGRAY,
                    )
                    val innerStyleTextId = getResourceId(
                        Styleable.brandWheelInnerTextStyle,
                        -1,
                    )
                    val fillColor = getColor(
                        Styleable.brandWheelFillColor,
                        Color.WHITE,
                    )

                    val ringWidth = getFloat(Styleable.brandWheelRingWidth, 24f)

                    // The values are copied out before recycle, because the TypedArray must not be
                    // read afterwards.
                    recycle()

                    ContextWrapper(context).theme.obtainStyledAttributes(
                        innerStyleTextId,
                        Styleable.TextStyleable,
                    ).apply {
                        val textSize = getDimension(Styleable.textStyleableSize, -1f)
                        val fontColor = getColor(
                            Styleable.textStyleableColor,
                            Color.BLACK,
                        )
                        val fontFamilyResId = getResourceId(Styleable.textStyleableFontFamily, -1)
                        val isCaps =
                            getBoolean(
                                Styleable.textStyleableAllCaps,
                                true,
                            )

                        recycle()

                        val typeface: Typeface? =
                            if (fontFamilyResId != -1) ResourcesCompat.getFont(context, fontFamilyResId) else null

                        // Inside this block the view is the innermost receiver, ahead of the
                        // TypedArray, so layoutParams, label and background resolve to the view.
                        this@WheelInnerCircleView.apply {
                            // Padding expressed as a percentage of the screen width
                            val innerPaddingPercent =
                                (innerPadding / context.resources.displayMetrics.widthPixels) * 100

                            (layoutParams as ConstraintLayout.LayoutParams).apply {
                                matchConstraintPercentWidth =
                                    (100 - 2 * ringWidth - 2 * innerPaddingPercent) / 100
                            }

                            // isCaps defaults to true, so the label is uppercased unless the text
                            // style sets allCaps to false.
                            if (isCaps) {
                                label = label.uppercase(Locale.getDefault())
                            }

                            textPaint.color = fontColor
                            textPaint.textSize = textSize
                            textPaint.typeface = typeface
                            textPaint.textAlign = Paint.Align.CENTER

                            background = CircleShadowDrawable(fillColor, shadowColor, innerPadding)
                        }
                    }
                }
        }
    }
