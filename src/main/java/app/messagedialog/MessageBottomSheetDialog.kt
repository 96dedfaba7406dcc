/*
 * Shows a bottom-sheet message in a success form or an error form, configured only through the
 * Bundle that showMessage builds via createArguments. onViewCreated reads that Bundle and sets the
 * icon, title, message and retry button. In the error form, the retry button appears only when a
 * MenuCommand was passed, and tapping it runs that command through MenuCommandViewModel. While the
 * command runs, the layout is dimmed and a progress bar is shown. When the result event arrives,
 * this sheet is dismissed and a new one is opened through showMessage in success or error styling.
 */
package app.messagedialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.ids.R
import app.markdown.MarkdownMessage.setMarkdownTextWithClickSpan
import app.score.SingleEvent
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralnoto.tracker.legacy.utils.AppLog
import app.di4.ComponentProvider
import commandmenu.MenuCommand
import commandmenu.MenuCommandViewModel
import theme.ThemeHelper
import theme.ThemeResolver

class MessageBottomSheetDialog : BottomSheetDialogFragment() {

    /**
     * Set by component.inject in onAttach and left null if injection throws. It is handed to
     * showMessage for the follow-up sheet; with null, no tint is resolved and no tint argument is
     * stored.
     */
    @JvmField
    var colorResolver: ThemeHelper? = null

    private fun bindViewModel(
        command: MenuCommand,
        messageLayout: View,
        progressBar: View,
        successTitle: String,
        successMessage: String,
        errorTitle: String
    ) {
        // Scoped to this fragment, so every retry tap gets the same view model instance.
        val commandViewModel =
            ViewModelProvider(this).get(MenuCommandViewModel::class.java)
        // Both observers are tied to viewLifecycleOwner, so they stop receiving once the sheet's
        // view is destroyed.
        commandViewModel.progress.observe(
            viewLifecycleOwner
        ) { progress: Boolean ->
            applyProgressState(
                messageLayout,
                progressBar,
                progress
            )
        }
        commandViewModel.result.observe(
            viewLifecycleOwner
        ) { singleEventResult: SingleEvent<Pair<MenuCommand, Boolean>> ->
            handleRetryResult(this, successTitle, successMessage, errorTitle, singleEventResult)
        }
        // Called after both observers are registered, so the progress and result values emitted by
        // this run reach them.
        commandViewModel.execute(command)
    }

    /**
     * Dims the message to half opacity while a command runs; GONE rather than INVISIBLE frees the
     * progress bar's space afterwards.
     */
    private fun applyProgressState(messageLayout: View, progressBar: View, showProgress: Boolean) {
        if (showProgress) {
            messageLayout.alpha = 0.5f
            progressBar.visibility = View.VISIBLE
        } else {
            messageLayout.alpha = 1f
            progressBar.visibility = View.GONE
        }
    }

