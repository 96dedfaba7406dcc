/*
 * Shows the details of one program session. onCreate injects dependencies, themes and binds the
 * views, shows blinking placeholders, then observes the SessionComponent view model before asking
 * it to load the session named by the intent's id or key. Each SessionUiModel it emits goes
 * through bindUiModel, which sets visibility, text and colors, then the enabled states, the image
 * load and the button's click handler. Error events stop the blinking and show a snackbar, which
 * is kept so onResume can show it again. The companion builds the intents, whose extras set both
 * the load path and the toolbar icon.
 */
package com.ralnoto.tracker.shared.features.programs.sessionDetails.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.base.EventActivity
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.ralnoto.tracker.legacy.common.TypefaceSpan
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker
import com.ralnoto.tracker.legacy.features.analytics.TrackingState
import com.ralnoto.tracker.legacy.utils.AppLog
import app.di4.ComponentProvider
import com.ralnoto.tracker.shared.features.programs.programDetails.ui.ProgramDetailsActivity
import com.ralnoto.tracker.shared.features.programs.sessionsSection.ui.dateView.PelroLixDateView
import app.ui.snackbar.SnackbarErrorMessage
import app.score.SingleEvent
import injectors.SessionComponent
import injectors.SessionUiModel
import javax.inject.Inject
import app.markdown.MarkdownMessage.setMarkdownTextWithClickSpan
import photo.ImageDownloadService
import resources.R
import io.reactivex.disposables.Disposable
import app.snackbar.showIfNeeded
import app.snackbar.showSnackbar
import theme.ThemeHelper
import theme.ThemeResolver
import app.analytics.events.ScreenEventType
import ui3.TemplateFormatter
import ui3.startBlinking

class PelroLixDetailsActivity : EventActivity() {
    @Inject
    lateinit var brandManager: ThemeHelper

    @Inject
    lateinit var analytics: AnalyticsTracker

    @Inject
    lateinit var imageDownloadService: ImageDownloadService
    /**
     * Assigned in onCreate after the placeholders start. The observers, the load call and the
     * action button's click handler all use it.
     */
    lateinit var viewModel: SessionComponent

    /**
     * Holds the last snackbar from showError, so onResume can show it again when the screen
     * returns.
     */
    private var snackbar: BaseTransientBottomBar<*>? = null
    /**
     * The image load for the latest bound model. It is replaced on each bind and disposed in
     * onDestroy.
     */
    private var subscription: Disposable? = null

    // ── Views ────────────────────────────────────────────────────────────────
    private lateinit var pelroLixDetailsToolbar: Toolbar
    private lateinit var pelroLixDetailsRootSv: ScrollView
    private lateinit var pelroLixDetailsIv: ImageView
    private lateinit var pelroLixDateView: PelroLixDateView
    private lateinit var pelroLixDetailsTitleTv: TextView
    private lateinit var pelroLixDetailsDescriptionTv: TextView
    private lateinit var pelroLixDetailsTimeTv: TextView
    private lateinit var pelroLixDetailsDateTv: TextView
    private lateinit var pelroLixDetailsParticipantsTv: TextView
    private lateinit var pelroLixDetailsPartOfTv: TextView
    private lateinit var pelroLixDetailsActionBtn: Button

    private lateinit var pelroLixDetailsBannerLl: LinearLayout
    private lateinit var pelroLixDetailsBannerTv: TextView
    private lateinit var pelroLixDetailsBannerIv: ImageView

    private lateinit var pelroLixDetailsContainerCl: ConstraintLayout
    private lateinit var progressPlaceholdersContainerCl: ConstraintLayout
    private lateinit var pelroLixDetailsPb: ProgressBar
    private lateinit var progressPlaceholder1: ImageView
    private lateinit var progressPlaceholder2: ImageView
    private lateinit var progressPlaceholderImage: ImageView

    private lateinit var pelroLixDetailsDivider1: View
    private lateinit var pelroLixDetailsDivider2: View

