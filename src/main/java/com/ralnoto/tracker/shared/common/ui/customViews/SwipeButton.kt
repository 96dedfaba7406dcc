/*
 * A swipe-to-confirm control: the user drags a thumb from left to right across a background, and a
 * fill stretches behind it while the action label fades out. All drag handling lives in one touch
 * listener that moves the thumb's x directly and calls updateFill to keep the fill in step. On
 * release, the thumb either runs the done animation, which sets finished and notifies listeners,
 * or slides back to the start. setDone jumps straight to the done look, and reset returns to the
 * start look; the finished flag and the installed touch listener decide whether drags are handled
 * at all.
 */
package com.ralnoto.tracker.shared.common.ui.customViews

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import ids.Attrs
import ids.DrawableRes
import app.ids.Styleable
import app.ids.Themes

import app.score.FlagListener
import app.score.dpToPx
import app.score.dpToPxInt
import app.score.findActivity

import theme.ThemeResolver

/**
 * The JvmOverloads constructor lets the view be inflated from XML with just context and attrs.
 */
class SwipeButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int=0): RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Called with true once the done animation ends, just before onActiveListener.
     */
    private var swipeListener: OnSwipeListener? = null
    var onActiveListener: OnActiveListener? = null
    /**
     * Set to true only when the done animation ends; while true the touch listener returns false
     * for every event, and reset clears it.
     */
    private var finished = false
    private var initialX = 0.0f

    /**
     * Declared as a fun interface so callers can assign a Kotlin lambda directly.
     */
    fun interface OnActiveListener {
        fun onActive()
    }

    interface OnSwipeListener {
        fun onSwiped(active: Boolean)
    }

    private var thumbView: ImageView
    private var arrowView: ImageView
    private var fillLayout: LinearLayout
    private var containerLayout: ViewGroup
    private var showActionText = false
    private val actionText: String
    private val doneText: String
    private val thumbDrawable: Drawable?
    private var thumbWidth: Float
    private var thumbHeight: Float
    private val doneThumbDrawable: Drawable?
    private val doneThumbHeight: Float
    private val doneThumbWidth: Float
    private var arrowDrawable: Drawable?
    private val arrowHeight: Float
    private val arrowWidth: Float
    private val fillDrawable: Drawable?
    private val containerBackground: Drawable?
    private var actionTextView: TextView
    private var doneTextView: TextView

    companion object {}

    /**
     * Builds the hierarchy. containerLayout holds the action text and fill, while the thumb, arrow
     * and done text are added straight to this view after it, so they draw above the container.
     */
    init {
        thumbView = ImageView(context)
        arrowView = ImageView(context)
        fillLayout = LinearLayout(context)
        containerLayout = RelativeLayout(context)
        showActionText = true

        // Load attributes
        val typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                Styleable.SwipeButton,
                0, 0)

        // The try/finally makes sure the TypedArray is recycled even if reading an attribute
        // throws. Each missing attribute falls back to a literal string, a DrawableRes drawable or
        // a dp size converted to pixels.
        try {
            actionText = typedArray.getString(Styleable.SwipeButton_actionText) ?: "MARK AS DONE"
            doneText = typedArray.getString(Styleable.SwipeButton_doneText) ?: "DONE"

            thumbDrawable = typedArray.getDrawable(Styleable.SwipeButton_thumbDrawable) ?: context.getDrawable(DrawableRes.swipe_thumb)
            // With no attributes set, the thumb is 55dp wide and 45dp tall, and the done thumb is
            // 24dp square.
            thumbHeight = typedArray.getDimension(Styleable.SwipeButton_thumbHeight, dpToPx(45f))
            thumbWidth = typedArray.getDimension(Styleable.SwipeButton_thumbWidth, dpToPx(55f))

            doneThumbDrawable = typedArray.getDrawable(Styleable.SwipeButton_doneThumbDrawable) ?: context.getDrawable(DrawableRes.swipe_done_thumb)
            doneThumbHeight = typedArray.getDimension(Styleable.SwipeButton_doneThumbHeight, dpToPx(24f))
            doneThumbWidth = typedArray.getDimension(Styleable.SwipeButton_doneThumbWidth, dpToPx(24f))

            arrowDrawable = typedArray.getDrawable(Styleable.SwipeButton_arrowDrawable) ?: context.getDrawable(DrawableRes.swipe_arrow)
            arrowHeight =  typedArray.getDimension(Styleable.SwipeButton_arrowHeight, dpToPx(45f))
            arrowWidth = typedArray.getDimension(Styleable.SwipeButton_arrowWidth, dpToPx(45f))

            fillDrawable = typedArray.getDrawable(Styleable.SwipeButton_fillDrawable) ?: context.getDrawable(DrawableRes.swipe_fill)

            containerBackground = typedArray.getDrawable(Styleable.SwipeButton_containerBackground) ?: context.getDrawable(DrawableRes.swipe_background)

            showActionText = typedArray.getBoolean(Styleable.SwipeButton_showActionText, true)
        } finally {
            typedArray.recycle()
        }

        // The container fills the whole view, so its background spans the full swipe track.
        addView(containerLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply { addRule(CENTER_IN_PARENT, TRUE) })
        containerLayout.background = containerBackground

        // The label's left margin is the thumb width plus 8dp, so at rest it starts just right of
        // the thumb; a 55dp thumb gives a 63dp margin, converted to pixels.
        actionTextView = TextView(context, null, 0, Themes.TextStyle_RegularMediumSteelTextStyle).apply { typeface = getTypeface(this.context) }.apply {
            text = actionText
            gravity = Gravity.START
            visibility = if (showActionText) View.VISIBLE else View.GONE
            containerLayout.addView(this, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                addRule(CENTER_VERTICAL, RelativeLayout.TRUE)
                val initMargin: Int = thumbWidth.toInt() + dpToPxInt(8)
                setMargins(initMargin, 0, 0, 0)
            })
        }

        // The fill is added after the label, so it draws over the label. It stays hidden until the
        // first drag, when updateFill gives it a real width.
        fillLayout.apply {
            background = fillDrawable
            gravity = Gravity.START
            visibility = View.GONE
            containerLayout.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }

        // The thumb starts pinned left and vertically centred; after that, touch handling and
        // animators move it by setting x, not by changing these rules.
        val thumbParams = LayoutParams(thumbWidth.toInt(), thumbHeight.toInt())
        thumbParams.addRule(ALIGN_PARENT_LEFT, TRUE)
        thumbParams.addRule(CENTER_VERTICAL, TRUE)
        addView(thumbView.apply {
            setImageDrawable(thumbDrawable)
            id = 123

            }, thumbParams)
        // The arrow only gets a right-alignment rule, so it sits at the top-right corner.
        val arrowParams = LayoutParams(arrowWidth.toInt(), arrowHeight.toInt())
        arrowParams.addRule(ALIGN_PARENT_RIGHT, TRUE)
        addView(arrowView.apply {
            setImageDrawable(arrowDrawable)
        }, arrowParams)
        // addView here resolves to this SwipeButton, not the TextView, so the done label is a
        // direct child; it stays invisible until a done state is shown.
        doneTextView = TextView(context, null, 0, Themes.TextStyle_RegularMediumSteelTextStyle).apply { typeface = getTypeface(this.context) }.apply {
            text = doneText
            gravity = Gravity.START

            addView(this, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                addRule(CENTER_VERTICAL, RelativeLayout.TRUE)
            })
        }
        doneTextView.visibility = View.INVISIBLE
        setOnTouchListener(getButtonTouchListener())
    }

    /**
     * Some changes happen instantly (drawable swap, arrow hidden, label hidden, done text shown at
     * a 9dp margin). The thumb starts at alpha 0 so that it fades in while it moves and shrinks.
     */
    private fun animateToDone() {
        thumbView.setImageDrawable(doneThumbDrawable)
        thumbView.alpha = 0f
        arrowView.visibility = View.GONE
        actionTextView.alpha = 0f
        doneTextView.visibility = View.VISIBLE
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.addRule(CENTER_VERTICAL, TRUE)
        visibility = View.VISIBLE
        params.setMargins(dpToPxInt(9), 0, 0, 0)
        doneTextView.layoutParams = params

        // The target x lines the done-sized thumb's right edge up with the container's right edge;
        // a 300px container and a 72px done width give 228.
        val xAnimator =
            ValueAnimator.ofFloat(thumbView.x, containerLayout.width - doneThumbWidth).apply {
                addUpdateListener {
                    thumbView.x = it.animatedValue as Float
                }
            }

        // Width and height are animated by writing the thumb's layoutParams back on every frame,
        // which triggers a new layout each time.
        val thumbWidthAnimator =
            ValueAnimator.ofInt(thumbView.width, doneThumbWidth.toInt()).apply {
                addUpdateListener {
                    val layoutParams = thumbView.layoutParams
                    layoutParams.width = it.animatedValue as Int
                    thumbView.layoutParams = layoutParams
                }
            }

        val thumbHeightAnimator =
            ValueAnimator.ofInt(thumbView.height, doneThumbHeight.toInt()).apply {
                addUpdateListener {
                    val layoutParams = thumbView.layoutParams
                    layoutParams.height = it.animatedValue as Int
                    thumbView.layoutParams = layoutParams
                }
            }

        val thumbAnimator = ObjectAnimator.ofFloat(thumbView, "alpha", 0f, 1f)
        val fillAnimator = ObjectAnimator.ofFloat(fillLayout, "alpha", 1f, 0f)

        // The five animators run together with the default duration. When they end, finished is
        // set first, so the touch listener ignores any further gestures before the callbacks run.
        val animatorSet = AnimatorSet().apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)

                    finished = true

                    swipeListener?.onSwiped(finished)
                    onActiveListener?.onActive()
                }

            })
            playTogether(
                xAnimator,
                thumbWidthAnimator,
                thumbHeightAnimator,
                thumbAnimator,
                fillAnimator
            )
        }

        animatorSet.start()
    }

    /**
     * The fill stretches from the left edge to the thumb's right edge; thumb x 100 with width 165
     * gives a 265px-wide fill. Alpha is reset to 1 because the done animation fades the fill out.
     */
    private fun updateFill() {
        arrowView.visibility = View.VISIBLE
        fillLayout.visibility = View.VISIBLE
        fillLayout.alpha = 1f
        fillLayout.layoutParams = LayoutParams((thumbView.x + thumbView.width).toInt(), thumbView.height)
    }

    private fun getButtonTouchListener(): OnTouchListener {
        return object : OnTouchListener {

            /**
             * When finished is true, returning false means this view ignores the gesture entirely.
             */
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (finished) {
                    return false
                }

                when (event.action) {
                    MotionEvent.ACTION_MOVE -> {
                        if (initialX == 0.0F) {
                            initialX = thumbView.x
                        }

                        // This branch runs while the whole thumb can stay inside the view: it
                        // centres the thumb under the finger. With width 600 and thumb 150,
                        // touches between 75 and 525 set x to event.x minus 75. Half-widths use
                        // integer division.
                        if (event.x > (thumbView.width / 2) && event.x + (thumbView.width / 2) < width) {
                            thumbView.x = event.x - (thumbView.width / 2)
                            // The label fades as the thumb's right edge advances and reaches 0
                            // once the edge passes width/1.3, about 77%. A right edge of 300 in
                            // 600 gives 1 - 390/600 = 0.35.
                            actionTextView.alpha = (1 - (((thumbView.x + thumbView.width) * 1.3f) / width))
                            updateFill()
                        }
                        // When the finger goes past the right limit, the thumb snaps flush to the
                        // right edge, but only if its centre is still inside the view.
                        if (event.x + (thumbView.width / 2) > width && thumbView.x + (thumbView.width / 2) < width) {
                            thumbView.x = (width - thumbView.width).toFloat()
                            actionTextView.alpha = (1 - (((thumbView.x + thumbView.width) * 1.3f) / width))
                            updateFill()
                        }
                        // When the finger goes left of half a thumb width, the thumb is clamped to
                        // the start.
                        if (event.x < thumbView.width / 2) {
                            thumbView.x = 0.0F
                            actionTextView.alpha = (1 - (((thumbView.x + thumbView.width) * 1.3f) / width))
                            updateFill()
                        }

                        // Every move is consumed, even when none of the branches above changed
                        // anything.
                        return true
                    }
                    // A gesture is accepted only if the down touch is not to the right of the
                    // thumb's right edge. Returning false here stops the rest of that gesture from
                    // reaching this listener. If the host activity implements FlagListener, it is
                    // told false when a drag starts and true on release.
                    MotionEvent.ACTION_DOWN -> {
                        val active = !isTouchPastThumb(event, thumbView)
                        if (active) {
                            val activity = context.findActivity()
                            (activity as? FlagListener)?.onStateChanged(false)
                        }

                        return active
                    }
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL,
                    MotionEvent.ACTION_OUTSIDE -> {
                        // Completion needs the thumb's right edge beyond 90% of the width, so more
                        // than 540 in a 600px view. A tap with no move leaves x at 0, so it falls
                        // through to animateThumbToStart.
                        if (thumbView.x + thumbView.width > width * 0.9) {
                            animateToDone()
                        } else {
                            animateThumbToStart()
                        }
                        val activity = context.findActivity()
                        (activity as? FlagListener)?.onStateChanged(true)

                        return true
                    }
                }

                return false
            }
        }
    }

    /**
     * The thumb slides from its current x to 0 over 200ms, and the fill follows it on every frame
     * before being hidden at the end. The label fades from its current alpha back to 1 using the
     * default duration.
     */
    private fun animateThumbToStart() {
        val animator = ValueAnimator.ofFloat(thumbView.x, 0.0F).apply {
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                thumbView.x = animatedValue as Float
                updateFill()
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)

                    fillLayout.visibility = View.GONE
                }
            })
        }

        val textAnimator = ObjectAnimator.ofFloat(actionTextView, "alpha", 1f)
        animator.duration = 200

        val animatorSet = AnimatorSet().apply {
            playTogether(textAnimator, animator)
        }

        animatorSet.start()
    }

    /**
     * The theme's medium-font attribute is resolved to a font resource id and then loaded through
     * ResourcesCompat.
     */
    private fun getTypeface(context: Context): Typeface? {
        val font = ThemeResolver.resolveResourceId(context, Attrs.font_medium)
        return ResourcesCompat.getFont(context, font)
    }

    /**
     * True only when the touch is strictly to the right of the thumb's right edge; touches on or
     * left of the thumb count as inside.
     */
    private fun isTouchPastThumb(event: MotionEvent, view: View): Boolean {
        return event.x > view.x + view.width
    }

    /**
     * Posted so that it runs after layout, when containerLayout.width is known. It applies the
     * final done look without any animation, leaves finished unchanged, calls no listener, and
     * swaps in a touch listener that consumes nothing.
     */
    fun setDone() {
        post {
            doneTextView.visibility = View.VISIBLE
            val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            params.addRule(ALIGN_PARENT_START, TRUE)
            params.addRule(CENTER_VERTICAL, TRUE)
            visibility = View.VISIBLE
            params.setMargins(dpToPxInt(9), 0, 0, 0)
            doneTextView.layoutParams = params

            arrowView.visibility = View.GONE
            thumbView.alpha = 1f
            actionTextView.alpha = 0f
            thumbView.setImageDrawable(doneThumbDrawable)
            val layoutParams = thumbView.layoutParams
            layoutParams.width = doneThumbWidth.toInt()
            layoutParams.height = doneThumbHeight.toInt()
            thumbView.layoutParams = layoutParams
            thumbView.x = containerLayout.width - doneThumbWidth
            setOnTouchListener { _, _ ->
                false
            }
        }
    }

    /**
     * Acts only when the done text is visible, that is after animateToDone or setDone. It slides
     * the thumb back, restores the original drawable, size and alignment rules, and reinstalls the
     * drag listener that setDone may have replaced.
     */
    fun reset() {
        if (doneTextView.visibility == View.VISIBLE) {
            finished = false
            animateThumbToStart()
            doneTextView.visibility = View.INVISIBLE
            thumbView.setImageDrawable(thumbDrawable)
            val params = LayoutParams(thumbWidth.toInt(), thumbHeight.toInt())
            params.addRule(ALIGN_PARENT_LEFT, TRUE)
            params.addRule(CENTER_VERTICAL, TRUE)
            thumbView.layoutParams = params
            setOnTouchListener(getButtonTouchListener())
        }
    }
}
