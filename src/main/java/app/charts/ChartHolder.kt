/*
 * Lets a class expose one MPAndroidChart chart through a single property and inherit setters that
 * pass empty-state text, marker, touch, highlight and extra-offset settings straight to that
 * chart, so only setValues has to be implemented. The read methods return the chart's current
 * extra offsets, so a caller can change an offset relative to the value it has now.
 */
package app.charts

import android.graphics.Typeface
import android.view.View
import chart.model.ChartEntry
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.IMarker

/**
 *  Interface abstracting common chart properties
 */
interface ChartHolder<T : Chart<*>> {
  val chart: T

  fun setValues(vararg values: ChartEntry)

  // Chart properties
  fun setNoDataText(text: String) {
    chart.setNoDataText(text)
  }

  fun setNoDataTextColor(color: Int) {
    chart.setNoDataTextColor(color)
  }

  fun setNoDataTypeface(typeface: Typeface?) {
    chart.setNoDataTextTypeface(typeface)
  }

  fun setDrawMarkers(enabled: Boolean) {
    chart.setDrawMarkers(enabled)
  }

  /**
   * A view that does not implement IMarker is skipped without any error, and the chart keeps
   * whatever marker it already had.
   */
  fun setMarkerIfPresent(view: View?) {
    if (view is IMarker) {
      chart.setMarker(view)
    }
  }

  fun setMaxHighlightDistance(distance: Float) {
    chart.maxHighlightDistance = distance
  }

  fun setTouchEnabled(enabled: Boolean) {
    chart.setTouchEnabled(enabled)
  }

  fun setExtraLeftOffset(offset: Float) {
    chart.setExtraLeftOffset(offset)
  }

  fun setExtraRightOffset(offset: Float) {
    chart.extraRightOffset = offset
  }

  fun setExtraTopOffset(offset: Float) {
    chart.extraTopOffset = offset
  }

  fun setExtraBottomOffset(offset: Float) {
    chart.extraBottomOffset = offset
  }

  fun readExtraLeftOffset(): Float = chart.extraLeftOffset

  fun readExtraRightOffset(): Float = chart.extraRightOffset

  fun readExtraTopOffset(): Float = chart.extraTopOffset

  fun readExtraBottomOffset(): Float = chart.extraBottomOffset
}
