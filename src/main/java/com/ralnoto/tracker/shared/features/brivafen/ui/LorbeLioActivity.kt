/*
 * Shows the terms and agreements screen: a MenuView view model supplies the agreement list,
 * loading state, error messages and delete events, and the activity binds each of these to views
 * in onCreate. Injection has to run before the theme is applied, and the view model has to be set
 * before createAdapter reads it. A delete event opens a confirmation dialog, which opens the
 * injected account-deletion dialog. A confirmed password then starts the deletion, whose
 * disposable is held until onDestroy.
 */
package com.ralnoto.tracker.shared.features.brivafen.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import theme.ThemeHelper
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.ralnoto.tracker.legacy.activities.BaseActivity
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker
import com.ralnoto.tracker.legacy.features.analytics.TrackingState
import com.ralnoto.tracker.legacy.utils.AccountDeleter
import com.ralnoto.tracker.legacy.utils.ViewUtils
import app.di4.ComponentProvider
import app.dialog2.BaseDialogFragment
import app.dialog2.PasswordConfirmDialogFragment
import io.reactivex.disposables.CompositeDisposable
import app.score.SingleEvent
import javax.inject.Inject
import app.ui.snackbar.SnackbarErrorMessage
import res.DrawableRes2
import res.R
import app.snackbar.showSnackbar
import app.lorbelio.DeleteConfirmationDialog
import app.lorbelio.MenuView
import app.lorbelio.AgreementsAdapter
import app.resources.TopBarController
import app.analytics.events.ScreenEventType

open class LorbeLioActivity : BaseActivity(), PasswordConfirmDialogFragment.OnPasswordListener {
  @Inject lateinit var brandManager: ThemeHelper
  @Inject lateinit var analytics: AnalyticsTracker

  @Inject lateinit var deleteAccountFragmentDialog: BaseDialogFragment

  private val disposables = CompositeDisposable()
  private var snackbar: BaseTransientBottomBar<*>? = null

  protected lateinit var viewModel: MenuView

  /**
   * Open so subclasses can supply another adapter; it reads viewModel, so it may only run after
   * onCreate has assigned it.
   */
  open fun createAdapter() : AgreementsAdapter = AgreementsAdapter(this.viewModel)

  override fun initToolbar() {
    val icon = ContextCompat.getDrawable(this, DrawableRes2.navigationBack)
    val backAction = TopBarController.TopBarAction(icon) { finish() }
    topNavigation.setupTopBar(this, R.string.terms_and_agreements_title, action = backAction)
  }

  /**
   * Runs once the password dialog confirms; the deletion's disposable is kept so onDestroy can
   * dispose it if the activity goes away first.
   */
  override fun onConfirmed() {
    disposables.add(AccountDeleter.deleteAccount(this@LorbeLioActivity, window.decorView.rootView))
  }

  override fun onDismissed() {

  }

  private fun trackScreenCreated() {
    val info = TrackingState()
    info.rootActivityName = getString(R.string.actionhistory_terms_and_agreements)
    info.screenTitle = getString(R.string.actionhistory_terms_and_agreements)

    analytics.trackView(ScreenEventType.WOL_TERMS_AND_AGREEMENTS_SCREEN_CREATED, info)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    (applicationContext as ComponentProvider).component.inject(this)
    // brandManager is a lateinit filled by the inject call above, so it cannot be used before that
    // call.
    brandManager.applyBrandTheme(this)
    val content = findViewById<ViewGroup>(R.id.content)
    // The layout is attached straight into the content container, so the findViewById calls below
    // can find its views.
    layoutInflater.inflate(R.layout.activity_terms_and_agreements, content, true)

    viewModel = ViewModelProvider(this).get(MenuView::class.java)
    // Show snackbar messages
    viewModel.errorHandler.errorEvents.observe(this) {
      // Each error event goes to the snackbar helper below, whose action reloads the agreements.
      showSnackbar(viewModel, it)
    }

    val adapter = createAdapter()
    val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
    recyclerView.adapter = adapter

    viewModel.agreements.observe(this) { items ->
      adapter.items = items
      // The whole list is replaced on each emission, so the adapter is refreshed as a whole.
      adapter.notifyDataSetChanged()
    }

    val loadingView = findViewById<View>(R.id.loading)
    viewModel.loadingLiveData.observe(this) { isLoading ->
      if (isLoading) {
        loadingView.visibility = View.VISIBLE
      } else {
        loadingView.visibility = View.GONE
      }
    }
    // Any emitted event, whatever its value, shows the confirmation dialog; confirming it shows
    // the injected delete-account dialog fragment.
    viewModel.eventLiveData.observe(this) { action ->
      DeleteConfirmationDialog.newInstance { ViewUtils.showDialogFragment(supportFragmentManager, deleteAccountFragmentDialog) }
          .show(supportFragmentManager, DeleteConfirmationDialog::class.java.simpleName)
    }
    // Do initial load
    viewModel.reloadAgreements()

    // Runs on every onCreate, so a recreated activity records the screen again.
    trackScreenCreated()
  }

  private fun showSnackbar(viewModel: MenuView, messageEvent: SingleEvent<out SnackbarErrorMessage?>) {
    // The current snackbar is passed in and the returned one is kept, so the next message sees it;
    // consume() takes the message out of the single event.
    snackbar = showSnackbar(snackbar,
    findViewById<ViewGroup>(R.id.lorbeLioLayout), messageEvent.consume(),
    viewModel.errorHandler,
    {viewModel.reloadAgreements() })
  }

  override fun onDestroy() {
    // Disposes any deletion started in onConfirmed before the base class tears down.
    disposables.dispose()
    super.onDestroy()
  }
}
