/*
 * View helpers for a collapse animation, tablet detection, percentage width, a toolbar back button
 * that finishes its activity, and a blinking effect.
 */
package ui3

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.res.Configuration
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.BaseInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.Toolbar
import app.ids.AnalyticsActions
import theme.ThemeHelper

fun View.createCollapseAnimator(interpolator: BaseInterpolator = DecelerateInterpolator()): ValueAnimator {
	val duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
	// Runs from the current measured height down to 0 over the system short animation time; the
	// caller must start it, and the view needs layoutParams because each frame writes its height.
	return ValueAnimator.ofInt(measuredHeight, 0).setDuration(duration).apply {
		this.interpolator = interpolator
		addUpdateListener { updateCollapseHeight(it, this@createCollapseAnimator, this) }
		addListener(object : Animator.AnimatorListener {
			override fun onAnimationEnd(animation: Animator) {
				// Setting GONE at the end keeps the view out of layout once its height reaches 0.
				this@createCollapseAnimator.visibility = View.GONE
			}
			override fun onAnimationCancel(animation: Animator) {}
			override fun onAnimationRepeat(animation: Animator) {}
			override fun onAnimationStart(animation: Animator) {}
		})
	}
}

private fun updateCollapseHeight(it: ValueAnimator, view: View, animator: ValueAnimator) {
	val height = it.animatedValue as? Int ?: return
	view.layoutParams.height = height
	view.requestLayout()
}

fun View.isTablet(): Boolean {
	// True for the large and xlarge screen size buckets.
	return (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
}

fun View.setWidthPercent(percent: Int) {
	// This is a percentage of the full display width; for example, 50 on a 1080 px display gives
	// 540.
	layoutParams.width = (resources.displayMetrics.widthPixels / 100f * percent).toInt()
}

fun Toolbar.setBrandedNavigation(
	activity: Activity,
	brandManager: ThemeHelper
) {
	setNavigationOnClickListener { closeActivity(activity, it) }
	// Only an icon that is present at call time gets tinted.
	navigationIcon?.setTint(brandManager.getThemeColor(activity, AnalyticsActions.toolbarIconTint))
}

private fun closeActivity(activity: Activity, it: View) {
	activity.finish()
}

fun View.startBlinking() {
	// Fades to 40% opacity and back, one second each way, repeating without end.
	AlphaAnimation(1f, 0.4f).apply {
		repeatCount = Animation.INFINITE
		duration = 1_000L
		repeatMode = Animation.REVERSE
		this@startBlinking.animation = this
	}
}
