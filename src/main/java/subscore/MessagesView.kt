/*
 * Shows a dialog that explains one category's subscore. It inflates the explanation layout and
 * fills the comparison legend with default content, then asks SubscoreComparisonViewModel to load
 * the category, whose result fills in the score, icon, title badge and markdown description. The
 * category, and whether to pin the dialog near the top, come from the arguments set by
 * newInstance. Errors from the view model's event bus appear as a snackbar on the host activity,
 * after which the dialog closes. Dependencies are injected in onAttach, before onViewCreated uses
 * analytics to track the screen view.
 */
package subscore

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker
import com.ralnoto.tracker.legacy.features.analytics.TrackingState
import com.ralnoto.tracker.legacy.model.beans.coach.Category
import com.ralnoto.tracker.legacy.utils.AppLog
import app.di4.ComponentProvider
import com.ralnoto.tracker.shared.features.sections.hsComparison.ui.hsComparisonLegend.HsComparisonLegendView
import app.score.SingleEvent
import app.score.dpToPxInt
import app.ui.comparison.ComparisonUiMapper
import app.errors2.ErrorQueueImpl
import app.analytics.events.ScreenEventType
import javax.inject.Inject
import app.markdown.MarkdownRenderer
import app.ui.snackbar.SnackbarErrorMessage
import app.snackbar.showSnackbar as showSnackbarUtil
import resources.R
import ui3.TemplateFormatter
import ui3.isTablet
class MessagesView : DialogFragment() {
    /**
     * Holds the snackbar returned by the last showSnackbar call and is handed into the next call.
     */
    private var snackbar: BaseTransientBottomBar<*>? = null

    @Inject
    lateinit var analytics: AnalyticsTracker

    /**
     * Width in pixels, converted from 14 dp, given to both side spacers on tablets.
     */
    private val iconWidth: Int = dpToPxInt(14)
    /**
     * Downward offset in pixels, converted from 60 dp, applied when the dialog is pinned to the
     * top.
     */
    private val topMargin: Int = dpToPxInt(60)

    /**
     * Consumes the error event and shows it on the activity's subcategoryRootLl view, so the host
     * activity must contain that view as a ViewGroup.
     */
    private fun showSnackbar(event: SingleEvent<SnackbarErrorMessage>, queue: ErrorQueueImpl) {
        val snackbar = snackbar
        val view = requireActivity().findViewById<View>(R.id.subcategoryRootLl) as ViewGroup
        this.snackbar = snackbar.showSnackbarUtil(view, event.consume(), queue)
    }

    private fun onCloseClick(v: View?) {
        dismiss()
    }

    /**
     * Builds the comparison from null data with learn-more disabled, giving the legend content
     * before the loaded result replaces it in onViewCreated.
     */
    private fun setupLegend(view: View) {
        val uiModel = ComparisonUiMapper.buildComparison(view.context, null, learnMoreAvailable = false)
        view.findViewById<HsComparisonLegendView>(R.id.hsComparisonLegend).setup(uiModel.legendUiModels)
    }

