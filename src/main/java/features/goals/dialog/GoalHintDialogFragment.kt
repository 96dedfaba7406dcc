/*
 * Shows a centered dialog that renders a markdown hint passed as a string argument, with a close
 * button. Each time the view is created, it records a screen view through the analytics tracker
 * before styling and binding. create stores the hint in the arguments and sets the untitled style.
 * A missing hint renders as an empty string.
 */
package features.goals.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker
import com.ralnoto.tracker.legacy.features.analytics.TrackingState
import app.analytics.events.ScreenEventType
import goals.R
import app.markdown.MarkdownRenderer
import app.resources.MainApplication
import ui3.styleDialog

/**
 * The tracker comes through the constructor; a dialog the fragment manager recreates comes
 * through the no-argument one and takes the app's tracker.
 */
class GoalHintDialogFragment(private val analytics: AnalyticsTracker) : DialogFragment() {

    constructor() : this(MainApplication.getInstance().analyticsTracker)

    private fun trackScreenView() {
        val state = TrackingState()
        // The same screen-name string fills both the root activity name and the screen title.
        state.rootActivityName = getString(R.string.screen_name_wol_goal_hint_dialog)
        state.screenTitle = getString(R.string.screen_name_wol_goal_hint_dialog)

        this.analytics.trackView(ScreenEventType.WOL_GOAL_HINT_POPUP_CREATED, state)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_goal_hint, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Called on every onViewCreated, so a view that is created again is tracked again.
        trackScreenView()

        // set theme
        this.styleDialog(Gravity.CENTER)

        val goalHintTextView = view.findViewById<TextView>(R.id.goal_hint_dialog_tv_hint)

        // The key must match the one written by create; missing arguments or a null hint give
        // empty markdown text.
        val goalHintMD = arguments?.getString("GOAL_HINT_STRING_EXTRA") ?: ""

        MarkdownRenderer.setMarkdownText(goalHintTextView, goalHintMD)

        view.findViewById<View>(R.id.goal_hint_dialog_close)
            .setOnClickListener { this.dismiss() }
    }


    /**
     * The fragment is built with the given tracker rather than the app's default.
     */
    companion object FACTORY {
        @Suppress("unused")
        fun create(hintString: String?, analytics: AnalyticsTracker): GoalHintDialogFragment {

            val args = Bundle().apply { putString("GOAL_HINT_STRING_EXTRA", hintString) }

            return GoalHintDialogFragment(analytics)
                .apply { arguments = args }
                .apply { setStyle(DialogFragment.STYLE_NO_TITLE, 0) }
        }
    }
}
