/*
 * Displays a list tab whose rows come from a BrivafenView obtained through the host activity, so
 * every fragment of that activity gets the same instance. After injection, onCreateView binds the
 * injected adapter to the recycler and observes three streams on the view lifecycle: items redraw
 * the list, navigation events start an activity or run the "rate_app" action, and error events
 * become a snackbar. An "open support mail" extra on the activity intent is read once and passed
 * to loadAboutItems. The last snackbar is kept in a field so setUserVisibleHint can show or
 * dismiss it along with a screen-view analytics event.
 */
package app.support3

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker
import com.ralnoto.tracker.legacy.features.analytics.TrackingState
import com.ralnoto.tracker.legacy.fragments.UserHeaderFragment
import com.ralnoto.tracker.legacy.utils.OwnershipUtils
import app.di4.ComponentProvider
import app.score.SingleEvent
import app.items2.ItemsAdapter
import javax.inject.Inject
import res.R
import app.analytics.events.ScreenEventType
import app.ui.snackbar.SnackbarErrorMessage
import app.snackbar.showIfNeeded
import app.snackbar.showSnackbar
import app.privacy.TabFragment
import app.resources.MainApplication
import ui.row.UiModel

class SupportFragment : TabFragment() {
    @Inject
    lateinit var analytics: AnalyticsTracker

    @Inject
    lateinit var viewModelClass: Class<out BrivafenView>

    @Inject
    lateinit var adapter: ItemsAdapter
    /**
     * Last snackbar returned by showSnackbar, passed back in on the next error and read by
     * setUserVisibleHint; it is not cleared on dismiss.
     */
    private var snackbar: BaseTransientBottomBar<*>? = null
    /**
     * This layout must contain R.id.recycler, because onCreateView and observeSnackbar both look
     * it up.
     */
    protected override fun getLayoutResId(): Int {
        return R.layout.fragment_recyclerview
    }

    public override fun getHostScreen(): UserHeaderFragment? {
        return null
    }

    /**
     * Injection runs first because adapter and viewModelClass are lateinit and are read below;
     * reading them earlier would throw.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (requireActivity().applicationContext as ComponentProvider)
            .component
            .inject(this)
        val view: View? = super.onCreateView(inflater, container, savedInstanceState)
        // This observer is registered once per view, so each message reaches showSnackbar once.
        observeSnackbar(view)
        // The BrivafenView that supplies the items also receives the adapter's listener calls.
        adapter.listener = obtainViewModel()
        val recyclerView: RecyclerView? = view?.findViewById(R.id.recycler)
        recyclerView?.setAdapter(adapter)
        // Lifecycle owner is the view lifecycle, so observers are removed when the view is
        // destroyed.
        obtainViewModel().items.observe(viewLifecycleOwner, Observer<List<UiModel>> { items: List<UiModel> ->
            adapter.items = items
            // The whole list is replaced, so every row is redrawn.
            adapter.notifyDataSetChanged()
        })
        obtainViewModel().navigationEvents.observe(viewLifecycleOwner, Observer<SingleEvent<AboutNavAction>> { event: SingleEvent<AboutNavAction> ->
            // Consumed once, so a view made anew does not get the last navigation again.
            val action: AboutNavAction = event.consume() ?: return@Observer
            // actionClass wins over type: AboutNavAction(type = "rate_app") reaches the
            // OwnershipUtils branch only because actionClass is null, and a null or other type
            // does nothing.
            if (action.actionClass != null) {
                val `class`: Class<*> = action.actionClass.java
                startActivity(Intent(requireActivity(), `class`))
            } else if (action.type == "rate_app") {
                OwnershipUtils.openPlayStore(requireActivity())
            }
        })
        var sendMailToSupport: Boolean = false
        val hostActivity: FragmentActivity? = activity
        val intent: Intent? = hostActivity?.intent
        // The extra is removed from the activity's intent, so a later onCreateView for the same
        // activity passes false and does not open the mail again.
        if (intent != null && intent.hasExtra("open support mail")) {
            intent.removeExtra("open support mail")
            sendMailToSupport = true
        }
        // Runs on every view creation; the BrivafenView is activity-scoped, so it may still hold
        // items from an earlier view.
        obtainViewModel().loadAboutItems(requireActivity(), sendMailToSupport)
        return view
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        var snackbar: BaseTransientBottomBar<*>? = null
        // Without a view, nothing is tracked or shown; only super is told.
        if (view != null) {
            if (isVisibleToUser) {
                analytics.trackView(
                    ScreenEventType.SUPPORT_SCREEN_CREATED,
                    TrackingState.ofRootActivityName(MainApplication.getInstance().getString(R.string.support))
                )
            }
            // The field is copied into the local before use: it is shown when the tab becomes
            // visible and dismissed when hidden, so it can reappear later.
            if (isVisibleToUser && this.snackbar.also { snackbar = it } != null) {
                snackbar!!.showIfNeeded()
            } else if (this.snackbar.also { snackbar = it } != null) {
                snackbar!!.dismiss()
            }
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    private fun obtainViewModel(): BrivafenView {
        return ViewModelProvider(requireActivity()).get(viewModelClass)
    }

    /**
     * Snackbars anchor on the recycler, and each call gets the previous snackbar, the consumed
     * message and the shared errorState.
     */
    private fun observeSnackbar(view: View?) {
        obtainViewModel().errorState.errorEvents.observe(viewLifecycleOwner, Observer<SingleEvent<SnackbarErrorMessage>> { snackbarErrorMessageUiModelEvent: SingleEvent<SnackbarErrorMessage> ->
            snackbar = showSnackbar(
                snackbar,
                view?.findViewById<View>(R.id.recycler) as ViewGroup,
                snackbarErrorMessageUiModelEvent.consume(),
                obtainViewModel().errorState
            )
        })
    }
}