    /**
     * Anchors the window at top centre and offsets it by topMargin; the attributes are read,
     * changed and assigned back so the new offset takes effect.
     */
    private fun positionAtTop() {
        dialog?.window?.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        val params = dialog?.window?.attributes
        params?.y = topMargin
        dialog?.window?.attributes = params
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A failure here, such as an application context that isn't a ComponentProvider, is logged
        // and not rethrown.
        try {
            (context.applicationContext as ComponentProvider).component.inject(this)
        } catch (t: Throwable) {
            AppLog.logException(t)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.dialog_subscore_explanation, container)
        // On tablets both spacers are fixed to iconWidth pixels; on other devices the widths from
        // the layout stay.
        if (v.isTablet()) {
            val leftGuideline = v.findViewById<View>(R.id.leftSpacer)
            val rightGuideline = v.findViewById<View>(R.id.rightSpacer)
            leftGuideline.layoutParams.width = iconWidth
            rightGuideline.layoutParams.width = iconWidth
        }
        setupLegend(v)
        return v
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val activity = activity
        // Forwards the dismissal to the host activity when it listens for dialog dismissals,
        // whether the close button or an error closed the dialog.
        if (activity is DialogInterface.OnDismissListener) {
            (activity as DialogInterface.OnDismissListener).onDismiss(dialog)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val closeButton = view.findViewById<View>(R.id.closeButton)
        closeButton.setOnClickListener { v: View? ->
            onCloseClick(v)
        }
        // The category may be null when arguments are missing; it is still passed to the view
        // model, and the analytics title turns null into an empty string.
        val category = arguments?.getString("CATEGORY_BUNDLE_KEY")
        val viewModel = ViewModelProvider(this)[SubscoreComparisonViewModel::class.java]
        viewModel.loadSubscoreComparison(category)
        // When consume() gives null, the views keep their loading state.
        viewModel.resultLiveData.observe(this) { event ->
            val newData = event.consume()
            if (newData != null) {
                val legend = view.findViewById<HsComparisonLegendView>(R.id.hsComparisonLegend)
                val descriptionText = view.findViewById<TextView>(R.id.subscoreDescriptionText)
                val progressBar = view.findViewById<View>(R.id.subscoreProgressBar)
                val scoreBar = view.findViewById<TextView>(R.id.subscoreTitleBadge)
                val scoreText = view.findViewById<TextView>(R.id.subscoreValueText)
                val iconImage = view.findViewById<ImageView>(R.id.subscoreIcon)
                val border = view.findViewById<View>(R.id.subscoreBorder)
                legend.setup(newData.hsComparisonUiModel.legendUiModels)
                newData.currentSubscoreColor?.let {
                    // The colour resource is resolved through the context; if the fragment has no
                    // context, 0 becomes a fully transparent tint.
                    scoreBar.setBackgroundTintList(ColorStateList.valueOf(context?.getColor(it) ?: 0))
                }
                newData.icon?.let { iconImage.setImageResource(it) }
                newData.currentSubscoreTitle?.let { scoreBar.text = getString(it) }
                MarkdownRenderer.setMarkdownText(descriptionText, newData.hsComparisonUiModel.description)
                // Reveals the loaded content and hides the progress bar with INVISIBLE, which
                // keeps its space in the layout.
                descriptionText.visibility = View.VISIBLE
                scoreText.text = newData.hsComparisonUiModel.currentScore.toString()
                iconImage.visibility = View.VISIBLE
                border.visibility = View.VISIBLE
                legend.visibility = View.VISIBLE
                progressBar.visibility = View.INVISIBLE
            }
        }
        // Errors are shown on the hosting activity after a short delay, then the dialog closes
        viewModel.eventBus.errorEvents.observe(
            this
        ) { event ->
            view.postDelayed({
                // If the fragment was removed during the 1000 ms wait, the snackbar and dismiss
                // are skipped, because requireActivity would throw on a detached fragment.
                if (isAdded) {
                    showSnackbar(event, viewModel.eventBus)
                    dismiss()
                }
            }, 1000)
        }
        val arguments = arguments
        // Missing arguments default to top positioning; otherwise the flag decides, and getBoolean
        // returns false when the key is absent.
        if (arguments == null || arguments.getBoolean("POSITION_TOP_BUNDLE_KEY")) {
            positionAtTop()
        }
        // The screen-view event carries the host activity class and a title whose
        // subscore_category_name placeholder is filled with the category.
        val myState = TrackingState()
        val activity = activity
        activity?.let { myState.setRootActivity(it.javaClass) }
        val preTitle = getString(R.string.subscore_dialog_analytics_title)
        myState.setScreenTitle(TemplateFormatter.replacePlaceholders(preTitle,
            "subscore_category_name" to (category ?: "")
        ))
        analytics.trackView(ScreenEventType.WOL_SUBSCORE_EXPLANATION_DIALOG, myState)
    }

    companion object {
        /**
         * Stores the category string and the position flag under the keys that onViewCreated
         * reads, with positionTop defaulting to true; STYLE_NO_TITLE removes the dialog's title
         * area.
         */
        fun newInstance(category: Category, positionTop: Boolean = true): MessagesView {
            val fragment = MessagesView()
            val args = Bundle().apply {
                putString("CATEGORY_BUNDLE_KEY", category.categoryString)
                putBoolean("POSITION_TOP_BUNDLE_KEY", positionTop)
            }
            fragment.arguments = args
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            return fragment
        }
    }
}
