/*
 * Animates a container's height and alpha, and swaps an arrow icon between two drawables, each
 * time toggle is called. Each toggle builds a fresh animator set from the current expanded flag.
 * When the flag is true, the height grows from 0 to dynamicContainerHeight(), then the container
 * alpha goes 0→1 together with the arrow swap. When it is false, the alpha goes 1→0, the height
 * shrinks to 0, then the arrow swaps. A shared listener on the outer set marks the run as in
 * progress and flips the flag only when the whole set ends, so every builder reads the pre-toggle
 * state.
 */
package app.ui.comparison

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

class ExpandCollapseAnimator(
        context: Context,
        private val containerView: View,
        private val arrowIv: ImageView,
        private val collapseDrawable: Drawable?,
        private val expandDrawable: Drawable?,
        private val dynamicContainerHeight: () -> (Int)
) {
    /**
     * Every builder reads this flag at build time. Only the end listener and reset change it.
     */
    private var expanded = true
    /**
     * Set by the outer set's start callback and cleared at its end; toggle checks it.
     */
    private var animating = false
    /**
     * Applied to the height animator and to each of the two arrow fades. The container alpha
     * animator keeps its default duration.
     */
    private val animationDuration: Long = context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

    /**
     * This listener is attached only to the outer collapse or expand set, not to its children, so
     * it fires once per toggle.
     */
    private val animatorListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            animating = false
            expanded = !expanded
        }

        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            animating = true
        }
    }

    /**
     * The arrow fades out showing the first drawable, then fades in showing the second. For
     * example, with the flag true, expandDrawable fades out and collapseDrawable fades in.
     */
    private fun createFadeSequence(): Animator {
        val first = if (expanded) expandDrawable else collapseDrawable
        val second = if (expanded) collapseDrawable else expandDrawable

        val animatorSet = AnimatorSet().apply {
            playSequentially(createFadeAnimator(first, false), createFadeAnimator(second, true))
            // Setting the duration on the set applies it to both child fades, so each fade takes
            // the short animation time.
            duration = animationDuration
        }

        return animatorSet
    }

    /**
     * The drawable is set in the start callback, so in a sequence the swap happens only once the
     * previous fade has finished. A null drawable clears the image.
     */
    private fun createFadeAnimator(drawable: Drawable?, fadeIn: Boolean): Animator {
        val fromValue = if (fadeIn) 0f else 1f
        val toValue = if (fadeIn) 1f else 0f

        val objectAnimator = ObjectAnimator.ofFloat(arrowIv, "alpha", fromValue, toValue).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    arrowIv.setImageDrawable(drawable)
                }
            })
        }

        return objectAnimator
    }

    private fun createExpandAnimator(): AnimatorSet =
            AnimatorSet().apply {
                addListener(animatorListener)
                playSequentially(createAlphaAnimator(), createHeightAnimator(), createFadeSequence())
            }

    private fun createCollapseAnimator(): AnimatorSet =
            AnimatorSet().apply {
                addListener(animatorListener)
                val alphaAnimator = createAlphaAnimator()
                val fadeSequence = createFadeSequence()
                val heightAnimator = createHeightAnimator()

                // The height animator runs first, then the container alpha and the arrow fade
                // sequence run together.
                play(alphaAnimator).with(fadeSequence).after(heightAnimator)
            }

    private fun createAlphaAnimator(): Animator {
        val from = if (expanded) 0f else 1f
        val to = if (expanded) 1f else 0f
        val objectAnimator = ObjectAnimator.ofFloat(containerView, "alpha", from, to)

        return objectAnimator
    }

    private fun createHeightAnimator(): ValueAnimator {
        // dynamicContainerHeight() is called once, when the animator is built, and the value is
        // fixed for this run. For example, with the flag true and a height of 240, the animation
        // goes 0→240.
        val valueAnimator = ValueAnimator.ofInt(if (expanded) 0 else dynamicContainerHeight(), if (expanded) dynamicContainerHeight() else 0).apply {
            addUpdateListener {
                (it.animatedValue as? Int)?.let {
                    // Reassigning layoutParams, rather than only mutating them, makes the view lay
                    // itself out again with the new height on each frame.
                    containerView.layoutParams = containerView.layoutParams.apply {
                        height = it
                    }
                }
            }
            duration = animationDuration
        }

        return valueAnimator
    }

    /** Back to the state it starts in, for a container that its row has laid out anew. */
    fun reset() {
        // Only the flag is restored. The container's height and alpha, the arrow image and the
        // animating flag are left as they are.
        expanded = true
    }

    fun toggle() {
        // Calls made while a set is running are dropped, because the flag has not flipped yet and
        // a new set would be built from the old state.
        if (animating) return

        if (expanded) {
            createCollapseAnimator().start()
        } else {
            createExpandAnimator().start()
        }
    }
}
