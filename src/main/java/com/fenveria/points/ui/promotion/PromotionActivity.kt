/*
 * Shows one promotion with an image, a title, a Markdown description and a button that opens a
 * link. The promotion is loaded from the program key or id carried in the launching intent.
 * onCreate inflates the layout, injects dependencies, applies the brand theme, gets
 * PromotionViewModel and attaches the error and promotion observers before asking it to load. Each
 * load also sends a screen-view analytics event. A new intent replaces the current one and
 * reloads, and an error snackbar's retry reloads from whichever intent is current.
 */
package com.fenveria.points.ui.promotion

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.analytics.events.ScreenEventType
import browser.BrowserLauncher
import app.deeplink2.Dimens
import app.deeplink2.LayoutRes2
import app.deeplink2.ViewIds
import app.ids.TrackerStrings
import app.markdown.MarkdownRenderer
import app.points.di.PointsComponentProvider
import app.promotion.PromotionViewModel
import app.resources.TopBarController
import app.snackbar.showSnackbar
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.ralnoto.tracker.legacy.activities.BaseActivity
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker
import com.ralnoto.tracker.legacy.features.analytics.TrackingState
import com.ralnoto.tracker.legacy.utils.AppLog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import photo.CropShape
import photo.ImageDownloadService
import theme.ThemeHelper
import ui3.TemplateFormatter
import ui3.startBlinking
class PromotionActivity : BaseActivity() {
    @Inject
    lateinit var brandManager: ThemeHelper

    @Inject
    lateinit var analytics: AnalyticsTracker

    @Inject
    lateinit var imageDownloadService: ImageDownloadService

    private var snackbar: BaseTransientBottomBar<*>? = null

    lateinit var viewModel: PromotionViewModel
    private val disposables = CompositeDisposable()
    private var imageDisposable: Disposable? = null
    /**
     * Registered as a property initialiser so it exists before the activity starts, as the
     * Activity Result API requires. If the page opened from the action button returns
     * RESULT_CANCELED, this screen closes too.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_CANCELED) {
                finish()
            }
        }

    private val outSideTopBarAction: TopBarController.TopBarAction
        get() {
            val icon: Drawable? = ContextCompat.getDrawable(this, Dimens.closeIcon)
            return TopBarController.TopBarAction(icon) { finish() }
        }

    override fun initToolbar() {
        topNavigation.setupTopBar(this, null, null, outSideTopBarAction, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val contentLayout = findViewById<ViewGroup>(ViewIds.contentLayout)
        // The promotion layout must be inflated before the observers below look up its views by
        // id.
        layoutInflater.inflate(LayoutRes2.activityPromotion, contentLayout, true)

        (applicationContext as PointsComponentProvider).component().inject(this)
        brandManager.applyBrandTheme(this)

        viewModel = ViewModelProvider(this)[PromotionViewModel::class.java]
        // Observers are attached before the load starts, so the first progress and error states
        // reach the views.
        bindContent(viewModel, contentLayout)
        bindPromotion(viewModel)
        loadPromotionFromIntent()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    override fun onNewIntent(newIntent: Intent?) {
        super.onNewIntent(newIntent)
        newIntent?.let {
            // Replacing the stored intent makes loadPromotionFromIntent and later retries read the
            // new extras.
            setIntent(it)
            loadPromotionFromIntent()
        }
    }

    private fun loadPromotionFromIntent() {
        // The PROMOTION_PROGRAM_KEY extra wins, and PROMOTION_PROGRAM_ID is read only when it is
        // absent. With neither extra, nothing is loaded or tracked.
        var programKey = intent.getStringExtra("PROMOTION_PROGRAM_KEY")
        if (programKey != null) {
            viewModel.loadPromotion(programKey, true)
            trackPromotionView(programKey)
        } else {
            programKey = intent.getStringExtra("PROMOTION_PROGRAM_ID")
            if (programKey != null) {
                viewModel.loadPromotion(programKey)
                trackPromotionView(programKey)
            }
        }
    }

    private fun bindContent(
        viewModel: PromotionViewModel,
        contentLayout: ViewGroup
    ) {
        // The returned snackbar is kept so the next error hands the current one back to
        // showSnackbar. Its retry action reloads from the current intent.
        viewModel.dispatcher.errorEvents.observe(this) { errorEvent ->
            snackbar = snackbar.showSnackbar(
                contentLayout,
                errorEvent.consume(),
                viewModel.dispatcher
            ) {
                this@PromotionActivity.loadPromotionFromIntent()
            }
        }
    }

    private fun bindPromotion(viewModel: PromotionViewModel) {
        // The lambda's viewModel is the emitted promotion state, not the activity's view model
        // that it shadows.
        viewModel.promotionLiveData.observe(this) { viewModel ->
            val actionButton = findViewById<Button>(ViewIds.promotionButton)

            // While loading, the content and button are hidden and the blinking skeleton takes
            // their place.
            if (viewModel.isInProgress) {
                findViewById<View>(ViewIds.promotionContent).visibility = View.INVISIBLE
                findViewById<View>(ViewIds.skeletonLayout).visibility = View.VISIBLE
                findViewById<android.view.View>(ViewIds.skeletonLayout).startBlinking()
                actionButton.visibility = View.INVISIBLE
            } else {
                val imageView = findViewById<ImageView>(ViewIds.promotionImage)
                // Removing the previous image subscription from the composite disposes it, so a
                // slower earlier download cannot replace the newer image.
                imageDisposable?.let { disposables.remove(it) }
                // An empty URI clears the image instead of loading one. Load failures are only
                // logged, and the view keeps whatever it already showed.
                if (viewModel.imageUri != Uri.EMPTY) {
                    disposables.add(
                        imageDownloadService
                            .loadImage(this, viewModel.imageUri, cropShape = CropShape.NONE, placeholderRes = Dimens.promotionPlaceholder)
                            .subscribe({ image ->
                                imageView.setImageDrawable(image)
                            }, { error ->
                                AppLog.logException(error)
                            })
                            .also { imageDisposable = it }
                    )
                } else {
                    imageView.setImageDrawable(null)
                }

                findViewById<View>(ViewIds.promotionContent).visibility = View.VISIBLE
                findViewById<View>(ViewIds.skeletonLayout).apply {
                    visibility = View.GONE
                    // clearAnimation stops the blinking started while loading.
                    clearAnimation()
                }
                actionButton.visibility = View.VISIBLE
                actionButton.background = ContextCompat.getDrawable(
                    this@PromotionActivity,
                    Dimens.promotionButtonBackground
                )
                findViewById<TextView>(ViewIds.promotionTitle).text = viewModel.title
                MarkdownRenderer.setMarkdownText(
                    findViewById(ViewIds.promotionDescription),
                    viewModel.description
                )
                actionButton.text = viewModel.actionLabel
                // The listener captures this emission's state, so a click opens the actionUri of
                // the promotion currently shown.
                actionButton.setOnClickListener { v ->
                    BrowserLauncher.openUrl(
                        v.context,
                        viewModel.actionUri.toString(),
                        true,
                        resultLauncher
                    )
                }
            }
        }
    }

    private fun trackPromotionView(id: String) {
        val trackingState = TrackingState()
        val templateText = getString(TrackerStrings.promotionAnalyticsTitle)
        // The id fills the id placeholder in the template, and the result serves as both the root
        // activity name and the screen title.
        val name = TemplateFormatter.format(templateText, "id" to id)
        trackingState.rootActivityName = name
        trackingState.screenTitle = name
        analytics.trackView(ScreenEventType.WOL_PROMO_SCREEN_CREATED, trackingState)
    }

    companion object
}
