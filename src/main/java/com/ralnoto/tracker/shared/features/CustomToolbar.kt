/*
 * Toolbar that inflates its own layout of icon and title views, adds it as a child, and reads its
 * background, icon and title colors from XML attributes with fallbacks. Callers can set up to two
 * action buttons, a back button or a logo, and a text or image title. A non-null back button hides
 * the logo, a non-null logo hides the back button, and each title setter hides the other title
 * view. The colors are kept in fields and applied on every onLayout, which also tints the current
 * button drawables, so the button setters call requestLayout to get new icons tinted.
 */
package com.ralnoto.tracker.shared.features

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ralnoto.tracker.legacy.common.BrandingHelper
import com.ralnoto.tracker.legacy.utils.ViewUtils
import app.resources.TopBarController.TopBarAction
import app.ids.ResourceIdsOne
import app.ids.Styleable
import app.ids.WidgetIds

class CustomToolbar : Toolbar {

    /**
     * These black defaults last only when no AttributeSet is given; otherwise readStyledAttributes
     * sets all three colors.
     */
    @ColorInt private var titleColor: Int = Color.BLACK
    @ColorInt private var iconColor: Int = Color.BLACK
    @ColorInt private var backgroundColor: Int = Color.BLACK

    private val button1Icon: ImageView
    private val button2Icon: ImageView
    private val backButtonIcon: ImageView
    private val logoIcon: ImageView
    private val titleText: TextView
    private val titleImage: ImageView

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int)
            : super(context, attributeSet, defStyle) {
        // Inflated with attachToRoot false and then added explicitly, so the lookups below run on
        // the inflated ConstraintLayout itself.
        val view = LayoutInflater.from(context).inflate(ResourceIdsOne.customToolbarLayout, this, false) as ConstraintLayout

        button1Icon = view.findViewById(WidgetIds.tbButton1Iv)
        button2Icon = view.findViewById(WidgetIds.tbButton2Iv)
        backButtonIcon = view.findViewById(WidgetIds.tbBackButtonIv)
        logoIcon = view.findViewById(WidgetIds.tbLogoIv)
        titleText = view.findViewById(WidgetIds.tbTitleTv)
        titleImage = view.findViewById(WidgetIds.tbTitleIv)

        addView(view)

        readStyledAttributes(context, attributeSet)
    }

    private fun readStyledAttributes(context: Context?, attributeSet: AttributeSet?) {
        if (attributeSet != null && context != null) {
            val typedArray = context.obtainStyledAttributes(attributeSet, Styleable.customToolbar)

            val backgroundColor: ColorStateList? = typedArray.getColorStateList(Styleable.customToolbarBackgroundColor)
            // TypedArray returns null for an attribute that is not set, which selects the branding
            // color.
            backgroundColor?.let {
                this.backgroundColor = backgroundColor.defaultColor
            } ?: run {
                // Fallback to the global branding
                this.backgroundColor = BrandingHelper.getToolbarColor(context)
            }

            val iconColor: ColorStateList? = typedArray.getColorStateList(Styleable.customToolbarIconColor)
            iconColor?.let {
                this.iconColor = iconColor.defaultColor
            } ?: run {
                // Fallback to white
                this.iconColor = ContextCompat.getColor(context, android.R.color.white)
            }

            val titleColor: ColorStateList? = typedArray.getColorStateList(Styleable.customToolbarDefaultTitleColor)
            // The title color resolves in two levels: customToolbarTitleColor if set, else
            // customToolbarDefaultTitleColor, else white. For example, with only the default title
            // color set to red, titleColor ends up red.
            val titleColorFallback: Int? = titleColor?.defaultColor ?: ContextCompat.getColor(context, android.R.color.white)
            val titleColorStateList: ColorStateList? = typedArray.getColorStateList(Styleable.customToolbarTitleColor)
            titleColorStateList?.let {
                this.titleColor = titleColorStateList.defaultColor
            } ?: run {
                titleColorFallback?.let {
                    // Fallback to toolbar title color or white
                    this.titleColor = titleColorFallback
                }
            }

            typedArray.recycle()
        }
    }

    fun setButtons(topBarAction1: TopBarAction?, topBarAction2: TopBarAction?) {
        // A null action leaves the earlier icon and click listener on the view; the button is only
        // hidden below.
        topBarAction1?.let {
            button1Icon.setImageDrawable(it.icon)
            button1Icon.setOnClickListener { _ -> it.action() }
        }

        topBarAction2?.let {
            button2Icon.setImageDrawable(it.icon)
            button2Icon.setOnClickListener { _ -> it.action() }
        }

        button1Icon.visibility = if (topBarAction1 != null) View.VISIBLE else View.GONE
        button2Icon.visibility = if (topBarAction2 != null) View.VISIBLE else View.GONE
        requestLayout()
    }

    fun setBackButton(topBarAction: TopBarAction?) {
        topBarAction?.let {
            backButtonIcon.setImageDrawable(it.icon)
            backButtonIcon.setOnClickListener { _ -> it.action() }
            // Passing null later hides the back button but does not show the logo again.
            logoIcon.visibility = View.GONE
        }

        backButtonIcon.visibility = if (topBarAction != null) View.VISIBLE else View.GONE
        requestLayout()
    }

    fun setLogoDrawable(drawable: Drawable?) {
        drawable?.let {
            logoIcon.setImageDrawable(it)
            // A non-null logo hides the back button; a null one hides the logo without showing the
            // back button again.
            backButtonIcon.visibility = View.GONE
        }

        logoIcon.visibility = if (drawable != null) View.VISIBLE else View.GONE
        requestLayout()
    }

    fun setTextTitle(title: String) {
        titleText.text = title
        titleText.visibility = View.VISIBLE
        titleImage.visibility = View.GONE
    }

    fun setStringResTitle(@StringRes title: Int?) {
        // A null resource keeps the previous text but still shows the text view instead of the
        // image title.
        title?.let {
            titleText.setText(it)
        }
        titleText.visibility = View.VISIBLE
        titleImage.visibility = View.GONE
    }

    fun setImageTitle(drawable: Drawable?) {
        titleImage.setImageDrawable(drawable)
        titleText.visibility = View.GONE
        titleImage.visibility = View.VISIBLE
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Because this runs on every layout pass, it overrides any background or title color set
        // on the toolbar from outside since the last layout.
        setBackgroundColor(backgroundColor)
        setTitleTextColor(titleColor)
        titleText.setTextColor(titleColor)
        // Only the three button icons are tinted, and any without a drawable is skipped. The logo
        // and title image keep their own colors.
        listOf(button1Icon, button2Icon, backButtonIcon)
                .forEach { imageView ->
                    imageView.drawable?.let { drawable ->
                        ViewUtils.applyTint(drawable, iconColor)
                    }
                }
    }
}
