/*
 * Drives a points card with four categories (lifestyle, body, mind, coach), each shown by an
 * optional progress view and an optional text view that are looked up once from the root. Every
 * field is nullable and each use is null-safe, so a layout that lacks a category's views just
 * skips that category. Callers colour the views with applyColors, attach navigation with
 * bindClickListeners, and push values through the per-category setters. Clicking either view of a
 * category opens that category's details activity. AppConfig.isPointsCountHidden decides whether
 * the body and coach texts include the count and whether the body, coach and mind texts get an end
 * arrow.
 */
package com.ralnoto.tracker.legacy.features.rewards.points

import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import app.resources.AppConfig
import app.resources.DrawableIds
import app.resources.StringIds
import app.resources.ViewIds
import com.ralnoto.tracker.legacy.features.rewards.details.body.BodyDetailsActivity
import com.ralnoto.tracker.legacy.features.rewards.details.coach.CoachDetailsActivity
import com.ralnoto.tracker.legacy.features.rewards.details.lifestyle.LifestyleDetailsActivity
import com.ralnoto.tracker.legacy.features.rewards.details.mind.MindDetailsActivity
import com.ralnoto.tracker.legacy.features.rewards.view.ProgressView
import com.ralnoto.tracker.legacy.utils.SafeValues
import com.ralnoto.tracker.legacy.view.FenveriaTextView

class PointsCardViews(
    root: View,
) {
    private val lifestyleProgress: ProgressView?
    private val bodyProgress: ProgressView?
    private val mindProgress: ProgressView?
    private val coachProgress: ProgressView?

    private val lifestyleText: FenveriaTextView?
    private val bodyText: FenveriaTextView?
    private val mindText: FenveriaTextView?
    private val coachText: FenveriaTextView?

    init {
        // findViewById returns null when the id is not in this layout, and the nullable fields
        // keep that null.
        lifestyleProgress = root.findViewById(ViewIds.lifestyle_progress)
        bodyProgress = root.findViewById(ViewIds.body_progress)
        mindProgress = root.findViewById(ViewIds.mind_progress)
        coachProgress = root.findViewById(ViewIds.coach_progress)

        lifestyleText = root.findViewById(ViewIds.lifestyle_text)
        bodyText = root.findViewById(ViewIds.body_text)
        mindText = root.findViewById(ViewIds.mind_text)
        coachText = root.findViewById(ViewIds.coach_text)
    }

    /**
     * Only the body and coach texts take textColor, while all four texts tint their drawables with
     * progressImageColor.
     */
    fun applyColors(@ColorInt textColor: Int, @ColorInt progressImageColor: Int) {
        bodyText?.setTextColor(textColor)
        coachText?.setTextColor(textColor)

        lifestyleText?.setDrawableColor(progressImageColor)
        bodyText?.setDrawableColor(progressImageColor)
        mindText?.setDrawableColor(progressImageColor)
        coachText?.setDrawableColor(progressImageColor)
    }

    /**
     * Text and progress views of a category point to handlers that start the same activity. Bottom
     * image padding is 3 for lifestyle, 4 for body and 0 for coach; mind is left unchanged.
     */
    fun bindClickListeners() {
        lifestyleText?.setOnClickListener(::onLifestyleTextClick)
        lifestyleProgress?.setOnClickListener(::onLifestyleProgressClick)
        lifestyleProgress?.setImagePadding(0, 0, 0, 3)

        bodyText?.setOnClickListener(::onBodyTextClick)
        bodyProgress?.setOnClickListener(::onBodyProgressClick)
        bodyProgress?.setImagePadding(0, 0, 0, 4)

        mindText?.setOnClickListener(::onMindTextClick)
        mindProgress?.setOnClickListener(::onMindProgressClick)

        coachText?.setOnClickListener(::onCoachTextClick)
        coachProgress?.setOnClickListener(::onCoachProgressClick)
        coachProgress?.setImagePadding(0, 0, 0, 0)
    }

    /**
     * Always sets the progress bar. The text carries the number only when counts are shown; when
     * they are hidden, the arrow is not set here.
     */
    fun setBodyProgress(progress: Int) {
        bodyProgress?.setProgress(progress)
        bodyText?.let { textView ->
            if (AppConfig.isPointsCountHidden()) {
                textView.text = SafeValues.getStringOrEmpty(textView.context, StringIds.points_body)
            } else {
                // The end arrow is set with setCompoundDrawablesRelativeWithIntrinsicBounds, which
                // gives the drawable its intrinsic bounds so it is drawn.
                textView.text = SafeValues.getStringOrEmpty(textView.context, StringIds.points_body, progress)
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(textView.context, DrawableIds.ic_arrow_end),
                    null
                )
            }
        }
    }

    /**
     * Same flow as setBodyProgress, using the coach string and views.
     */
    fun setCoachProgress(progress: Int) {
        coachProgress?.setProgress(progress)
        coachText?.let { textView ->
            if (AppConfig.isPointsCountHidden()) {
                textView.text = SafeValues.getStringOrEmpty(textView.context, StringIds.points_coach)
            } else {
                textView.text = SafeValues.getStringOrEmpty(textView.context, StringIds.points_coach, progress)
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(textView.context, DrawableIds.ic_arrow_end),
                    null
                )
            }
        }
    }

    /**
     * Always formats the count into the text and never sets an arrow, whatever isPointsCountHidden
     * returns.
     */
    fun setLifestyleProgress(progress: Int) {
        lifestyleProgress?.setProgress(progress)
        lifestyleText?.let { textView ->
            textView.text = SafeValues.getStringOrEmpty(textView.context, StringIds.points_lifestyle, progress)
        }
    }

    /**
     * The count is always formatted into the text. Only the arrow depends on isPointsCountHidden.
     */
    fun setMindProgress(progress: Int) {
        mindProgress?.setProgress(progress)
        mindText?.let { textView ->
            textView.text = SafeValues.getStringOrEmpty(textView.context, StringIds.points_mind, progress)

            if (!AppConfig.isPointsCountHidden()) {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(textView.context, DrawableIds.ic_arrow_end),
                    null
                )
            }
        }
    }

    /**
     * Plain functions referenced as View.OnClickListener; each opens a details activity from the
     * clicked view's context.
     */
    private companion object {

        fun onLifestyleTextClick(view: View) {
            LifestyleDetailsActivity.start(view.context)
        }

        fun onLifestyleProgressClick(view: View) {
            LifestyleDetailsActivity.start(view.context)
        }

        fun onBodyTextClick(view: View) {
            BodyDetailsActivity.start(view.context)
        }

        fun onBodyProgressClick(view: View) {
            BodyDetailsActivity.start(view.context)
        }

        fun onMindTextClick(view: View) {
            MindDetailsActivity.start(view.context)
        }

        fun onMindProgressClick(view: View) {
            MindDetailsActivity.start(view.context)
        }

        fun onCoachTextClick(view: View) {
            CoachDetailsActivity.start(view.context)
        }

        fun onCoachProgressClick(view: View) {
            CoachDetailsActivity.start(view.context)
        }
    }
}
