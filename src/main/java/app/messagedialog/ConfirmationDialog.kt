/*
 * Shows a bottom sheet with a title, body and optional confirm button, all read from the arguments
 * Bundle that newInstance fills. When a command is present, clicking the button binds a
 * fragment-scoped MenuCommandViewModel. Its progress dims the layout and shows a progress view,
 * and then the command runs. The first non-null consumed result dismisses this sheet and opens
 * MessageBottomSheetDialog with a success or failure icon. Injection in onAttach has to set
 * tracker before the result observer reads it.
 */
package app.messagedialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import commandmenu.MenuCommand
import commandmenu.MenuCommandViewModel
import app.di4.ComponentProvider
import app.ids.AnalyticsActions
import app.ids.DrawableRes2
import app.ids.ResourceIdsOne
import app.ids.Themes
import app.ids.WidgetIds
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralnoto.tracker.legacy.utils.AppLog
import javax.inject.Inject
import theme.ThemeHelper

class ConfirmationDialog: BottomSheetDialogFragment() {

    /**
     * Set by component injection in onAttach and passed on to both MessageBottomSheetDialog calls.
     */
    @Inject
    lateinit var tracker: ThemeHelper

    private fun bindViewModel(
        command: MenuCommand,
        mainLayout: View,
        progressView: View,
        successTitle: String?,
        successMessage: String?,
        errorTitle: String?
    ) {
        // Scoped to this fragment, so repeated clicks get the same view model instance while the
        // fragment lives.
        val provider = ViewModelProvider(this)
        val viewModel = provider.get(MenuCommandViewModel::class.java)

        // Observers are tied to viewLifecycleOwner, so they stop receiving updates once the
        // dialog's view is destroyed.
        viewModel.progress.observe(viewLifecycleOwner) {
            // True dims the main layout to half opacity and shows the progress view; false
            // restores full opacity and removes the progress view from layout.
            if (it) {
                mainLayout.alpha = 0.5f
                progressView.visibility = View.VISIBLE
            } else {
                mainLayout.alpha = 1.0f
                progressView.visibility = View.GONE
            }
        }

        viewModel.result.observe(viewLifecycleOwner) { event ->
            val result = event.consume()
            // Only a non-null consumed result dismisses the sheet and shows a message. The pair's
            // second value picks the branch, and its first value is passed as the failure detail.
            result?.let {
                // Allowing state loss lets the dismissal go ahead even if the host has already
                // saved its state.
                dismissAllowingStateLoss()

                if (result.second) {
                    MessageBottomSheetDialog.showMessage(
                        activity,
                        tracker,
                        DrawableRes2.thumbup,
                        AnalyticsActions.confirmationSucceeded,
                        successTitle,
                        successMessage,
                        errorTitle,
                        null
                    )
                } else {
                    // On failure the pair's first value and an extra true flag are passed, where
                    // the success call passes null and no flag.
                    MessageBottomSheetDialog.showMessage(
                        activity,
                        tracker,
                        DrawableRes2.eyeball,
                        AnalyticsActions.confirmationFailed,
                        successTitle,
                        successMessage,
                        errorTitle,
                        result.first,
                        true
                    )
                }
            }
        }

        // Runs the command only after both observers are in place.
        viewModel.execute(command)
    }

    /**
     * Looks up the layout and progress views under the dialog's root view and forwards the
     * command's own success and error texts.
     */
    private fun onConfirmClicked(command: MenuCommand, view: View) {
        val mainLayout = view.findViewById<View>(WidgetIds.bottomConfirmationDialogMainLayout)
        val progressView = view.findViewById<View>(WidgetIds.bottomDialogProgressBar)
        bindViewModel(
            command,
            mainLayout,
            progressView,
            command.successTitle,
            command.successMessage,
            command.errorTitle
        )
    }

    /**
     * Applies the bottom-sheet style from Themes to the dialog this fragment builds.
     */
    override fun getTheme(): Int = Themes.bottomSheetDialog

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Any failure of the cast or the injection is logged and not rethrown, so attaching
        // continues.
        try {
            (context.applicationContext as ComponentProvider).component.inject(this)
        } catch (t: Throwable) {
            AppLog.logException(t)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(ResourceIdsOne.bottomConfirmationDialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val titleView = view.findViewById<TextView>(WidgetIds.bottomConfirmationDialogTitle)
        val bodyView = view.findViewById<TextView>(WidgetIds.bottomConfirmationDialogBody)
        val button = view.findViewById<Button>(WidgetIds.bottomConfirmationDialogBtn)

        // With no arguments the three views keep what the layout set; with arguments, any missing
        // text key shows as an empty string.
        arguments?.let { args ->
            val title = args.getCharSequence(CONFIRMATION_TITLE_BUNDLE_KEY, "")
            val body = args.getCharSequence(CONFIRMATION_BODY_BUNDLE_KEY, "")
            val buttonText = args.getString(CONFIRMATION_BUTTON_BUNDLE_KEY, "")
            val command = args.getSerializable(CONFIRMATION_COMMAND_BUNDLE_KEY) as? MenuCommand

            titleView.text = title
            bodyView.text = body
            button.text = buttonText
            // A missing command, or a value that is not a MenuCommand, hides the button, so
            // nothing can be confirmed.
            command?.let {
                button.visibility = View.VISIBLE
                // The root view is captured so the click can find the layout and progress views
                // inside it.
                button.setOnClickListener { onConfirmClicked(command, view)}
            } ?: run {
                button.visibility = View.GONE
            }
        }
    }

    companion object {
        private const val CONFIRMATION_TITLE_BUNDLE_KEY = "CONFIRMATION_TITLE_BUNDLE_KEY"
        private const val CONFIRMATION_BODY_BUNDLE_KEY = "CONFIRMATION_BODY_BUNDLE_KEY"
        private const val CONFIRMATION_BUTTON_BUNDLE_KEY = "CONFIRMATION_BUTTON_BUNDLE_KEY"
        private const val CONFIRMATION_COMMAND_BUNDLE_KEY = "CONFIRMATION_COMMAND_BUNDLE_KEY"

        fun newInstance(
            title: CharSequence?,
            body: CharSequence?,
            buttonText: String?,
            command: MenuCommand?
        ) : BottomSheetDialogFragment {
            // Null parameters are left out of the Bundle, so onViewCreated falls back to empty
            // text or a hidden button.
            return ConfirmationDialog().apply {
                val bundle = Bundle()
                title?.let { bundle.putCharSequence(CONFIRMATION_TITLE_BUNDLE_KEY, it) }
                body?.let { bundle.putCharSequence(CONFIRMATION_BODY_BUNDLE_KEY, it) }
                buttonText?.let { bundle.putString(CONFIRMATION_BUTTON_BUNDLE_KEY, it) }
                command?.let { bundle.putSerializable(CONFIRMATION_COMMAND_BUNDLE_KEY, it) }
                arguments = bundle
            }
        }
    }
}
