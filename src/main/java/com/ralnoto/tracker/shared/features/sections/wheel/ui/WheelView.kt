/*
 * Draws a sector wheel from a WheelUiModel and the brand theme, and reports touches on sectors as
 * sector keys. bind builds the drawable first and then installs the touch listener. setUpWheel
 * reads one style per model sector, keeps only the sectors whose properties load, and stores their
 * keys in drawnSectorKeys by drawable index. On each touch, dispatchSectorClick runs before
 * updateHighlight, so a release reports the sector that was pressed before its highlight is
 * cleared. A disabled view gets a plain drawable, and its touches find no sector.
 */
package com.ralnoto.tracker.shared.features.sections.wheel.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import theme.ThemeHelper
import com.ralnoto.tracker.legacy.utils.AppLog
import app.ids.AnalyticsActions
import res.DrawableRes2
import app.ids.Styleable
import wheel.SectorWheelDrawable
import app.wheel2.WheelSectorKey
import wheel2.WheelUiModel

open class WheelView(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

  /**
   * Pairs a sector's theme style resource with its fill percent, which is taken from the model's
   * progress.
   */
  data class WheelSectorStyle(@StyleRes val style: Int, val fillPercent: Float?)

  /**
   * When false, the touch listener returns false at once, with no click, lookup or highlight.
   */
  var areSectorsClickable : Boolean = true

  /** Keys of the sectors the drawable holds, by the drawable's sector index. */
  private var drawnSectorKeys: List<WheelSectorKey> = emptyList()

  init {
    val attributes = context.obtainStyledAttributes(
      attrs, Styleable.WheelViewStyleable, defStyleAttr, 0
    )
    // Enabled state comes from the XML attribute, falling back to the current value; setUpWheel
    // reads it at bind time to choose the drawable.
    isEnabled = attributes.getBoolean(Styleable.WheelViewStyleable_enabled, isEnabled)
    attributes.recycle()
  }

  /**
   * Selection is cleared when the finger is over a different sector or the gesture ends, and it is
   * set only on ACTION_DOWN. Example: DOWN on sector 1 selects 1; MOVE onto sector 2 clears it (2
   * ≠ 1) without selecting 2. The cast is safe because an index other than -1 only comes from a
   * SectorWheelDrawable.
   */
  private fun updateHighlight(selectedIndex: Int, event: MotionEvent) {
    if (selectedIndex != (drawable as? SectorWheelDrawable)?.selectedIndex || event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_OUTSIDE) {
      (drawable as? SectorWheelDrawable)?.clearSelection()
    }
    if (selectedIndex != -1 && event.action == MotionEvent.ACTION_DOWN) {
      (drawable as SectorWheelDrawable).selectSector(selectedIndex)
    }
  }

  /**
   * Any throw is logged, leaving the previous drawable and drawnSectorKeys in place, since both
   * are set only at the end.
   */
  private fun setUpWheel(wheelUiModel: WheelUiModel, brandManager: ThemeHelper) {
    try {
      // generate custom styled sector styles
      val sectorStyles = mutableListOf<WheelSectorStyle>()
      wheelUiModel.sectors.forEach { sector ->
        val style = brandManager.getThemeResourceId(this.context, sector.styleAttribute)
        sectorStyles.add(WheelSectorStyle(style, sector.progress))
      }
      // draw the wheel on a software layer
      this.setLayerType(LAYER_TYPE_SOFTWARE, null)
      // extract the shared wheel properties
      val wheelStyleId = brandManager.getThemeResourceId(context, AnalyticsActions.brandWheelStyle)
      val typedArray: TypedArray =
        ContextWrapper(context).theme.obtainStyledAttributes(wheelStyleId, Styleable.BrandWheelStyleable)
      // Percent of screen width, 25 by default; see the example at percentOfScreenSize.
      val labelPercentToInvalidatePosition = typedArray.getFloat(
        Styleable.BrandWheelStyleable_labelPercent,
        25.0f
      )
      val startDrawAt = typedArray.getFloat(Styleable.BrandWheelStyleable_startDrawAt, 90f)
      val labelStyleId = typedArray.getResourceId(Styleable.BrandWheelStyleable_labelStyle, -1)
      val labelShadow = typedArray.getColor(Styleable.BrandWheelStyleable_labelShadow, Color.LTGRAY)
      val activeSectorSpace = typedArray.getDimension(Styleable.BrandWheelStyleable_activeSectorSpace, 0f)
      val wheelTintColor = brandManager.getThemeColor(context, AnalyticsActions.wheelTintColor)
      typedArray.recycle()

      val labelStyleTypedArray: TypedArray =
        ContextWrapper(context).theme.obtainStyledAttributes(labelStyleId, Styleable.TextStyleable)
      val labelTextSize = labelStyleTypedArray.getDimension(Styleable.TextStyleable_textSize, -1f)
      val labelTextColor = labelStyleTypedArray.getColor(Styleable.TextStyleable_textColor, Color.BLACK)
      val labelTypefaceId = labelStyleTypedArray.getResourceId(Styleable.TextStyleable_font, -1)
      val labelAllCaps = labelStyleTypedArray.getBoolean(Styleable.TextStyleable_allCaps, true)
      labelStyleTypedArray.recycle()

      val typeface: Typeface? = ResourcesCompat.getFont(context, labelTypefaceId)
      val displayMetrics = context.resources.displayMetrics
      // Example: 25 percent on a 1080 px wide screen gives 25 × 10.8 = 270 px.
      val percentOfScreenSize = labelPercentToInvalidatePosition * (displayMetrics.widthPixels / 100f)
      val list = arrayListOf<SectorWheelDrawable.SectorProperty>()
      val keys = arrayListOf<WheelSectorKey>()
      // There is one style per model sector, in the same order, so index also indexes
      // wheelUiModel.sectors.
      sectorStyles.forEachIndexed { index, it ->
        val sector = createSectorProps(it)
        // Sectors whose style fails to load are skipped, so the drawable can hold fewer sectors
        // than the model; keys keeps the model key of each sector drawn, by the drawable's index.
        if (sector != null) {
          list.add(sector)
          keys.add(wheelUiModel.sectors[index].key)
        }
      }

      // The disabled drawable is not a SectorWheelDrawable, so sector lookups on it yield -1 and
      // no click is dispatched.
      val drawable: Drawable? = if (isEnabled) {
        createWheelDrawable(
            brandManager, list, labelShadow, percentOfScreenSize, startDrawAt, wheelTintColor, labelTextSize,
            labelTextColor, typeface, labelAllCaps, activeSectorSpace
        )
      } else {
        ResourcesCompat.getDrawable(resources, DrawableRes2.wheelDisabled, null)
      }
      setImageDrawable(drawable)
      // Set only after the drawable, so the keys always describe the sectors now on screen.
      drawnSectorKeys = keys
    } catch (e: Throwable) {
      AppLog.logException(e)
    }
  }

  private fun dispatchSectorClick(
    event: MotionEvent,
    onSectorClickListener: (WheelSectorKey) -> Unit
  ) {
    // Uses the selection made on the earlier DOWN, not the release point. Example: DOWN and UP on
    // sector 1 reports key 1. DOWN on 1 and a move onto 2 clears the selection, so the UP reports
    // nothing.
    val selectedIndex = (drawable as? SectorWheelDrawable)?.selectedIndex ?: -1
    if (event.action == MotionEvent.ACTION_UP && selectedIndex != -1) {
      // The drawable's index maps to the key of the sector drawn there, not to the model's list.
      drawnSectorKeys.getOrNull(selectedIndex)?.let {
        onSectorClickListener(it)
      }
    }
  }

  @SuppressLint("CustomViewStyleable")
  private fun createSectorProps(sectorStyle: WheelSectorStyle): SectorWheelDrawable.SectorProperty? {
    // Recycled in the finally block whether the properties load or fail.
    var snapshotTypedArray: TypedArray =
        context.obtainStyledAttributes(sectorStyle.style, Styleable.BrandWheelSectorStyleable)
    return try {
      val text = snapshotTypedArray.getString(Styleable.BrandWheelSectorStyleable_text)
      val sectorBackground = snapshotTypedArray.getColor(Styleable.BrandWheelSectorStyleable_sectorBackground, -0x1)
      val progressColor = snapshotTypedArray.getColor(Styleable.BrandWheelSectorStyleable_progressColor, -0x1)
      val labelDisabledBackgroundColor = snapshotTypedArray.getColor(Styleable.BrandWheelSectorStyleable_labelDisabledBackgroundColor, -0x1)
      val labelBackgroundId = snapshotTypedArray.getResourceId(Styleable.BrandWheelSectorStyleable_labelBackground, -1)
      val labelDisabledBackgroundId = snapshotTypedArray.getResourceId(Styleable.BrandWheelSectorStyleable_labelDisabledBackground, -1)
      val placeLabel = snapshotTypedArray.getInt(Styleable.BrandWheelSectorStyleable_placeLabel, Gravity.CENTER)
      val labelOffsetX = snapshotTypedArray.getDimension(Styleable.BrandWheelSectorStyleable_labelOffsetX, 0f)
      val labelOffsetY = snapshotTypedArray.getDimension(Styleable.BrandWheelSectorStyleable_labelOffsetY, 0f)
      val clockwise = snapshotTypedArray.getBoolean(Styleable.BrandWheelSectorStyleable_clockwise, true)

      // A missing label background id makes getDrawable throw; the catch turns that into null, and
      // setUpWheel then skips the sector.
      SectorWheelDrawable.SectorProperty(
          text, progressColor, sectorBackground, labelDisabledBackgroundColor,
          context.getDrawable(labelBackgroundId),
          context.getDrawable(labelDisabledBackgroundId),
          sectorStyle.fillPercent, labelOffsetX, labelOffsetY, placeLabel, clockwise
      )
    } catch (e: Exception) {
      AppLog.logException(e)
      null
    } finally {
      snapshotTypedArray.recycle()
    }
  }


  /**
   * Open so subclasses can build a different SectorWheelDrawable from the same theme values.
   */
  protected open fun createWheelDrawable(
      brandManager: ThemeHelper,
      sectorsProps: List<SectorWheelDrawable.SectorProperty>,
      labelShadow: Int,
      percentOfScreenSize: Float,
      startDrawAt: Float,
      wheelTintColor: Int,
      labelTextSize: Float,
      labelTextColor: Int,
      typeface: Typeface?,
      labelAllCaps: Boolean,
      activeSectorSpace: Float
  ): SectorWheelDrawable {
    val primarySectorLabelStyle = LabelStyle(labelTextSize, labelTextColor, typeface, labelAllCaps)
    return SectorWheelDrawable(
        resources, sectorsProps, labelShadow, percentOfScreenSize, startDrawAt, wheelTintColor,
        primarySectorLabelStyle, activeSectorSpace
    )
  }

  /**
   * Each call rebuilds the drawable and replaces the previous touch listener, so calling it again
   * rebinds the wheel to a new model.
   */
  fun bind(
    brandManager: ThemeHelper,
    wheelUiModel: WheelUiModel,
    onSectorClickListener: (WheelSectorKey) -> Unit
  ) {
    setUpWheel(wheelUiModel, brandManager)
    setOnTouchListener { _, event ->
      if (!areSectorsClickable) return@setOnTouchListener false

      // Runs for every event that passes the clickable check, including MOVE, not only for a
      // release.
      performClick()

      val sectorIndex: Int = if (isEnabled) {
        val index = (this@WheelView.drawable as? SectorWheelDrawable)?.sectorIndexAt(
            PointF(event.x, event.y)
        ) ?: -1

        // Must run before updateHighlight: on UP, updateHighlight clears the selection that
        // dispatchSectorClick reads.
        dispatchSectorClick(event, onSectorClickListener)
        updateHighlight(index, event)
        index
      } else {
        -1
      }
      // The event is consumed only when it lands on a sector.
      return@setOnTouchListener sectorIndex != -1
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    // Height is forced to the measured width, keeping the wheel square.
    setMeasuredDimension(measuredWidth, measuredWidth)
  }
}
