/*
 * Shows a bottom sheet listing the MenuCommand objects passed to newInstance, one inflated
 * TextView per command, and runs a tapped command through a fragment-scoped MenuCommandViewModel.
 * Commands travel through the fragment arguments as a serialized array and are read back in
 * addMenuItems. While the view model's progress LiveData is true, the list is dimmed and disabled
 * and a progress view is shown. When its result LiveData yields an outcome, the sheet dismisses
 * itself and opens a MessageBottomSheetDialog for success or failure. A command that supplies its
 * own dialog skips execution and shows that dialog instead.
 */
package commandmenu

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.ids.AnalyticsActions
import app.ids.DrawableRes2
import app.ids.ResourceIdsOne
import app.ids.Themes
import app.ids.WidgetIds
import app.messagedialog.MessageBottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralnoto.tracker.legacy.utils.AppLog
import app.di4.ComponentProvider
import theme.ThemeHelper

class CommandMenuDialog : BottomSheetDialogFragment() {

    /**
     * Lateinit and passed to both MessageBottomSheetDialog.showMessage calls; reading it before it
     * is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var trackingSource: ThemeHelper

    companion object Factory {
        private const val COMMANDS_BUNDLE_KEY = "COMMANDS_BUNDLE_KEY"

        fun newInstance(commands: List<MenuCommand>): BottomSheetDialogFragment =
            CommandMenuDialog().apply {
                arguments = Bundle().apply {
                    // The list is stored as an Array, which is Serializable when its MenuCommand
                    // elements are; addMenuItems reads it back under the same key.
                    putSerializable(COMMANDS_BUNDLE_KEY, commands.toTypedArray())
                }
            }
    }

    override fun getTheme() = Themes.bottomSheetDialogTheme

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The application context must implement ComponentProvider; a failed cast or injection is
        // logged and swallowed, so the fragment still attaches.
        try {
            (context.applicationContext as ComponentProvider)
                .component
                .inject(this)
        } catch (e: Throwable) {
            AppLog.logException(e)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(ResourceIdsOne.commandMenuDialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val list = view.findViewById<ViewGroup>(WidgetIds.bottomDialogMenuLayout)

        // Scoped to this fragment, so the same view model, with its progress and pending result,
        // outlives view recreation such as rotation.
        val commandMenuViewModel =
            ViewModelProvider(this).get(MenuCommandViewModel::class.java)

        val progress = view.findViewById<View>(WidgetIds.bottomDialogProgressBar)
        observeState(commandMenuViewModel, progress, list)

        // Items are added after the observers are registered but before viewLifecycleOwner is
        // started, so the first progress value is applied to a filled list; applyProgressState
        // only touches children that exist when it runs.
        addMenuItems(list, commandMenuViewModel)
    }

    private fun observeState(
        commandMenuViewModel: MenuCommandViewModel,
        progress: View,
        list: ViewGroup
    ) {
        commandMenuViewModel.progress.observe(viewLifecycleOwner, Observer {
            applyProgressState(list, progress, it)
        })

        commandMenuViewModel.result.observe(viewLifecycleOwner, Observer {
            // A null from consume() is ignored; otherwise the pair holds the executed command and
            // whether its Single succeeded.
            val result = it.consume()
            if (result != null) {
                // The sheet is dismissed before the message sheet is shown; the state-loss variant
                // does not throw if state has already been saved.
                dismissAllowingStateLoss()
                val (request, outcome) = result
                if (outcome) {
                    MessageBottomSheetDialog.showMessage(
                        activity,
                        trackingSource,
                        DrawableRes2.successIcon,
                        AnalyticsActions.commandSucceeded,
                        request.successTitle,
                        request.successMessage,
                        request.errorTitle,
                        null
                    )
                } else {
                    // Unlike the success branch, the failure message also receives the command
                    // itself and a trailing true, where success passes null; both branches pass
                    // the same three title and message strings.
                    MessageBottomSheetDialog.showMessage(
                        activity,
                        trackingSource,
                        DrawableRes2.errorIcon,
                        AnalyticsActions.commandFailed,
                        request.successTitle,
                        request.successMessage,
                        request.errorTitle,
                        request,
                        true
                    )
                }
            }
        })
    }

    private fun applyProgressState(
        list: ViewGroup,
        progress: View,
        inProgress: Boolean
    ) {
        // For example, inProgress true makes every current child disabled and unclickable, sets
        // alpha 0.5 and makes the progress view VISIBLE; false restores enabled items, alpha 1.0
        // and GONE.
        if (inProgress) {
            for (item in list.children) {
                item.isEnabled = false
                item.isClickable = false
            }
            list.alpha = 0.5f
            progress.visibility = View.VISIBLE
        } else {
            for (item in list.children) {
                item.isEnabled = true
                item.isClickable = true
            }
            list.alpha = 1.0f
            progress.visibility = View.GONE
        }
    }

    private fun addMenuItems(
        list: ViewGroup?,
        commandMenuViewModel: MenuCommandViewModel?
    ) {
        // A missing argument, or one that is not an array, returns without adding items; elements
        // that are not MenuCommand are skipped below.
        val commands =
            arguments?.getSerializable(COMMANDS_BUNDLE_KEY) as? Array<*> ?: return
        for (command in commands) {
            if (command is MenuCommand) {
                // The list is passed only so the item gets its layout params; it is not attached
                // here because addView attaches it, and with a null list no item is shown.
                val item = layoutInflater
                    .inflate(
                        ResourceIdsOne.commandMenuItem,
                        list,
                        false
                    ) as TextView
                item.text = command.label
                item.setOnClickListener {
                    onMenuItemClicked(
                        command,
                        commandMenuViewModel,
                        command,
                        this,
                        it
                    )
                }
                list?.addView(item)
            }
        }
    }

    private fun onMenuItemClicked(
        command: MenuCommand,
        commandMenuViewModel: MenuCommandViewModel?,
        commandImpl: MenuCommand,
        commandsDialog: CommandMenuDialog,
        view: View
    ) {
        // A null dialog means the command runs at once through the view model, which receives
        // commandImpl, the same object as command. Otherwise this sheet is dismissed and the
        // command's dialog is shown on the activity's fragment manager without executing the
        // command; with no activity, nothing is shown.
        val dialog = command.createDialog()
        if (dialog == null) {
            commandMenuViewModel?.execute(commandImpl)
        } else {
            commandsDialog.dismissAllowingStateLoss()
            commandsDialog.activity?.supportFragmentManager?.let {
                dialog.show(it, null)
            }
        }
    }
}
