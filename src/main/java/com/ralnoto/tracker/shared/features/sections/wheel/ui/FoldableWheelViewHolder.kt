/*
 * Puts a code-built WheelLayoutView into a placeholder and lets the user fold or unfold it with an
 * icon, animating both the wheel and the icon. The state lives in two flags: folded, which flips
 * and is written to WheelFoldController on each accepted tap, and animating, which the animator
 * listeners set. The create factory must inject the controller before any tap, or the lateinit
 * field throws. bind reattaches and rewires the wheel, and it pushes the fold state only when no
 * animation is running. Subclasses can supply a different wheel through wheelLayout().
 */
package com.ralnoto.tracker.shared.features.sections.wheel.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.ralnoto.tracker.shared.R
import com.ralnoto.tracker.shared.features.galdeVik.ui.GaldeVikActivity
import ui3.Recyclable
import app.di4.ComponentProvider
import javax.inject.Inject
import photo.ImageDownloadService
import theme.ThemeHelper
import wheel.CurvedShadowDrawable
import app.wheel2.WheelFoldController
import wheel2.WheelUiModel

open class FoldableWheelViewHolder(view: View) : RecyclerView.ViewHolder(view), Recyclable {

    companion object {
        fun create(parent: ViewGroup): FoldableWheelViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.foldable_wheel_item_layout, parent, false)
            val viewHolder = FoldableWheelViewHolder(view)
            (parent.context.applicationContext as ComponentProvider).component.inject(viewHolder)
            return viewHolder
        }
    }

    @Inject
    lateinit var updateWheelFoldStateUseCase: WheelFoldController

    /**
     * Created in code instead of found in the layout; bind adds this one instance to the
     * placeholder each time.
     */
    private var wheelLayoutView = WheelLayoutView(view.context)
    private var wheelPlaceholder: FrameLayout = view.findViewById(R.id.wheelLayoutViewPlaceholderFl)
    private var foldIv: ImageView = view.findViewById(R.id.foldIv)
    private var bottomCurveView: View = view.findViewById(R.id.bottomCurveView)

    private val unfoldedIcon = view.context.getDrawable(R.drawable.ic_wheel_unfolded)
    private val foldedIcon = view.context.getDrawable(R.drawable.ic_wheel_folded)

    /**
     * Used as the duration of each icon fade.
     */
    private val shortAnimDuration: Long = view.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

    /**
     * Starts unfolded and is held per holder; this class only writes the controller and never
     * reads the fold state back from it.
     */
    private var folded = false
    private var animating = false

    // Tracks whether a fold or unfold animation is currently running
    private val animatingListener = object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            animating = true
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            animating = false
        }
    }

    fun bind(
        activity: Activity,
        wheelUiModel: WheelUiModel,
        brandManager: ThemeHelper,
        imageDownloadService: ImageDownloadService,
        wheelNavigator: WheelActionHandler?
    ) {
        // The same view instance is added on every bind, so it has to be detached first; adding a
        // view that still has a parent throws IllegalStateException.
        wheelPlaceholder.removeAllViews()
        wheelPlaceholder.addView(wheelLayout())
        wheelLayout().bind(brandManager, wheelUiModel, { clickedWheelSector ->
            wheelNavigator?.handleAction(activity, clickedWheelSector)
        }, {
            GaldeVikActivity.start(activity)
        })

        val startColor = brandManager.getThemeColor(itemView.context, R.attr.colorGradientStart)
        val endColor = brandManager.getThemeColor(itemView.context, R.attr.colorGradientEnd)
        bottomCurveView.background = CurvedShadowDrawable(startColor, endColor)

        // Reassigned on each bind and replaces the previous listener.
        foldIv.setOnClickListener {
            // Clicks are ignored while an animation is in progress
            if (!animating) {
                if (folded) {
                    createUnfoldAnimatorSet().start()
                } else {
                    createFoldAnimatorSet().start()
                }
                // The new state is stored and persisted as the animation starts, while the wheel's
                // final fold state is only applied by the animator's end listener.
                val newState = !folded
                updateWheelFoldStateUseCase.setFolded(newState)
                folded = newState
            }
        }

        // Skipped during an animation so that a rebind doesn't snap the wheel and icon to their
        // end state partway through. For example, after a fold tap folded is already true, and the
        // end listener then calls setFoldState(true).
        if (!animating) {
            wheelLayout().setFoldState(folded)
            foldIv.setImageDrawable(if (folded) foldedIcon else unfoldedIcon)
        }
    }

    /**
     * Every placement, bind and animator goes through this hook, so an override should return the
     * same instance on each call.
     */
    protected open fun wheelLayout(): WheelLayoutView {
        return wheelLayoutView
    }

    fun setItemBackgroundColor(@ColorInt color: Int) {
        itemView.findViewById<View>(R.id.item_root)?.setBackgroundColor(color)
    }

    /**
     * The order is wheel fade-out, then fold, then icon swap. Because animatingListener covers the
     * whole set, taps stay blocked until the icon has finished.
     */
    private fun createFoldAnimatorSet(): AnimatorSet {
        val animatorSet = AnimatorSet()
        animatorSet.addListener(animatingListener)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                wheelLayout().setFoldState(true)
            }
        })
        animatorSet.playSequentially(wheelLayout().createFadeOutAnimator(), wheelLayout().createFoldAnimator(), createFoldIconAnimator())
        return animatorSet
    }

    private fun createFoldIconAnimator(): AnimatorSet {
        // AnimatorSet.setDuration applies to each child, so the two fades take 2 ×
        // shortAnimDuration in all.
        return AnimatorSet().apply {
            playSequentially(createFadeOutIconAnimator(unfoldedIcon), createFadeInIconAnimator(foldedIcon))
            duration = shortAnimDuration
        }
    }

    private fun createFadeOutIconAnimator(icon: Drawable?): ObjectAnimator {
        return ObjectAnimator.ofFloat(foldIv, "alpha", 1f, 0f).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // Setting the outgoing icon at the start of the fade-out keeps it correct even
                    // if the view showed something else before.
                    foldIv.setImageDrawable(icon)
                }
            })
        }
    }

    private fun createFadeInIconAnimator(icon: Drawable?): ObjectAnimator {
        return ObjectAnimator.ofFloat(foldIv, "alpha", 0f, 1f).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // The new icon is swapped in while alpha is 0, so the change is never visible
                    // at full opacity.
                    foldIv.setImageDrawable(icon)
                }
            })
        }
    }

    private fun createUnfoldAnimatorSet(): AnimatorSet {
        val animatorSet = AnimatorSet()
        animatorSet.addListener(animatingListener)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                wheelLayout().setFoldState(false)
            }
        })
        // Unlike folding, the unfold runs first, and then the wheel fade-in and the icon swap run
        // together.
        animatorSet.play(wheelLayout().createFadeInAnimator()).with(createUnfoldIconAnimator()).after(wheelLayout().createUnfoldAnimator())
        return animatorSet
    }

    private fun createUnfoldIconAnimator(): AnimatorSet {
        return AnimatorSet().apply {
            playSequentially(createFadeOutIconAnimator(foldedIcon), createFadeInIconAnimator(unfoldedIcon))
            duration = shortAnimDuration
        }
    }
}