    /**
     * The order matters: injection before brandManager is used, setContentView before bindViews,
     * bindViews before any view is touched, and both observers registered before the load is
     * requested.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (applicationContext as ComponentProvider).component.inject(this)
        // Runs before setContentView, so the layout is inflated after the brand theme has been
        // applied.
        brandManager.applyBrandTheme(this)

        setContentView(R.layout.activity_program_session_details)
        bindViews()

        // The placeholders stay up until the first UI model arrives, when applyVisibility shows
        // the content container instead.
        showPlaceholders()
        startPlaceholderAnimations()

        // ViewModelProvider(this) returns the same SessionComponent for this activity across
        // configuration changes.
        viewModel = ViewModelProvider(this).get(SessionComponent::class.java)

        // A missing extra counts as true and shows the back icon, while false shows the close
        // icon. Both icons finish the activity.
        if (intent.getBooleanExtra("SHOW_BACK_BUTTON_ID_KEY", true)) {
            pelroLixDetailsToolbar.setNavigationIcon(R.drawable.ic_back)
        } else {
            pelroLixDetailsToolbar.setNavigationIcon(R.drawable.ic_close)
        }

        // The tint is applied after the icon has been set. navigationIcon is nullable, so nothing
        // is tinted if no icon resolved.
        pelroLixDetailsToolbar.navigationIcon?.setTint(
            brandManager.getThemeColor(this, R.attr.toolbarIconColor)
        )
        pelroLixDetailsToolbar.setNavigationOnClickListener { finish() }

        viewModel.uiModel().observe(this) { uiModel ->
            bindUiModel(uiModel)
        }
        // The blinking stops, but the placeholder container stays visible because only a UI model
        // switches to the content.
        viewModel.errorHandler().errorEvents.observe(this) { error ->
            stopPlaceholderAnimations()
            showError(error)
        }

        loadSessionFromIntent()
    }

    override fun onDestroy() {
        super.onDestroy()
        subscription?.dispose()
    }

    override fun onResume() {
        super.onResume()
        snackbar?.showIfNeeded()
    }


    private fun bindViews() {
        pelroLixDetailsToolbar = findViewById(R.id.pelroLixDetailsToolbar)
        pelroLixDetailsRootSv = findViewById(R.id.pelroLixDetailsRootSv)
        pelroLixDetailsIv = findViewById(R.id.pelroLixDetailsIv)
        pelroLixDateView = findViewById(R.id.pelroLixDateView)
        pelroLixDetailsTitleTv = findViewById(R.id.pelroLixDetailsTitleTv)
        pelroLixDetailsDescriptionTv = findViewById(R.id.pelroLixDetailsDescriptionTv)
        pelroLixDetailsTimeTv = findViewById(R.id.pelroLixDetailsTimeTv)
        pelroLixDetailsDateTv = findViewById(R.id.pelroLixDetailsDateTv)
        pelroLixDetailsParticipantsTv = findViewById(R.id.pelroLixDetailsParticipantsTv)
        pelroLixDetailsPartOfTv = findViewById(R.id.pelroLixDetailsPartOfTv)
        pelroLixDetailsActionBtn = findViewById(R.id.pelroLixDetailsActionBtn)
        pelroLixDetailsDivider1 = findViewById(R.id.pelroLixDetailsDivider1)
        pelroLixDetailsDivider2 = findViewById(R.id.pelroLixDetailsDivider2)

        progressPlaceholderImage = findViewById(R.id.progressPlaceholderImage)
        progressPlaceholder1 = findViewById(R.id.progressPlaceholder1)
        progressPlaceholder2 = findViewById(R.id.progressPlaceholder2)
        pelroLixDetailsPb = findViewById(R.id.pelroLixDetailsPb)
        pelroLixDetailsContainerCl = findViewById(R.id.pelroLixDetailsContainerCl)
        progressPlaceholdersContainerCl = findViewById(R.id.progressPlaceholdersContainerCl)

        pelroLixDetailsBannerLl = findViewById(R.id.pelroLixDetailsBannerLl)
        pelroLixDetailsBannerTv = findViewById(R.id.pelroLixDetailsBannerTv)
        pelroLixDetailsBannerIv = findViewById(R.id.pelroLixDetailsBannerIv)
    }

    /**
     * The id wins over the key: with both extras present, only loadById runs. With neither, the
     * blinking stops and the case is only logged, so the placeholders stay on screen and no screen
     * view is tracked.
     */
    private fun loadSessionFromIntent() {
        val pelroLixId =
            intent.getStringExtra("PROGRAM_SESSION_ID")
        if (pelroLixId != null) {
            viewModel.loadById(pelroLixId)
            trackScreenView(pelroLixId)
            return
        }

        val pelroLixKey = intent?.getStringExtra("PROGRAM_SESSION_KEY")
        if (pelroLixKey != null) {
            viewModel.loadByKey(pelroLixKey, true)
            trackScreenView(pelroLixKey)
            return
        }

        stopPlaceholderAnimations()

        AppLog.logInfo(
            "PelroLixDetailsActivity: Missing program session id"
        )
    }

