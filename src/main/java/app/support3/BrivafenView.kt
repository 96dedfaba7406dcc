/*
 * Backs the about/support screen. It loads the navigation rows, sends navigation requests as
 * one-shot events, and opens help, terms and support pages in a browser. loadAboutItems fetches an
 * optional SupportAction, stores it in pendingAction and uses its presence to build the nav items,
 * then maps them into items on the main thread. All subscriptions, including support email ones,
 * share one CompositeDisposable: loadAboutItems clears it and onCleared disposes it. The injected
 * fields are filled in init, so they can be used in any method.
 */
package app.support3

import android.app.Activity
import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import browser.BrowserLauncher
import app.di4.ComponentProvider
import app.errors2.ErrorMapper
import app.errors2.ErrorQueueImpl
import app.ids.R
import app.score.SingleEvent
import app.support.AboutNavItemsProvider
import app.support.SupportAction
import app.support.SupportOptionsProvider
import app.support.links.SupportInfoSource
import app.support2.SupportEmailActions
import com.ralnoto.tracker.legacy.activities.about.LegalNoticeActivity
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.OptionalValue
import com.ralnoto.tracker.shared.features.about.aboutScreen.AboutActivity
import javax.inject.Inject
import ui.UiModelMapper
import ui.row.SpacerRow
import ui.row.UiModel

open class BrivafenView(val app: Application) : AndroidViewModel(app) {
  @Inject
  lateinit var buildSupportLinkCommand: SupportOptionsProvider

  @Inject
  lateinit var buildSupportEmailDataUseCase: SupportInfoSource

  @Inject
  lateinit var analytics: AnalyticsTracker

  @Inject
  lateinit var buildAboutNavItemsUseCase: AboutNavItemsProvider

  @Inject
  lateinit var aboutNavUiModelMapper: UiModelMapper

  // Placeholder rows shown until the navigation items are loaded.
  val items: MutableLiveData<List<UiModel>> =
      MutableLiveData(
          List(5) { SpacerRow(R.drawable.about_item_placeholder, R.drawable.about_item_placeholder) })
  /**
   * Each navigation request is wrapped in SingleEvent so that an observer which subscribes again
   * does not repeat the navigation.
   */
  val navigationEvents = MutableLiveData<SingleEvent<AboutNavAction>>()
  val errorState = ErrorQueueImpl()

  /**
   * Empty until loadAboutItems receives the support options, and replaced on every later load.
   */
  private var pendingAction = OptionalValue<SupportAction>()
  private val disposables = io.reactivex.disposables.CompositeDisposable()

  init {
    (app as ComponentProvider).component.inject(this)
  }

  private fun launchSupportEmail(
      activity: Activity,
      message: String?,
  ) {
    // Added to the shared disposables, so the next loadAboutItems call or onCleared cancels a
    // pending email launch.
    disposables.add(
        SupportEmailActions.subscribeSupportEmail(
            activity,
            buildSupportEmailDataUseCase,
            message,
            errorState,
        ),
    )
  }

  override fun onCleared() {
    super.onCleared()
    // dispose, unlike clear, makes the container reject any later additions, which is fine once
    // the view model is cleared.
    disposables.dispose()
  }

  fun openAboutScreen() {
    navigationEvents.value = SingleEvent(AboutNavAction(AboutActivity::class))
  }

  fun openHelpPage() {
    val url = app.getString(R.string.help_url)
    openSupportUrl(url)
  }

  fun openLegalNotice() {
    navigationEvents.value = SingleEvent(AboutNavAction(LegalNoticeActivity::class))
  }

  fun rateApp() {
    navigationEvents.value = SingleEvent(AboutNavAction(type = "rate_app"))
  }

  fun openTermsPage() {
    val url = app.getString(R.string.about_terms_url)
    openSupportUrl(url)
  }

  fun dismissPendingAction() {
    // Runs the stored action if there is one, and does nothing while pendingAction is empty.
    pendingAction.value?.perform()
  }

  fun openSupportUrl(supportUrl: String?) {
    val context = app
    // A null url falls back to the support_url string resource.
    val finalUrl = supportUrl ?: context.getString(R.string.support_url)
    BrowserLauncher.openUrl(context, finalUrl)
  }

  fun loadAboutItems(
      activity: FragmentActivity,
      performPending: Boolean,
  ) {
    // clear cancels earlier loads and email launches but keeps the container usable for the new
    // subscription.
    disposables.clear()
    val items = buildSupportLinkCommand.getSupportOptions(
        { launchSupportEmail(activity, it) },
        { openSupportUrl(it) },
    )
        .onErrorReturn { OptionalValue<SupportAction>() }
        .flatMap {
          pendingAction = it
          // The flag tells the nav item loader whether a support action is available.
          buildAboutNavItemsUseCase.loadNavItems(!it.isEmpty())
        }
        .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

    disposables.add(items.subscribe({
                            this.items.value = aboutNavUiModelMapper.map(it)
                            // The pending action runs only after the rows are shown, and only when
                            // the caller asked for it.
                            if (performPending) pendingAction.value?.perform()
                            errorState.loadNextErrorEvent()
                          }, { error ->
                            this.items.value = emptyList()
                            AppLog.logException(error)
                            errorState.addError(ErrorMapper().toErrorModel(error))
                            errorState.loadNextErrorEvent()
                          }))
  }
}
