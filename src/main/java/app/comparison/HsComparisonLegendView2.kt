/*
 * Legend row view that inflates its item layout into itself and shows a tinted icon, a title and a
 * score from a ComparisonLegendUiModel. The lateinit view fields are bound only in setup, so setup
 * must run before isTitleWrapped or any field is read, otherwise Kotlin throws
 * UninitializedPropertyAccessException.
 */
package app.comparison

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ImageViewCompat
import app.R

class HsComparisonLegendView2(context: Context,
                              attrs: AttributeSet? = null,
                              defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

	lateinit var legendItemContainerCl: ConstraintLayout
	lateinit var legendItemIv: ImageView
	lateinit var legendItemTitleTv: TextView
	lateinit var legendItemScoreTv: TextView

	init {
		setLayerType(View.LAYER_TYPE_SOFTWARE, null)
		View.inflate(context, R.layout.hs_comparison_legend_item, this)
	}

	/**
	 * lineCount stays 0 until the title has been laid out, so this is false before layout.
	 */
	val isTitleWrapped: Boolean
		get() = legendItemTitleTv.lineCount > 1

	fun setup(model: ComparisonLegendUiModel) {
		legendItemContainerCl = findViewById(R.id.legendItemContainerCl)
		legendItemIv = findViewById(R.id.legendItemIv)
		legendItemTitleTv = findViewById(R.id.legendItemTitleTv)
		legendItemScoreTv = findViewById(R.id.legendItemScoreTv)

		ImageViewCompat.setImageTintList(legendItemIv, ColorStateList.valueOf(model.color))
		legendItemTitleTv.text = model.title
		legendItemScoreTv.text = model.score
	}
}