    /**
     * applyVisibility runs first, so the content container is shown before its views are filled.
     */
    private fun bindUiModel(model: SessionUiModel) {
        applyVisibility(model)
        bindText(model)
        applyColors(model)

        // The date view is bound only when cardAction is set, the same condition applyVisibility
        // uses for its visibility.
        model.cardAction?.let {
            pelroLixDateView.bindModel(brandManager, it)
        }

        pelroLixDetailsPartOfTv.isEnabled = model.selectable
        pelroLixDetailsDescriptionTv.isEnabled = model.selectable
        pelroLixDetailsActionBtn.isEnabled = model.highlighted
        pelroLixDetailsIv.alpha = model.alpha

        // Each bind disposes the previous image load before starting a new one. The latest
        // subscription is disposed in onDestroy.
        subscription?.dispose()
        // The placeholder drawable is passed to the loader. On success the drawable is set, and
        // failures are only logged, so the image keeps whatever it showed before.
        subscription = imageDownloadService.loadImage(
            context = this,
            uri = model.imageUri,
            placeholderRes = R.drawable.program_session_placeholder
        )
            .subscribe(
                { pelroLixDetailsIv.setImageDrawable(it) },
                { AppLog.logException(it) }
            )

        // The listener is replaced on every bind, so a click always uses the most recent model.
        pelroLixDetailsActionBtn.setOnClickListener {
            // Tells the model whether the session was opened by its key
            model.handleClick(this, viewModel, intent?.getStringExtra("PROGRAM_SESSION_KEY") != null)
        }
    }

    /**
     * Fills every text view from the model. The description gets markdown handling and is left
     * unchanged when location is null.
     */
    private fun bindText(model: SessionUiModel) {

        pelroLixDetailsBannerTv.text = model.actionText
        pelroLixDetailsTitleTv.text = model.title
        pelroLixDetailsTimeTv.text = model.durationLabel
        pelroLixDetailsDateTv.text = model.timeLabel
        pelroLixDetailsParticipantsTv.text = model.programCaption
        pelroLixDetailsPartOfTv.text = buildPartOfText(model)
        pelroLixDetailsActionBtn.text = model.dateText

        model.location?.let { descriptionText ->
            setMarkdownTextWithClickSpan(
                pelroLixDetailsDescriptionTv, descriptionText, ThemeResolver.createAttributeResolver(this, model.textAttr)
            )
        }

        // LinkMovementMethod lets the ClickableSpan from buildPartOfText receive taps. Without it
        // the link text is shown but does nothing.
        pelroLixDetailsPartOfTv.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * accentAttr colors the title, description, time, date and participants texts and their
     * compound drawables, and backgroundAttr colors the "part of" text. For each optional
     * attribute that is null, the view keeps its current color.
     */
    private fun applyColors(model: SessionUiModel) {

        val titleColor: Int = brandManager.getThemeColor(this, model.accentAttr)
        val textColor: Int = brandManager.getThemeColor(this, model.backgroundAttr)
        val bannerTextColor: Int? = model.actionColorAttr?.let { brandManager.getThemeColor(this, it) }
        val bannerBgColor: Int? = model.iconAttr?.let { brandManager.getThemeColor(this, it) }
        val participantsColor: Int? = model.tintAttr?.let { brandManager.getThemeColor(this, it) }

        val calendarIcon = model.actionIconRes?.let {
            ContextCompat.getDrawable(this, it)
        }
        // When an icon resource exists but actionColorAttr is null, the banner icon is shown
        // untinted.
        if (calendarIcon != null && bannerTextColor != null) {
            calendarIcon.setTint(bannerTextColor)
        }

        val participantsIcon = model.badgeRes?.let { ContextCompat.getDrawable(this, it) }
        if (participantsIcon != null && participantsColor != null) {
            participantsIcon.setTint(participantsColor)
        }

        pelroLixDetailsTitleTv.setTextColor(titleColor)
        pelroLixDetailsDescriptionTv.setTextColor(titleColor)
        pelroLixDetailsTimeTv.setTextColor(titleColor)
        // compoundDrawables always has four slots, and empty slots are null, hence the safe call.
        pelroLixDetailsTimeTv.compoundDrawables.forEach { it?.setTint(titleColor) }
        pelroLixDetailsDateTv.setTextColor(titleColor)
        pelroLixDetailsDateTv.compoundDrawables.forEach { it?.setTint(titleColor) }
        pelroLixDetailsParticipantsTv.setTextColor(titleColor)
        pelroLixDetailsParticipantsTv.compoundDrawables.forEach { it?.setTint(titleColor) }
        pelroLixDetailsPartOfTv.setTextColor(textColor)

        bannerTextColor?.let { pelroLixDetailsBannerTv.setTextColor(it) }
        bannerBgColor?.let { pelroLixDetailsBannerLl.setBackgroundColor(it) }
        // A null calendarIcon clears the banner image left by an earlier bind.
        pelroLixDetailsBannerIv.setImageDrawable(calendarIcon)

        // tintAttr colors both the button text and its end-side icon.
        participantsColor?.let { pelroLixDetailsActionBtn.setTextColor(it) }
        model.iconRes?.let { pelroLixDetailsActionBtn.setBackgroundResource(it) }

        // The icon goes in the end slot only, and passing null removes it.
        pelroLixDetailsActionBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            participantsIcon,
            null
        )
    }

