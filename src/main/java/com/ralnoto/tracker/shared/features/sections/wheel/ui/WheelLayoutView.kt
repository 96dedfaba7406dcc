/*
 * A frame that hosts the wheel, an inner hs view and an inner circle view, and switches between
 * folded and unfolded heights. bind must run before setFoldState or any animator, because it
 * assigns the lateinit references those methods use. Folding hides the wheel and circle with
 * alpha, moves clicks from the sectors to the hs view and shrinks the container. The create
 * methods return animators that have not been started, for the caller to combine and start.
 */
package com.ralnoto.tracker.shared.features.sections.wheel.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.ResourceIdsOne
import app.ids.Styleable
import app.ids.WidgetIds
import app.wheel2.WheelSectorKey
import theme.ThemeHelper
import wheel2.WheelUiModel

open class WheelLayoutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These are assigned in bind, not in init, so reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var wheelContainerCl: ConstraintLayout
    lateinit var wheelViewContainerFl: FrameLayout
    lateinit var wheelInnerHsView: WheelInnerHsView
    lateinit var wheelInnerCircleView: WheelInnerCircleView

    /**
     * Subclasses can override this to supply their own wheel before bind places it in the
     * container.
     */
    protected open var wheelView = WheelView(context)

    private val mediumAnimDuration: Long =
        resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
    private val shortAnimDuration: Long =
        resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

    init {
        inflate(context, ResourceIdsOne.wheelLayout, this)

        context.obtainStyledAttributes(
            attrs,
            Styleable.WheelLayoutView,
            defStyleAttr,
            0
        ).run {
            // The current isEnabled is the default, so a layout without the attribute keeps the
            // inherited state; the TypedArray must be recycled after reading.
            setEnabled(getBoolean(Styleable.WheelLayoutView_enabled, isEnabled))

            recycle()
        }
    }

    open fun bind(
        brandManager: ThemeHelper,
        wheelUiModel: WheelUiModel,
        onSectorClickListener: (WheelSectorKey) -> Unit,
        onInnerCircleClickListener: () -> Unit,
    ) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        wheelContainerCl = findViewById(WidgetIds.wheelContainerCl)
        wheelViewContainerFl = findViewById(WidgetIds.wheelViewContainerFl)
        wheelInnerHsView = findViewById(WidgetIds.wheelInnerHsView)
        wheelInnerCircleView = findViewById(WidgetIds.wheelInnerCircleView)

        // Clearing first lets bind be called again: wheelView is detached before it is re-added,
        // which avoids adding a child that still has a parent.
        wheelViewContainerFl.removeAllViews()
        wheelViewContainerFl.addView(wheelView)

        wheelView.isEnabled = isEnabled
        // A disabled layout hides both inner views completely (GONE), not just visually.
        wheelInnerHsView.visibility = if (isEnabled) View.VISIBLE else View.GONE
        wheelInnerCircleView.visibility = if (isEnabled) View.VISIBLE else View.GONE

        wheelView.bind(brandManager, wheelUiModel, onSectorClickListener)
        wheelInnerHsView.setup(wheelUiModel)
        wheelInnerCircleView.setup(brandManager)

        wheelInnerCircleView.setOnClickListener { onInnerCircleClickListener.invoke() }
        wheelInnerHsView.setOnClickListener { onInnerCircleClickListener.invoke() }
        // Both inner views forward to the same callback, but the hs view starts non-clickable, so
        // only the circle responds until setFoldState(true).
        wheelInnerHsView.isClickable = false
        wheelInnerHsView.isFocusable = false
    }

    fun setFoldState(isFolded: Boolean) {
        // The wheel stays laid out at alpha 0, so its sectors are switched off explicitly rather
        // than relying on it being hidden.
        val alpha = if (isFolded) 0F else 1F
        wheelView.alpha = alpha
        wheelInnerCircleView.alpha = alpha
        wheelView.areSectorsClickable = !isFolded
        wheelInnerHsView.isClickable = isFolded
        wheelInnerHsView.isFocusable = isFolded

        wheelContainerCl.run {
            layoutParams = layoutParams.apply { height = getHeightForState(isFolded, this@WheelLayoutView) }

            // Сразу размер может быть недоступен (0). Applying через post на следующий layout pass.
            if (height <= 0) {
                // Retried once after the next layout, when measured heights can replace the
                // fallback estimates.
                post {
                    layoutParams = layoutParams.apply { height = getHeightForState(isFolded, this@WheelLayoutView) }
                }
            }
        }
    }

    fun createFoldAnimator(): ValueAnimator {
        // Both end heights are read when the animator is created, not when it starts; each frame
        // writes the container's height, which forces a relayout.
        return ValueAnimator.ofInt(getUnfoldedHeight(), getFoldedHeight()).apply {
            addUpdateListener { animator ->
                (animator.animatedValue as? Int)?.let { animatedValue ->
                    wheelContainerCl.run {
                        layoutParams = layoutParams.apply { height = animatedValue }
                    }
                }
            }
            duration = mediumAnimDuration
        }
    }

    fun createFadeOutAnimator(): AnimatorSet {
        return AnimatorSet().apply {
            // Only alpha changes here; clickability still has to be updated through setFoldState.
            playTogether(
                ObjectAnimator.ofFloat(wheelView, "alpha", 1F, 0F),
                ObjectAnimator.ofFloat(wheelInnerCircleView, "alpha", 1F, 0F)
            )
            duration = shortAnimDuration
        }
    }

    fun createUnfoldAnimator(): ValueAnimator {
        return ValueAnimator.ofInt(getFoldedHeight(), getUnfoldedHeight()).apply {
            addUpdateListener { animator ->
                (animator.animatedValue as? Int)?.let { animatedValue ->
                    wheelContainerCl.run {
                        layoutParams = layoutParams.apply { height = animatedValue }
                    }
                }
            }
            duration = mediumAnimDuration
        }
    }

    fun createFadeInAnimator(): AnimatorSet {
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(wheelView, "alpha", 0F, 1F),
                ObjectAnimator.ofFloat(wheelInnerCircleView, "alpha", 0F, 1F)
            )
            duration = shortAnimDuration
        }
    }

    /**
     * Fallback before measurement is value line height + tag line height + tag top and bottom
     * padding + tag container top margin, e.g. 40+20+8+8+4 = 80.
     */
    private fun getFoldedHeight(): Int {
        return if (wheelInnerHsView.height > 0) wheelInnerHsView.height
        else wheelInnerHsView.run {
            hsValueTv.lineHeight + hsTagTv.lineHeight + hsTagTv.paddingTop.plus(hsTagTv.paddingBottom) +
                    hsTagContainerFl.layoutParams.let { layoutParams -> (layoutParams as MarginLayoutParams).topMargin }
        }
    }

    private fun getUnfoldedHeight(): Int {
        // Fallback is screen width minus the container's start and end margins, e.g. 1080-32-32 =
        // 1016; the cast throws if the container has other params.
        return if (wheelView.height > 0) wheelView.height else
            resources.displayMetrics.widthPixels.minus(
                (wheelContainerCl.layoutParams as LayoutParams).marginStart
            ).minus(
                (wheelContainerCl.layoutParams as LayoutParams).marginEnd
            )
    }

    /**
     * Always called with this view from the shown code.
     */
    private fun getHeightForState(isFolded: Boolean, wheelLayoutView: WheelLayoutView): Int =
        if (isFolded) wheelLayoutView.getFoldedHeight() else wheelLayoutView.getUnfoldedHeight()
}
