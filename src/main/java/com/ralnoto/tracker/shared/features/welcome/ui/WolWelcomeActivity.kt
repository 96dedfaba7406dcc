/*
 * Runs a welcome carousel: a looping ViewPager of image and text pages, a background that
 * crossfades between two stacked ImageViews, a row of indicator dots, and a logo scaled and faded
 * while the pager scrolls. onCreate injects dependencies and applies the brand, then builds the
 * pager before the dots, because the dot count comes from the drawables that setupPager loads. It
 * then acts on launch-intent extras for a deactivated account, web logout and a registration code.
 * PageChangeHandler keeps the background and dots in step with the selected page. A Timer
 * fake-drags the pager one page every few seconds, stopped while the pager scrolls and while the
 * activity is paused.
 */
package com.ralnoto.tracker.shared.features.welcome.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import app.analytics.events.ScreenEventType
import app.dialog2.BaseDialogFragment
import app.dialog2.PasswordConfirmDialogFragment
import app.ids.R
import app.resources.AppConfig
import app.resources.MainApplication
import carousel.LoopingPageListener
import com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity
import com.ralnoto.tracker.legacy.features.analytics.TrackingState
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.DialogHelper
import com.ralnoto.tracker.legacy.utils.ViewUtils
import app.di4.ComponentProvider
import deeplinking.DeeplinkingLauncher
import dialogs.Dialogs
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import theme.ThemeHelper
import ui.adapter.ImageTextAdapter

class WolWelcomeActivity : BaseAccAuthActivity() {

    /**
     * Created in setupPager. It is registered on the pager and forwards events to
     * PageChangeHandler; onDestroy calls cancelPendingJump on it.
     */
    private var pageChangeListener: LoopingPageListener? = null

    /**
     * Replaced on every startAutoScroll and cancelled by stopAutoScroll; null until the first
     * start.
     */
    private var autoScrollTimer: Timer? = null

    /**
     * One entry per indicator view, indexed by wrapped page position. Weak references let
     * setIndicatorSelected skip a view that has been collected.
     */
    private val pagerIndicators: MutableList<WeakReference<ImageView>> = mutableListOf()

    /**
     * One animator reused for every auto-scroll slide; slideBackground reconfigures it each time
     * and skips while it is running, so slides never overlap.
     */
    private val fakeDragAnimator = ValueAnimator()

    override fun getRootView(): View {
        return findViewById<ViewPager>(R.id.welcomeViewPager)
    }

    override fun getPassword() = null

    override fun getUsername(): String? = null

    companion object {
        /**
         * Used both as the first delay and as the period of the auto-scroll Timer.
         */
        private const val IMAGE_AUTO_SCROLL_DELAY_MS = 6000L
        /**
         * Length of the background alpha fade in crossfadeBackground.
         */
        private const val IMAGE_TRANSITION_DURATION_MS = 1000L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This cast assumes the Application implements ComponentProvider. Injection has to
        // happen before brandManager and deleteAccountFragmentDialog are used below.
        val applicationContext = applicationContext as ComponentProvider

        val appComponent = applicationContext.component

        appComponent.inject(this)

        brandManager.clearBrandPreferences()

        brandManager.applyBrandTheme(this)

        brandManager.applyStatusBarColor(this)

        setContentView(R.layout.activity_wol_welcome)

        if (AppConfig.isEdgeToEdgeWelcome()) {
            hideSystemUi()
        }

        if (AppConfig.isLoginButtonHidden()) {
            findViewById<View>(R.id.welcomeLoginButton).visibility = View.GONE
        }

        // Must run before createPagerIndicators, which sizes the dot row from backgroundDrawables
        // filled here.
        setupPager()

        findViewById<View>(R.id.welcomeRegisterButton).setOnClickListener(this::onNextClick)

        findViewById<View>(R.id.welcomeLoginButton).setOnClickListener(this::onSkipClick)

        createPagerIndicators(backgroundDrawables.size)

        // These three handlers read extras from the launch intent; only the registration code is
        // handled again in onNewIntent.
        handleDeactivatedAccount()

        handleWebLogout()

        handleActivityRegistrationCode()

        trackScreenView()
    }

    /**
     * Ignores the flag and always calls proceedToMain.
     */
    override fun setLoginStage(loginStage: Boolean) {
        proceedToMain()
    }