    /**
     * Each optional text view is hidden when its text is null or empty.
     */
    private fun applyVisibility(model: SessionUiModel) {

        pelroLixDetailsContainerCl.isVisible = true
        progressPlaceholdersContainerCl.isVisible = false

        pelroLixDetailsBannerLl.isVisible = model.primary
        pelroLixDetailsDescriptionTv.isVisible = !model.location.isNullOrEmpty()
        pelroLixDateView.isVisible = model.cardAction != null
        pelroLixDetailsDateTv.isVisible = !model.timeLabel.isNullOrEmpty()
        pelroLixDetailsTimeTv.isVisible = !model.durationLabel.isNullOrEmpty()
        pelroLixDetailsParticipantsTv.isVisible = !model.programCaption.isNullOrEmpty()
        pelroLixDetailsPartOfTv.isVisible = !model.statusLabel.isNullOrEmpty()

        // The dividers show if any of the three labels has text. For example, with only timeLabel
        // "10:00" set, showDividers is true and both dividers appear.
        val showDividers: Boolean = when {
            !model.programCaption.isNullOrEmpty() -> true
            !model.durationLabel.isNullOrEmpty() -> true
            !model.timeLabel.isNullOrEmpty() -> true
            else -> false
        }

        pelroLixDetailsDivider1.isVisible = showDividers
        pelroLixDetailsDivider2.isVisible = showDividers

        // The progress bar follows model.visible alone, separately from the placeholder container.
        pelroLixDetailsPb.isVisible = model.visible
    }

    /**
     * The reverse of the first two lines of applyVisibility.
     */
    private fun showPlaceholders() {
        pelroLixDetailsContainerCl.isVisible = false
        progressPlaceholdersContainerCl.isVisible = true
    }

    private fun buildPartOfText(model: SessionUiModel): Spannable? {

        // With no statusLabel the whole "part of" text is null. applyVisibility also hides the
        // view in that case, so the two checks must stay in step.
        val fullText = model.statusLabel ?: return null

        // The shown text is detailLabel. statusLabel only picks out where the link starts inside
        // it.
        val fullSpannableText = SpannableString(model.detailLabel)
        val linkText: String = fullText
        val typeface: Typeface? = ResourcesCompat.getFont(
            this,
            brandManager.getThemeResourceId(this, R.attr.linkFont)
        )

        // Looks for the link text inside detailLabel, ignoring case. If statusLabel does not
        // occur there, indexOf returns -1 and setSpan throws for the negative start.
        val start = fullSpannableText.indexOf(linkText, 0, false)
        // The span runs from the match to the end of detailLabel, not just over the matched
        // length. Example: detailLabel "Part of Yoga Basics" and statusLabel "yoga basics" give
        // start 8 and end 19.
        val end = fullSpannableText.length
        // textAttr also feeds the attribute resolver for the description markdown in bindText.
        val linkColor: Int = brandManager.getThemeColor(this, model.textAttr)

        val clickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                // When code is null the tap is only logged and nothing is opened.
                model.code?.let {
                    ProgramDetailsActivity.start(this@PelroLixDetailsActivity, it)
                } ?: run {
                    AppLog.logInfo("PelroLixDetailsActivity: parentProgramId is null")
                }
            }

