/*
 * Fills a goal progress panel with up to two rows, periods left and days left in the goal, each
 * made of an icon and a text. A row appears only when the model's text for it is non-null. When a
 * color attribute is set, it is resolved through the theme helper and applied both to the text and
 * as the icon tint. Both rows read periodsLeftToCompleteTextColor.
 */
package com.norvolio.goalDetails.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import app.goals.model2.JoinedGoalDetailsUiModel
import app.goals.deeplink.LayoutIds
import app.goals.deeplink.ViewIds
import theme.ThemeHelper

class GoalProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, LayoutIds.view_goal_progress, this)
    }

    fun bindGoal(brandManager: ThemeHelper, joinedGoalUiModel: JoinedGoalDetailsUiModel) {
        // Shows the panel itself, then hides all four row views. A row shown by an earlier
        // bindGoal call therefore disappears when its text is now null.
        findViewById<View>(ViewIds.goalProgressLayout).visibility = View.VISIBLE

        val ivPeriodsLeft = findViewById<ImageView>(ViewIds.periodsLeftIcon)
        val tvPeriodsLeft = findViewById<TextView>(ViewIds.periodsLeftText)
        val ivDaysLeft = findViewById<ImageView>(ViewIds.daysLeftIcon)
        val tvDaysLeft = findViewById<TextView>(ViewIds.daysLeftText)
        ivPeriodsLeft.visibility = View.GONE
        tvPeriodsLeft.visibility = View.GONE
        ivDaysLeft.visibility = View.GONE
        tvDaysLeft.visibility = View.GONE

        joinedGoalUiModel.periodsLeftToCompleteText?.let {
            ivPeriodsLeft.visibility = View.VISIBLE
            tvPeriodsLeft.visibility = View.VISIBLE
            tvPeriodsLeft.text = it
            joinedGoalUiModel.periodsLeftToCompleteTextColor?.let { colorAttr ->
                val color = brandManager.getThemeColor(context, colorAttr.toInt())
                tvPeriodsLeft.setTextColor(color)
                ImageViewCompat.setImageTintList(ivPeriodsLeft, ColorStateList.valueOf(color))
            }
        }

        joinedGoalUiModel.daysInGoalLeft?.let {
            ivDaysLeft.visibility = View.VISIBLE
            tvDaysLeft.visibility = View.VISIBLE
            tvDaysLeft.text = it
            joinedGoalUiModel.periodsLeftToCompleteTextColor?.let { colorAttr ->
                val color = brandManager.getThemeColor(context, colorAttr.toInt())
                tvDaysLeft.setTextColor(color)
                ImageViewCompat.setImageTintList(ivDaysLeft, ColorStateList.valueOf(color))
            }
        }
    }
}
