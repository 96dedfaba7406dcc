/*
 * Shows an assessment teaser card in a recycler list, where the wheel is drawn with an empty model
 * and its click callbacks do nothing. Tapping the card opens AssessmentActivity, and the
 * description comes from a string template. Each bind also rebuilds the bottom curve background
 * from two theme gradient colours.
 */
package com.ralnoto.tracker.shared.features.sections.wheel.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.ralnoto.tracker.shared.R
import com.ralnoto.tracker.shared.features.assessment.AssessmentActivity
import ui3.Recyclable
import ui3.TemplateFormatter
import theme.ThemeHelper
import wheel.CurvedShadowDrawable
import wheel2.WheelUiModel

class AssessmentViewHolder(view: View) :
    RecyclerView.ViewHolder(view), Recyclable {

    companion object {
        fun create(parent: ViewGroup): AssessmentViewHolder {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.wheel_assessment_item_layout,
                parent,
                false
            )
            return AssessmentViewHolder(view)
        }
    }

    private var wheelLayoutView: WheelLayoutView = view.findViewById(R.id.wheelLayoutView)
    private val assessmentCard: CardView = view.findViewById(R.id.hsAssessmentCard)
    private val bottomCurveView: View = view.findViewById(R.id.bottomCurveView)
    private val descriptionTv: TextView = view.findViewById(R.id.hsAssessmentDescriptionTv)

    /**
     * Built once per holder and reused on every bind: an empty value, a null description and no
     * sectors.
     */
    private val emptyModel = WheelUiModel("", null, emptyList())

    fun bind(
        activity: Activity,
        brandManager: ThemeHelper
    ) {
        // The two no-op lambdas mean sector taps and the wheel's other callback have no effect on
        // this card.
        wheelLayoutView.bind(brandManager, emptyModel, {}, {})
        assessmentCard.setOnClickListener {
            AssessmentActivity.start(activity)
        }
        // The duration is the fixed text "3", filled in under the key minutes_count rather than
        // taken from any data.
        descriptionTv.text = TemplateFormatter.format(activity.getString(R.string.assessment_duration_title), Pair("minutes_count", "3"))

        val startColor = brandManager.getThemeColor(itemView.context, R.attr.colorGradientStart)
        val endColor = brandManager.getThemeColor(itemView.context, R.attr.colorGradientEnd)
        bottomCurveView.background = CurvedShadowDrawable(startColor, endColor)
    }

    fun setItemBackgroundColor(@ColorInt color: Int) {
        // The safe call makes this a no-op when the layout has no item_root view.
        itemView.findViewById<View>(R.id.item_root)?.setBackgroundColor(color)
    }
}