            // super is not called, so ClickableSpan's default link color and underline are not
            // applied. The color comes from the ForegroundColorSpan instead.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }

        // The color, typeface and click spans all cover the same start..end range.
        applySpan(fullSpannableText, start, end, ForegroundColorSpan(linkColor))

        // If the theme font cannot be loaded, typeface is null and Typeface.create falls back to
        // the default family. The span also gets the view's current text size.
        applySpan(
            fullSpannableText,
            start,
            end,
            TypefaceSpan(Typeface.create(typeface, Typeface.NORMAL), pelroLixDetailsPartOfTv.textSize)
        )

        applySpan(fullSpannableText, start, end, clickableSpan)
        return fullSpannableText
    }

    /**
     * Every span uses SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge would fall outside
     * it.
     */
    private fun applySpan(
        spannable: SpannableString,
        start: Int,
        end: Int,
        span: CharacterStyle
    ) {
        spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }


    /**
     * The same three views are stopped in stopPlaceholderAnimations by clearing their animations.
     */
    private fun startPlaceholderAnimations() {
        progressPlaceholderImage.startBlinking()
        progressPlaceholder1.startBlinking()
        progressPlaceholder2.startBlinking()
    }

    private fun stopPlaceholderAnimations() {
        progressPlaceholderImage.clearAnimation()
        progressPlaceholder1.clearAnimation()
        progressPlaceholder2.clearAnimation()
    }

    /**
     * consume() takes the message out of the event. showSnackbar receives the previous snackbar,
     * and its result is kept for onResume.
     */
    private fun showError(error: SingleEvent<out SnackbarErrorMessage?>) {
        snackbar = snackbar.showSnackbar(
            pelroLixDetailsRootSv,
            error.consume(),
            viewModel.errorHandler()
        )
    }

    /**
     * Receives the id or the key, whichever loadSessionFromIntent used, and fills it into the
     * title template. The same name is used as both the root activity name and the screen title.
     */
    private fun trackScreenView(pelroLixId: String) {
        val state = TrackingState()
        val screenName = TemplateFormatter.format(
            getString(R.string.program_session_details_analytics_title),
            "id" to pelroLixId
        )
        state.rootActivityName = screenName
        state.screenTitle = screenName
        analytics.trackView(
            ScreenEventType.WOL_PROGRAM_SESSION_DETAILS_SCREEN_CREATED,
            state
        )
    }

    companion object {

        /**
         * Here showBackButton defaults to true, so the back icon shows unless the caller passes
         * false.
         */
        fun start(
            activity: Activity,
            pelroLixId: String,
            showBackButton: Boolean = true
        ) {
            val intent = Intent(activity, PelroLixDetailsActivity::class.java)

            intent.putExtra(
                "PROGRAM_SESSION_ID",
                pelroLixId
            )

            intent.putExtra("SHOW_BACK_BUTTON_ID_KEY", showBackButton)

            activity.startActivity(intent)
        }

        /**
         * isGoToHomeButtonOverused is written to the same extra as showBackButton, and its default
         * of false gives the close icon.
         */
        fun createIntentWithId(
            context: Context,
            pelroLixId: String,
            isGoToHomeButtonOverused: Boolean = false,
        ) = Intent(context, PelroLixDetailsActivity::class.java).apply {
            putExtra("PROGRAM_SESSION_ID", pelroLixId)
            putExtra("SHOW_BACK_BUTTON_ID_KEY", isGoToHomeButtonOverused)
        }

        /**
         * The key extra is only used when no id extra is present. Its presence also sets the flag
         * that the action button passes to handleClick.
         */
        fun createIntentWithKey(
            context: Context,
            pelroLixKey: String,
            isGoToHomeButtonOverused: Boolean = false,
        ) = Intent(context, PelroLixDetailsActivity::class.java).apply {
            putExtra("PROGRAM_SESSION_KEY", pelroLixKey)
            putExtra("SHOW_BACK_BUTTON_ID_KEY", isGoToHomeButtonOverused)
        }
    }
}
