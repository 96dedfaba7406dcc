/*
 * Shows a horizontal list of goal levels with one selected level. Each bindLevels call builds a
 * new LevelAdapter, hides the label for zero or one level, selects the first level, and then,
 * after layout, selects and scrolls to the first model flagged scrollToMeFlag. A click updates
 * selectedLevel, copies it into the adapter, redraws every row and smooth-scrolls so the chosen
 * row is centered.
 */
package com.norvolio.goalDetails.ui.levels

import app.levels.LevelAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import goals.R
import app.goals.model2.GoalLevelUiModel

class GoalLevelsView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    private val levelsRecyclerView: RecyclerView

    var selectedLevel: Int? = null

    init {
        inflate(context, R.layout.view_goal_levels, this)

        levelsRecyclerView = findViewById(R.id.levelsHorizontalRv)
        // The cast assumes the inflated layout gives this RecyclerView a LinearLayoutManager, so
        // construction fails otherwise.
        with(levelsRecyclerView.layoutManager as LinearLayoutManager) {
            orientation = LinearLayoutManager.HORIZONTAL
        }
    }

    // Each scroll starts a fresh scroller, since one instance cannot be restarted while running.
    private fun scrollToLevel(position: Int) {
        levelsRecyclerView.layoutManager?.startSmoothScroll(
            CenterSmoothScroller(levelsRecyclerView.context).apply { targetPosition = position })
    }

    @SuppressLint("NotifyDataSetChanged")
    fun bindLevels(levelUiModels: List<GoalLevelUiModel>) {
        val adapter = LevelAdapter()

        // The adapter's selection is a copy, so it is set again and the whole list is redrawn on
        // every click.
        adapter.onLevelClicked = {
            selectedLevel = it
            adapter.selectedLevel = selectedLevel
            adapter.notifyDataSetChanged()

            val position = levelUiModels.indexOfFirst { it.level == selectedLevel }
            scrollToLevel(position)
        }

        with(findViewById<TextView>(R.id.levelsLabelTv)) {
            if (levelUiModels.size <= 1) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
        }

        selectedLevel = levelUiModels.firstOrNull()?.level

        adapter.levels = levelUiModels
        adapter.selectedLevel = selectedLevel

        levelsRecyclerView.adapter = adapter
        adapter.notifyDataSetChanged()

        // The scroll is posted so it runs after the new adapter's rows have been laid out.
        post {
            val index = levelUiModels.indexOfFirst { it.scrollToMeFlag }
            if (index == -1) return@post

            scrollToLevel(index)

            selectedLevel = levelUiModels.getOrNull(index)?.level ?: selectedLevel
            adapter.selectedLevel = selectedLevel
            adapter.notifyDataSetChanged()
        }
    }

    // Scrolls so that the target view's center lines up with the center of the list.
    class CenterSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
        override fun calculateDtToFit(
            viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int
        ): Int = (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
    }

}