    private fun handleRetryResult(
        dialog: MessageBottomSheetDialog,
        successTitle: String,
        successMessage: String,
        errorTitle: String,
        singleEventResult: SingleEvent<Pair<MenuCommand, Boolean>>
    ) {
        // A null from consume() ends the method with nothing dismissed or shown.
        val (menuCommand, isSuccess) = singleEventResult.consume() ?: return
        // Dismisses even if the host's state has already been saved, instead of throwing.
        dialog.dismissAllowingStateLoss()
        if (isSuccess) {
            // Success shows the success texts with no retry command, and isError keeps its default
            // of false.
            showMessage(dialog.activity,
                dialog.colorResolver,
                R.drawable.ic_success, R.attr.successColor, successTitle, successMessage, errorTitle, null
            )
        } else {
            // Failure passes the same command and isError true, so the new error sheet offers
            // retry again.
            showMessage(
                dialog.activity, dialog.colorResolver, R.drawable.ic_error, R.attr.errorColor,
                successTitle, successMessage, errorTitle, menuCommand, true
            )
        }
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // An application context that is not a ComponentProvider, or a failed inject, is only
        // logged; colorResolver then stays null.
        try {
            (context.applicationContext as ComponentProvider).component.inject(
                this
            )
        } catch (t: Throwable) {
            AppLog.logException(t)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_message_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val iconImageView: ImageView = view.findViewById(R.id.bottomMessageDialogIcon)
        val titleTextView: TextView = view.findViewById(R.id.bottomMessageDialogTitle)
        val messageTextView: TextView = view.findViewById(R.id.bottomMessageDialogMessage)
        val retryButton: Button = view.findViewById(R.id.bottomMessageDialogRetryBtn)

        // Without arguments nothing is configured and the views keep their layout defaults.
        arguments?.let { bundle ->
            val iconRes = bundle.getInt("ICON_BUNDLE_KEY", 0)
            val iconTintColor = bundle.getInt("ICON_TINT_BUNDLE_KEY", 0)
            // The "" defaults make these strings non-null, so the isNotEmpty checks below treat an
            // absent text as an empty one.
            val successTitle = bundle.getString("SUCCESS_TITLE_BUNDLE_KEY", "")
            val successMessage = bundle.getString("SUCCESS_TEXT_BUNDLE_KEY", "")
            val errorTitle = bundle.getString("ERROR_TITLE_BUNDLE_KEY", "")
            val retryCommand =
                bundle.getSerializable("RETRY_COMMAND_BUNDLE_KEY") as? MenuCommand
            // The flag was stored with putSerializable as a boxed Boolean, which getBoolean reads
            // back; if it is absent, the sheet uses the success form.
            val isError = bundle.getBoolean("IS_ERROR_BUNDLE_KEY")

            if (iconRes != 0) {
                iconImageView.setImageResource(iconRes)
                iconImageView.setColorFilter(iconTintColor)
            }

            // The error form shows only the error title and the optional retry button; the message
            // text is always hidden.
            if (isError) {
                messageTextView.visibility = View.GONE

                if (errorTitle.isNotEmpty()) {
                    titleTextView.visibility = View.VISIBLE
                    setMarkdownTextWithClickSpan(titleTextView, errorTitle, ThemeResolver.createAttributeResolver(titleTextView.context))
                } else {
                    titleTextView.visibility = View.GONE
                }

                if (retryCommand != null) {
                    retryButton.visibility = View.VISIBLE
                    // Each tap looks up the layout and progress bar, then starts the command
                    // through bindViewModel.
                    retryButton.setOnClickListener { view1: View? ->
                        val messageLayout = view.findViewById<View>(R.id.bottomMessageDialogMainLayout)
                        val progressBar = view.findViewById<View>(R.id.bottomDialogProgressBar)
                        bindViewModel(
                            retryCommand,
                            messageLayout,
                            progressBar,
                            successTitle,
                            successMessage,
                            errorTitle
                        )
                    }
                } else {
                    retryButton.visibility = View.GONE
                }
            } else {
                // The success form never offers retry.
                retryButton.visibility = View.GONE

                if (successTitle.isNotEmpty()) {
                    titleTextView.visibility = View.VISIBLE
                    setMarkdownTextWithClickSpan(titleTextView, successTitle, ThemeResolver.createAttributeResolver(titleTextView.context))
                } else {
                    titleTextView.visibility = View.GONE
                }

                if (successMessage.isNotEmpty()) {
                    messageTextView.visibility = View.VISIBLE
                    setMarkdownTextWithClickSpan(
                        messageTextView,
                        successMessage,
                        ThemeResolver.createAttributeResolver(messageTextView.context)
                    )
                } else {
                    messageTextView.visibility = View.GONE
                }
            }
        }
    }

    companion object {
        /**
         * Builds the sheet rather than just a Bundle. Null values are left out of the Bundle, so
         * the defaults in onViewCreated apply to them. isError is always stored.
         */
        private fun createArguments(
            @DrawableRes icon: Int?,
            @ColorInt iconTint: Int?,
            successTitle: String?,
            successMessage: String?,
            errorTitle: String?,
            retryCommand: MenuCommand?,
            isError: Boolean
        ): BottomSheetDialogFragment {
            val fragment = MessageBottomSheetDialog()
            val args = Bundle()
            icon?.let {
                args.putInt(
                    "ICON_BUNDLE_KEY",
                    it
                )
            }
            iconTint?.let {
                args.putInt(
                    "ICON_TINT_BUNDLE_KEY",
                    it
                )
            }
            successTitle?.let {
                args.putString(
                    "SUCCESS_TITLE_BUNDLE_KEY",
                    it
                )
            }
            successMessage?.let {
                args.putString(
                    "SUCCESS_TEXT_BUNDLE_KEY",
                    it
                )
            }
            errorTitle?.let {
                args.putString(
                    "ERROR_TITLE_BUNDLE_KEY",
                    it
                )
            }
            retryCommand?.let { args.putSerializable("RETRY_COMMAND_BUNDLE_KEY", it) }
            args.putSerializable("IS_ERROR_BUNDLE_KEY", isError)
            fragment.arguments = args
            return fragment
        }

        fun showMessage(
            activity: FragmentActivity?,
            colorResolver: ThemeHelper?,
            @DrawableRes iconRes: Int,
            @AttrRes tintColorAttr: Int,
            successTitle: String?,
            successMessage: String?,
            errorTitle: String?,
            retryCommand: MenuCommand?,
            isError: Boolean = false
        ) {
            // The tint is resolved from the theme attribute only when both the activity and the
            // resolver are present; otherwise it stays null and is not stored.
            val iconTintColor = if (activity != null && colorResolver != null) {
                colorResolver.getThemeColor(
                    activity,
                    tintColorAttr
                )
            } else {
                null
            }

            // With no activity, nothing is shown, even if a tint was computed.
            val fragmentManager = activity?.supportFragmentManager ?: return
            val bottomSheet =
                createArguments(
                    iconRes,
                    iconTintColor,
                    successTitle,
                    successMessage,
                    errorTitle,
                    retryCommand,
                    isError
                )
            // Shown with a null tag, so the sheet cannot later be looked up by tag.
            bottomSheet.show(fragmentManager, null)
        }
    }
}