    private fun hideSystemUi() {
        val systemUiFlags = window.decorView.systemUiVisibility

        // OR-ing keeps the existing flags and adds layout flags that let content draw behind the
        // system bars at a stable size.
        window.decorView.systemUiVisibility =
            (systemUiFlags or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    lateinit var deleteAccountFragmentDialog: BaseDialogFragment

    lateinit var brandManager: ThemeHelper

    private var backgroundDrawables: List<Drawable> = emptyList()

    /**
     * Inflates with attachToRoot false so the parent's layout params apply, then adds each view
     * itself. For example, 3 drawables give 3 dots with dot 0 selected.
     */
    private fun createPagerIndicators(itemsCount: Int) {
        repeat(itemsCount) {
            val indicators = findViewById<ViewGroup>(R.id.welcomePagerIndicatorsLayout)
            val indicator = layoutInflater.inflate(
                R.layout.welcome_pager_indicator,
                findViewById(R.id.welcomePagerIndicatorsLayout),
                false,
            ) as ImageView
            pagerIndicators.add(WeakReference(indicator))
            indicators.addView(indicator)
        }
        setIndicatorSelected(0, true)
    }

    private fun handleDeactivatedAccount() {
        if (intent != null) {
            val isDeactivated = intent.getBooleanExtra("IS_DEACTIVATED", false)
            // The dialog is shown only when the extra is true, defaulting to false, and the
            // injected dialog is a PasswordConfirmDialogFragment.
            if (isDeactivated && deleteAccountFragmentDialog is PasswordConfirmDialogFragment) {
                val dialogHelper = DialogHelper.getInstance()
                dialogHelper.showSupportDialog(
                    this,
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        pageChangeListener?.cancelPendingJump()
    }

    /**
     * setIntent is not called, so the new Intent is passed directly into handleRegistrationIntent
     * rather than read from getIntent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            handleRegistrationIntent(intent)
        }
    }

    private fun handleWebLogout() {
        if (intent != null) {
            val shouldDisplayWebLogoutDialog =
                intent.getBooleanExtra("WelcomeActivity:HANDLE_WEB_LOGOUT", false)

            // The extra defaults to false, so the dialog appears only when it is set explicitly.
            if (shouldDisplayWebLogoutDialog) {
                Dialogs.getInstance().showWebLogout(
                    this,
                    this.disposables,
                    rootView,
                )
            }
        }
    }

    /**
     * Returns early when the feature flag is off, a deeplink is pending, or the code is null or
     * empty.
     */
    private fun handleRegistrationIntent(intent: Intent) {
        if (!AppConfig.isRegistrationCodeDeeplinkEnabled()) {
            return
        }

        if (DeeplinkingLauncher.isPending()) {
            return
        }

        val registrationActivationCode =
            intent.getStringExtra("WelcomeActivity:REGISTRATION_CODE_KEY")

        if (registrationActivationCode.isNullOrEmpty()) {
            return
        }

        // Removing the extra first means a later pass over the same Intent object finds no code
        // and returns early, so the code is registered once.
        intent.removeExtra("WelcomeActivity:REGISTRATION_CODE_KEY")
        DialogHelper.getInstance().showProgressIfNotShowing(this)

        val contact = DeeplinkingLauncher.getContact(this)

        registerContact(
            registrationActivationCode,
            contact,
        )
    }

    /**
     * Checks the launch intent for a code, then delegates; handleRegistrationIntent repeats the
     * empty check and adds the flag and deeplink guards.
     */
    private fun handleActivityRegistrationCode() {
        if (intent == null) {
            return
        }

        val registrationActivationCode =
            intent.getStringExtra("WelcomeActivity:REGISTRATION_CODE_KEY")

        if (registrationActivationCode.isNullOrEmpty()) {
            return
        }

        handleRegistrationIntent(intent)
    }

    private fun setupPager() {
        val backgroundFirstIv = findViewById<ImageView>(R.id.welcomeBackgroundFirstImage)
        val backgroundSecondIv = findViewById<ImageView>(R.id.welcomeBackgroundSecondImage)

        backgroundDrawables = ViewUtils
            .getDrawablesFromArray(
                this,
                R.array.welcome_background_image_array,
            )
            .toList()

        val imagePager = findViewById<View>(R.id.welcomeContentLayout) as ViewGroup

        // The adapter is sized by the background count, so pages and backgrounds share positions
        // after wrapping.
        val imageTextAdapter = ImageTextAdapter(
            this,
            imagePager,
            backgroundDrawables.size,
        )

        val viewPager = findViewById<ViewPager>(R.id.welcomeViewPager)
        viewPager.adapter = imageTextAdapter
        // Uses the adapter's count so that many pages on each side stay created rather than being
        // rebuilt while scrolling.
        viewPager.offscreenPageLimit = imageTextAdapter.count

        pageChangeListener = LoopingPageListener(
            findViewById<ViewPager>(R.id.welcomeViewPager),
        )
        // The pager reports to LoopingPageListener, and PageChangeHandler is attached to that
        // listener rather than directly to the pager.
        viewPager.addOnPageChangeListener(pageChangeListener!!)

        // Only the first background is set up front; the second view is filled only during
        // crossfades.
        backgroundDrawables.getOrNull(0)?.let { backgroundFirstIv.setImageDrawable(it) }

        pageChangeListener?.setOnPageChangeListener(
            PageChangeHandler(
                adapter = imageTextAdapter,
                activity = this,
                backgroundFirstIv = backgroundFirstIv,
                backgroundSecondIv = backgroundSecondIv,
                viewPager = viewPager,
            ),
        )
    }

    private class PageChangeHandler(
        private val adapter: ImageTextAdapter,
        private val activity: WolWelcomeActivity,
        private val backgroundFirstIv: ImageView,
        private val backgroundSecondIv: ImageView,
        private val viewPager: ViewPager,
    ) : ViewPager.OnPageChangeListener {

        /**
         * Holds the wrapped index of the current page, which starts at 0 to match the dot selected
         * in createPagerIndicators.
         */
        private var selectedPosition = 0

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int,
        ) {
            applyPageScrollEffect(position, positionOffset)
        }

        override fun onPageSelected(position: Int) {
            // A raw position that wraps to the current index returns early, so the background and
            // dots change only on a real page change.
            val targetPosition = adapter.wrapIndex(position)
            if (selectedPosition == targetPosition) {
                return
            }
            // Must run before selectedPosition is updated, because it fades from the old index.
            activity.crossfadeBackground(
                backgroundFirstIv,
                backgroundSecondIv,
                selectedPosition,
                targetPosition,
            )
            activity.setIndicatorSelected(selectedPosition, false)
            activity.setIndicatorSelected(targetPosition, true)
            selectedPosition = targetPosition
        }

        /**
         * beginFakeDrag puts the pager in the dragging state, so each auto slide also cancels the
         * timer and restarts it at idle. The next slide therefore comes a full delay after the
         * previous one settles.
         */
        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                activity.startAutoScroll(viewPager)
            } else {
                activity.stopAutoScroll()
            }
        }

        // Fades the logo in on the first page and out on the last one.
        private fun applyPageScrollEffect(
            position: Int,
            offset: Float,
        ) {
            // Example: at wrapped position 0 with offset 0.25, scale and alpha are 0.25. At the
            // position equal to wrapIndex(-1), they are 0.75. Other positions leave the logo
            // unchanged.
            val wrappedPos = adapter.wrapIndex(position)
            val welcomeLogoView = activity.findViewById<ImageView>(R.id.welcomeLogo)
            when (wrappedPos) {
                0 -> {
                    welcomeLogoView.scaleX = offset
                    welcomeLogoView.scaleY = offset
                    welcomeLogoView.alpha = offset
                }
                adapter.wrapIndex(-1) -> {
                    val inverseOffset = 1 - offset
                    welcomeLogoView.scaleX = inverseOffset
                    welcomeLogoView.scaleY = inverseOffset
                    welcomeLogoView.alpha = inverseOffset
                }
            }
        }
    }

    /**
     * The new image fades in on secondView from alpha 0 to 1. When the fade ends, it is copied
     * into firstView and secondView is hidden again, so at rest firstView shows the current
     * background. getOrNull gives null for out-of-range positions, so two out-of-range positions
     * compare equal and return early.
     */
    private fun crossfadeBackground(
        firstView: ImageView,
        secondView: ImageView,
        currentPosition: Int,
        newPosition: Int,
    ) {
        val newDrawable = backgroundDrawables.getOrNull(newPosition)
        val oldDrawable = backgroundDrawables.getOrNull(currentPosition)

        if (oldDrawable == newDrawable) {
            return
        }

        backgroundDrawables.getOrNull(newPosition)?.let {
            secondView.setImageDrawable(it)
            secondView.alpha = 0f
        }

        secondView.animate()
            .setDuration(IMAGE_TRANSITION_DURATION_MS)
            .alpha(1f)
            .setListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        backgroundDrawables.getOrNull(newPosition)?.let {
                            firstView.setImageDrawable(it)
                        }
                        secondView.alpha = 0f
                    }
                },
            )
    }

    /**
     * The same title string is used as both screen title and root activity name; one event is sent
     * per onCreate.
     */
    private fun trackScreenView() {
        val trackingState = TrackingState()

        trackingState.setScreenTitle(getString(R.string.wol_welcome_screen_title))
        trackingState.setRootActivityName(getString(R.string.wol_welcome_screen_title))

        MainApplication
            .getInstance()
            .analyticsTracker
            .trackEvent(
                ScreenEventType.WOL_WELCOME_SCREEN_CREATED,
                trackingState,
            )
    }

    private fun startAutoScroll(viewPager: ViewPager) {
        if (AppConfig.isAutoScrollDisabled()) {
            return
        }

        // Every time the pager goes idle, and on every resume, a new Timer is created. The
        // previous Timer, held only through this field, is cancelled first, so only one runs.
        autoScrollTimer?.cancel()
        // TimerTask runs on a background thread, so the slide is posted with runOnUiThread. The
        // first tick comes 6000 ms after the start, then one every 6000 ms.
        autoScrollTimer = Timer()
        autoScrollTimer?.scheduleAtFixedRate(
            object : TimerTask() {
                override fun run() {
                    runOnUiThread {
                        slideBackground(viewPager)
                    }
                }
            },
            IMAGE_AUTO_SCROLL_DELAY_MS,
            IMAGE_AUTO_SCROLL_DELAY_MS,
        )
    }

    /**
     * Listeners are cleared and re-added each run, so one pair is attached and lastOffset starts
     * at 0. Example with width 1080: values run from 0 to -1080 over 500 ms, and the summed
     * negative drags move the pager forward one page.
     */
    private fun slideBackground(viewPager: ViewPager) {
        if (fakeDragAnimator.isRunning) {
            return
        }

        fakeDragAnimator.removeAllUpdateListeners()
        fakeDragAnimator.removeAllListeners()

        fakeDragAnimator.setIntValues(0, -viewPager.width)
        fakeDragAnimator.duration = 500
        fakeDragAnimator.addUpdateListener(FakeDragUpdateListener(viewPager))
        fakeDragAnimator.addListener(FakeDragEndListener(viewPager))
        fakeDragAnimator.start()
    }

    private fun stopAutoScroll() {
        if (AppConfig.isAutoScrollDisabled()) {
            return
        }

        // The cancelled Timer stays in the field until startAutoScroll replaces it. When
        // auto-scroll is disabled, no Timer was ever created.
        autoScrollTimer?.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume so the carousel never advances while the activity is not in the
        // foreground.
        stopAutoScroll()
    }

    override fun onResume() {
        super.onResume()
        val imagePager = findViewById<ViewPager>(R.id.welcomeViewPager)
        startAutoScroll(imagePager)
    }

    private fun setIndicatorSelected(position: Int, selected: Boolean) {
        // The position must be less than the indicator count or indexing throws; a cleared
        // reference makes this a no-op.
        val imageView = pagerIndicators[position].get() ?: return
        imageView.isSelected = selected
    }

    private fun onSkipClick(view: View?) {
        onLoginClicked()
    }

    private fun onNextClick(view: View?) {
        onRegisterClicked(
            findViewById<ViewPager>(R.id.welcomeViewPager),
        )
    }

    private class FakeDragEndListener(
        private val pager: ViewPager,
    ) : AnimatorListenerAdapter() {
        /**
         * endFakeDrag throws when no fake drag is active, hence the check; any other exception is
         * logged.
         */
        override fun onAnimationEnd(animation: Animator) {
            try {
                if (pager.isFakeDragging) {
                    pager.endFakeDrag()
                }
            } catch (e: Exception) {
                AppLog.logException(e)
            }
        }
    }

    // Drags the pager by the change since the previous animation frame.
    private class FakeDragUpdateListener(
        private val pager: ViewPager,
    ) : ValueAnimator.AnimatorUpdateListener {

        /**
         * Previous animated value; it starts at 0 to match the animator's start value.
         */
        private var lastOffset: Int = 0

        /**
         * The fake drag begins on the first frame. Each frame drags by the change since the last
         * one: frames at -200 then -500 drag by -200 and -300. If the drag cannot begin, the
         * exception from fakeDragBy is logged.
         */
        override fun onAnimationUpdate(anim: ValueAnimator) {
            try {
                val offsetX = anim.animatedValue as Int
                if (!pager.isFakeDragging) {
                    pager.beginFakeDrag()
                }
                val dragBy = offsetX - lastOffset
                lastOffset = offsetX
                pager.fakeDragBy(dragBy.toFloat())
            } catch (e: Exception) {
                AppLog.logException(e)
            }
        }
    }
}
