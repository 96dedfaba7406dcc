/*
 * Draws a ring split into equal sectors. Each sector is a rounded, shadowed segment with an
 * optional inner fill, an optional icon and a curved label outside the ring, and a fading
 * highlight can cover one selected sector. draw derives outerBounds and innerBounds from the
 * bounds, then paints sectors, selection and labels in that order, so each layer covers the last.
 * sectorIndexAt hit-tests against the rectangles kept from the last draw. selectSector and
 * clearSelection drive the animator whose value becomes the highlight's alpha.
 */
package wheel

import android.animation.ValueAnimator
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.TextUtils
import android.view.Gravity

import androidx.annotation.ColorInt
import androidx.annotation.Dimension

import app.score.dpToPx
import app.score.normalizeAngle

import com.ralnoto.tracker.shared.features.sections.wheel.ui.LabelStyle

import java.util.Locale

import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * distance only feeds innerRadius. labeLMargin is the gap between ring and labels. startAngle, in
 * degrees clockwise on screen, is where sector 0 begins.
 */
open class SectorWheelDrawable(
    private val resources: Resources,
    private val sectorProps: List<SectorProperty>,
    @ColorInt private val shadowColor: Int,
    distance: Float,
    private val startAngle: Float,
    private val filledColor: Int,
    private val labelStyle: LabelStyle,
    private val labeLMargin: Float
) : Drawable() {

    /**
     * Per-sector settings. A null filledAreaPercent gives the sector disabledBackgroundColor and
     * iconDisabled and skips the fill. Otherwise backgroundColor, icon and a fill in filledColor
     * are used.
     */
    class SectorProperty(
        val title: String?,
        @field:ColorInt
        @param:ColorInt
        val filledColor: Int,
        @field:ColorInt
        @param:ColorInt
        val backgroundColor: Int,
        @field:ColorInt
        @param:ColorInt
        val disabledBackgroundColor: Int,
        val icon: Drawable?,
        val iconDisabled: Drawable?,
        val filledAreaPercent: Float?,
        @field:Dimension private val startOffset: Float,
        @field:Dimension private val endOffset: Float,
        val iconPlacement: Int,
        val clockwiseLabelDirection: Boolean
    ) {

        /**
         * Float offsets are compared with compareTo, matching Float.hashCode. Icons are compared
         * with Drawable equals, which is reference identity.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SectorProperty) return false

            if (title != other.title) return false
            if (filledColor != other.filledColor) return false
            if (backgroundColor != other.backgroundColor) return false
            if (disabledBackgroundColor != other.disabledBackgroundColor) return false
            if (icon != other.icon) return false
            if (iconDisabled != other.iconDisabled) return false
            if (filledAreaPercent != other.filledAreaPercent) return false
            if (startOffset.compareTo(other.startOffset) != 0) return false
            if (endOffset.compareTo(other.endOffset) != 0) return false
            if (iconPlacement != other.iconPlacement) return false
            return clockwiseLabelDirection == other.clockwiseLabelDirection
        }

        override fun hashCode(): Int {
            var result = title?.hashCode() ?: 0
            result = 31 * result + filledColor.hashCode()
            result = 31 * result + backgroundColor.hashCode()
            result = 31 * result + disabledBackgroundColor.hashCode()
            result = 31 * result + (icon?.hashCode() ?: 0)
            result = 31 * result + (iconDisabled?.hashCode() ?: 0)
            result = 31 * result + (filledAreaPercent?.hashCode() ?: 0)
            result = 31 * result + startOffset.hashCode()
            result = 31 * result + endOffset.hashCode()
            result = 31 * result + iconPlacement.hashCode()
            result = 31 * result + if (clockwiseLabelDirection) 1 else 0
            return result
        }

        override fun toString(): String {
            return "SectorProperty(" +
                "sectorTitle=$title, " +
                "colorFilledBackground=$filledColor, " +
                "colorBackground=$backgroundColor, " +
                "colorDisabledBackground=$disabledBackgroundColor, " +
                "icon=$icon, " +
                "iconDisabled=$iconDisabled, " +
                "filledAreaPercent=$filledAreaPercent, " +
                "startOffset=$startOffset, " +
                "endOffset=$endOffset, " +
                "iconPlacement=$iconPlacement, " +
                "clockwiseLabelDirection=$clockwiseLabelDirection" +
                ")"
        }
    }

    /**
     * Cap radius, recomputed by createSegmentPath just before its addCapArc calls read it.
     */
    private var arcRadius: Float = 0f
    /**
     * Used as the inset from outerBounds to innerBounds, so it is the ring's radial width.
     * Example: distance 100, text size 14 and margin 6 give 80.
     */
    private val innerRadius: Float = distance - labelStyle.textSize - labeLMargin
    private val sweepAngle = 360f / sectorProps.size
    private var outerBounds: RectF = RectF()
    private var innerBounds: RectF = RectF()

    /**
     * -1 means nothing is selected; only selectSector and clearSelection change it.
     */
    var selectedIndex: Int = -1
        private set
    /**
     * The value rises from 30 to 120 and becomes the selection fill's alpha, so the highlight
     * fades in over the platform's medium animation time.
     */
    private val animator: ValueAnimator =
        ValueAnimator.ofInt(30, 120).apply {
            duration = this@SectorWheelDrawable.resources.getInteger(
                android.R.integer.config_mediumAnimTime
            ).toLong()
        }
    /**
     * Shared by all sectors. drawSector and drawFilledArea set its color and shadow layer for each
     * sector before drawing.
     */
    private val sectorPaint =
        Paint().apply {
            isAntiAlias = true
        }
    private val labelPaint =
        TextPaint().apply {
            isAntiAlias = true
            color = labelStyle.textColor
            textSize = labelStyle.textSize
            textAlign = Paint.Align.CENTER
            typeface = labelStyle.typeface
            style = Paint.Style.FILL
        }
    private val filledPaint =
        Paint().apply {
            isAntiAlias = true
            color = this@SectorWheelDrawable.filledColor
            style = Paint.Style.FILL
        }

    // Adds a quarter arc of radius arcRadius around the point at the given angle and radius from the center
    private fun addCapArc(
        path: Path,
        radius: Float,
        centerBounds: PointF,
        angle: Float,
        startingAngle: Float,
        degrees: Float
    ) {
        val value = startingAngle + angle
        val radians = Math.toRadians(value.toDouble()).toFloat()
        val x = centerBounds.x + radius * cos(radians.toDouble()).toFloat()
        val y = centerBounds.y + radius * sin(radians.toDouble()).toFloat()
        val startAngle = (value + degrees).normalizeAngle()
        val bounds =
            RectF(
                x - this@SectorWheelDrawable.arcRadius,
                y - this@SectorWheelDrawable.arcRadius,
                x + this@SectorWheelDrawable.arcRadius,
                y + this@SectorWheelDrawable.arcRadius
            )
        // The -90 sweep runs counterclockwise on screen. arcTo joins the arc to the path's
        // previous point with a straight line, which forms the segment's straight side edges.
        path.arcTo(bounds, startAngle, -90f)
    }

    /**
     * Plain annular wedge with sharp corners: inner arc forward, outer arc back, then close. It
     * serves only the fill, which drawSector clips to the rounded segment.
     */
    private fun createSectorPath(
        outerBounds: RectF,
        innerBounds: RectF,
        startingAngle: Float,
        sweepAngle: Float
    ): Path {
        val path = Path()
        path.arcTo(innerBounds, startingAngle, sweepAngle)
        path.arcTo(outerBounds, startingAngle + sweepAngle, -sweepAngle)
        path.close()
        return path
    }

    // Ring segment with rounded corners and a gap to its neighbours
    @Suppress("UNUSED_VARIABLE")
    private fun createSegmentPath(
        outerBounds: RectF,
        innerBounds: RectF,
        startingAngle: Float,
        sweepAngle: Float
    ): Path {
        val path = Path()
        // Radii come from the fields while the arcs use the parameters. Every caller passes those
        // same fields, so the two agree. arcRadius is 4.5% of the outer radius.
        arcRadius = this.outerBounds.width() / 2f * 0.045f
        // Cap centres sit arcRadius inside each ring edge, so each cap arc touches the inner or
        // outer circle.
        val innerMidRadius = this.innerBounds.width() / 2f + arcRadius
        val outerMidRadius = this.outerBounds.width() / 2f - arcRadius
        val gapFactor = 0.0325f
        // Each angle turns the cap centre off the sector's edge ray until its distance from that
        // ray is arcRadius plus one gap. The gap is the same at both radii, so neighbouring
        // segments are separated by an even width. asin gives NaN if that sum exceeds the mid
        // radius. Example: radii 200 and 100 give arcRadius 9, a sum near 15.2, innerAngle about
        // 8.0 and outerAngle about 4.6 degrees.
        val innerAngle =
            Math.toDegrees(asin((arcRadius + gapFactor * outerMidRadius.toDouble()) / innerMidRadius))
                .toFloat()
        val outerAngle =
            Math.toDegrees(asin((arcRadius + gapFactor * outerMidRadius.toDouble()) / outerMidRadius))
                .toFloat()
        val centerBounds = PointF(innerBounds.centerX(), innerBounds.centerY())
        // Order: start cap on the inner edge, inner arc clockwise, end caps on the inner and outer
        // edges, outer arc back, then the start cap on the outer edge. Both arcs are shortened by
        // the cap angles so they meet the caps.
        addCapArc(path, innerMidRadius, centerBounds, innerAngle, startingAngle, -90f)
        path.arcTo(innerBounds, startingAngle + innerAngle, sweepAngle - 2f * innerAngle)
        addCapArc(path, innerMidRadius, centerBounds, -innerAngle, startingAngle + sweepAngle, 180f)
        addCapArc(path, outerMidRadius, centerBounds, -outerAngle, startingAngle + sweepAngle, 90f)
        path.arcTo(outerBounds, startingAngle + sweepAngle - outerAngle, -(sweepAngle - 2f * outerAngle))
        addCapArc(path, outerMidRadius, centerBounds, outerAngle, startingAngle, 0f)
        path.close()
        return path
    }

    private fun drawSelection(canvas: Canvas) {
        val selectedIndex = this.selectedIndex
        if (selectedIndex != -1) {
            val startAngle = (this.startAngle + sweepAngle * selectedIndex) % 360f
            val selectPath =
                createSegmentPath(outerBounds, innerBounds, startAngle, sweepAngle)
            // When no fade is running, the fraction is forced to 1, so redraws after the fade show
            // the highlight at full alpha 120.
            if (!animator.isRunning) {
                animator.setCurrentFraction(1f)
            }
            filledPaint.alpha = (animator.animatedValue as Int)
            canvas.drawPath(selectPath, filledPaint)
        }
    }

    @Suppress("GrazieInspection", "UNUSED_VARIABLE")
    private fun drawFilledArea(
        sector: SectorProperty,
        outerBounds: RectF,
        innerBounds: RectF,
        filledAreaPercent: Float,
        startingAngle: Float,
        sweepAngle: Float,
        canvas: Canvas
    ) {
        sectorPaint.style = Paint.Style.FILL
        if (sector.filledAreaPercent != null) {
            val bounds = RectF(outerBounds)
            val innerRadius = innerRadius
            // Insetting by innerRadius times (1 - percent) grows the fill outward from the inner
            // edge. 0 yields innerBounds and an empty fill; 1 yields the whole ring. Example:
            // innerRadius 80 and 0.25 inset by 60, filling 20 pixels.
            bounds.inset(
                innerRadius - filledAreaPercent * innerRadius,
                innerRadius - filledAreaPercent * innerRadius
            )
            val filledAreaPath =
                createSectorPath(
                    bounds,
                    innerBounds,
                    startingAngle,
                    sweepAngle
                )
            sectorPaint.color = sector.filledColor
            canvas.drawPath(filledAreaPath, sectorPaint)
        }
    }

    private fun drawLabels(canvas: Canvas) {
        var startingAngle = startAngle
        // Labels follow the outer circle. draw shrank outerBounds by text size plus margin on each
        // side, which leaves room for them.
        val centerLabelRadius: Float = (outerBounds.width() / 2f)
        val path = Path()
        // Arc length of one sector on that circle; each title is cut to this length with a
        // trailing ellipsis. Example: four sectors and radius 100 give about 157 pixels.
        val perimeter = (sweepAngle / 360f) * 2f * PI * centerLabelRadius
        for (sector in sectorProps) {
            path.reset()
            val title = sector.title
            if (title != null) {
                val titleToDraw = if (labelStyle.textAllCaps) title.uppercase(Locale.getDefault()) else title
                val text =
                    TextUtils.ellipsize(
                        titleToDraw,
                        labelPaint,
                        perimeter.toFloat(),
                        TextUtils.TruncateAt.END
                    )
                        .toString()
                // Clockwise titles follow the arc forward with the baseline lifted outward by the
                // margin. The others run along the reversed arc, pushed outward by one text height
                // plus half the margin.
                if (sector.clockwiseLabelDirection) {
                    path.addArc(outerBounds, startingAngle, sweepAngle)
                    canvas.drawTextOnPath(
                        text,
                        path,
                        0f,
                        -labeLMargin,
                        labelPaint
                    )
                } else {
                    path.addArc(outerBounds, startingAngle + sweepAngle, -sweepAngle)
                    canvas.drawTextOnPath(
                        text,
                        path,
                        0f,
                        labelStyle.textSize + (labeLMargin / 2f),
                        labelPaint
                    )
                }
            }
            // Advanced for every sector, titled or not, so labels stay aligned with the sectors
            // from drawSectors.
            startingAngle += sweepAngle
        }
    }

    private fun drawSector(
        outerBounds: RectF,
        innerBounds: RectF,
        startAngle: Float,
        sectorAngle: Float,
        sector: SectorProperty,
        canvas: Canvas
    ) {
        val path = createSegmentPath(outerBounds, innerBounds, startAngle, sectorAngle)
        sectorPaint.strokeWidth = 0f
        val filledAreaPercent = sector.filledAreaPercent
        val color = if (filledAreaPercent != null) sector.backgroundColor else sector.disabledBackgroundColor
        sectorPaint.color = color

        // The shadow applies only to the segment outline. It is turned off before the fill and
        // icon so they cast none, and the clip keeps both inside the rounded segment until
        // restore.
        sectorPaint.setShadowLayer(5f.dpToPx, 0f, 0f, shadowColor)
        canvas.drawPath(path, sectorPaint)

        sectorPaint.setShadowLayer(0f, 0f, 0f, shadowColor)
        canvas.save()
        canvas.clipPath(path)
        if (filledAreaPercent != null) {
            drawFilledArea(sector, outerBounds, innerBounds, filledAreaPercent, startAngle, sectorAngle, canvas)
        }
        drawIcon(startAngle, sectorAngle, sector, outerBounds, canvas)
        canvas.restore()
    }

    private fun drawIcon(
        startAngle: Float,
        sweepAngle: Float,
        sector: SectorProperty,
        sectorBounds: RectF,
        canvas: Canvas
    ) {
        val filledAreaPercent = sector.filledAreaPercent
        @Suppress("DEPRECATION")
        val icon = if (filledAreaPercent != null) sector.icon else sector.iconDisabled
        if (icon != null) {
            // The icon sits on the sector's bisector; half the sweep is rounded to whole degrees.
            val iconAngle = (startAngle + (sweepAngle.toDouble() / 2.0).roundToInt()).toDouble()
            // Scales the icon so its larger side equals innerRadius for Gravity.BOTTOM, or 80% of
            // it otherwise; max(1f, ...) keeps the divisor at least 1. Example: a 48 by 24 icon
            // with innerRadius 80 and the other placement gets scale 0.75 and is drawn 64 by 32.
            val heightDropScale =
                max(icon.intrinsicWidth, icon.intrinsicHeight) / max(
                    1f,
                    if (sector.iconPlacement == Gravity.BOTTOM) innerRadius * 1f else innerRadius * 0.8f
                )
            val scaledWidth = icon.intrinsicWidth / heightDropScale
            val standardsScaledHeight = icon.intrinsicHeight / heightDropScale
            val halfHeadSizeInPixels = standardsScaledHeight / 2f
            // Outer radius minus half the ring width: the middle of the ring, where the icon's
            // centre goes.
            val sectorWeightAngle = sectorBounds.width() / 2f - innerRadius / 2f
            val x = sectorBounds.centerX() + sectorWeightAngle * cos(Math.toRadians(iconAngle))
            val y = sectorBounds.centerY() + sectorWeightAngle * sin(Math.toRadians(iconAngle))
            icon.setBounds(
                Rect(
                    (x - scaledWidth / 2).toInt(),
                    (y - halfHeadSizeInPixels).toInt(),
                    (x + scaledWidth / 2).toInt(),
                    (y + halfHeadSizeInPixels).toInt()
                )
            )

            // Bottom icons are moved down the screen by a fifth of innerRadius, not along the
            // bisector.
            if (sector.iconPlacement == Gravity.BOTTOM) {
                val boundsCopy = icon.copyBounds()
                boundsCopy.offset(0, (innerRadius * 0.2f).roundToInt())
                icon.bounds = boundsCopy
            }
            icon.draw(canvas)
        }
    }

    private fun drawSectors(canvas: Canvas) {
        sectorPaint.style = Paint.Style.FILL
        var sectorThetaAngle = startAngle
        for (sector in sectorProps) {
            drawSector(
                outerBounds,
                innerBounds,
                sectorThetaAngle,
                sweepAngle,
                sector,
                canvas
            )
            sectorThetaAngle += sweepAngle
        }
    }

    override fun draw(canvas: Canvas) {
        val diameter = min(bounds.height(), bounds.width()).toFloat()
        val drawableSize = diameter - 2f * (labelStyle.textSize + labeLMargin)
        // Example: bounds 0,0 to 300,300 with text size 14 and margin 6 give size 260. The offset
        // of 20 makes the ring span 20 to 280, leaving 20 pixels for labels. Right and bottom are
        // drawableSize itself, so this holds when bounds start at the origin.
        outerBounds = RectF(bounds.left.toFloat(), bounds.top.toFloat(), drawableSize, drawableSize)
        outerBounds.offset(
            max(0f, bounds.width() - drawableSize) / 2f,
            max(0f, bounds.height() - drawableSize) / 2f
        )

        // Both rectangles are kept in fields for sectorIndexAt and createSegmentPath.
        innerBounds = RectF(outerBounds)
        innerBounds.inset(innerRadius, innerRadius)

        drawSectors(canvas)
        drawSelection(canvas)
        drawLabels(canvas)
    }

    fun clearSelection() {
        selectedIndex = -1
        // end jumps the fade to its final value. Removing the listeners stops a later selectSector
        // from stacking a second invalidate listener.
        animator.end()
        animator.removeAllUpdateListeners()
    }

    fun sectorIndexAt(point: PointF): Int {
        // Uses the rectangles from the last draw; before any draw they are empty.
        val distance =
            sqrt(
                (point.x.toDouble() - outerBounds.centerX()).pow(2.0) +
                    (point.y.toDouble() - outerBounds.centerY()).pow(2.0)
            )
        val innerBoundsRadius = innerBounds.width() / 2f
        val outerRadius = outerBounds.width() / 2f
        val angle = atan2((point.y - outerBounds.centerY()).toDouble(), (point.x - outerBounds.centerX()).toDouble())
            .toFloat()
        // Inside the ring, edges included, the angle from startAngle divided by the sweep is
        // truncated to an index. Example: start 270 and four sectors; a point at 45 degrees gives
        // (45 + 90) % 360 = 135, so index 1. Outside the ring the result is -1.
        return if (distance >= innerBoundsRadius && distance <= outerRadius) {
            angleFromStart(Math.toDegrees(angle.toDouble()), startAngle).div(sweepAngle).toInt()
        } else {
            -1
        }
    }

    fun selectSector(index: Int) {
        clearSelection()
        selectedIndex = index
        animator.addUpdateListener {
            invalidateSelf()
        }
        animator.setCurrentFraction(0f)
        animator.start()
    }

    /**
     * Alpha and color filter reach only sectorPaint; labelPaint and filledPaint keep their own
     * settings.
     */
    override fun setAlpha(alpha: Int) {
        sectorPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        sectorPaint.colorFilter = colorFilter
    }

    // Angle measured from the wheel's start angle, in [0, 360)
    private fun angleFromStart(angle: Double, startingAngle: Float): Double {
        // Adding 360 before the modulo, and again if the remainder is still negative, keeps
        // negative atan2 angles positive. Example: -90 with start 270 gives 0.
        val value = (angle + (360f - startingAngle)) % 360f
        return if (value < 0.0) value + 360f else value
    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    companion object
}
