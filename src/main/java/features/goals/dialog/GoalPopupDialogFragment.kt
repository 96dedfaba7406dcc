/*
 * Shows a goal popup dialog whose body is a markdown template filled with the goal name and whose
 * buttons run caller-supplied callbacks. newInstance stores the goal title and the link flag in
 * the arguments bundle. The chainable setters store the callbacks and the action title in plain
 * fields, and onViewCreated reads both to build the view. Because the callbacks and title live
 * only in fields, a fragment recreated by the system gets no-op actions and an empty action title.
 */
package features.goals.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.goals.deeplink.LayoutIds
import app.goals.deeplink.StringIds
import app.goals.deeplink.ViewIds
import app.markdown.MarkdownRenderer
import ui3.TemplateFormatter

class GoalPopupDialogFragment : DialogFragment() {

    private var primaryAction: () -> Unit = {}
    private var secondaryAction: () -> Unit = {}
    private var dismissAction: () -> Unit = {}
    private var title: String = ""

    private fun onCloseClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        dismiss()
    }

    /**
     * After primaryAction, dismiss triggers onDismiss, so dismissAction runs as well, after the
     * primary callback.
     */
    private fun onPrimaryClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        primaryAction()
        dismiss()
    }

    private fun onSecondaryClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        secondaryAction()
        dismiss()
    }

    fun setSecondaryAction(action: () -> Unit): GoalPopupDialogFragment {
        secondaryAction = action
        return this
    }

    /**
     * Before the view exists the title is only stored and later applied in onViewCreated; once the
     * view exists it is also written to the link text immediately.
     */
    fun setPrimaryAction(actionTitle: String, action: () -> Unit): GoalPopupDialogFragment {
        this.primaryAction = action
        this.title = actionTitle
        this.view?.findViewById<TextView>(ViewIds.goal_link)?.text = this.title
        return this
    }

    fun setDismissAction(action: () -> Unit): GoalPopupDialogFragment {
        dismissAction = action
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? =
        inflater.inflate(LayoutIds.dialog_goal_popup, container)

    /**
     * Runs for every dismissal path, whether close, primary, secondary or a system dismissal, so
     * dismissAction fires on each of them.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissAction()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        // This assignment runs after setGravity, so the window's final gravity is Gravity.CENTER.
        dialog?.window?.attributes = dialog?.window?.attributes.apply { this?.gravity = Gravity.CENTER }

        val goalName: String = arguments?.getString("GOAL_TITLE_STRING_EXTRA") ?: ""
        // Defaults to true only when arguments is null; newInstance always writes this key.
        val showlink: Boolean = arguments?.getBoolean("GOAL_LINK_SHOW_FLAG") ?: true
        val action = view.findViewById<TextView>(ViewIds.goal_link)
        action.visibility = if (showlink) View.VISIBLE else View.GONE

        val textTemplate = getString(StringIds.goal_trackers_popup_body)
        val sections = "goal_name" to goalName

        MarkdownRenderer.setMarkdownText(
            view.findViewById(ViewIds.popup_body),
            TemplateFormatter.format(textTemplate, sections)
        )
        view.findViewById<View>(ViewIds.close_button).setOnClickListener(::onCloseClicked)
        action.text = title
        action.setOnClickListener(::onPrimaryClicked)
        // The secondary button is looked up nullably, so a layout without it simply gets no
        // secondary listener.
        view.findViewById<View>(ViewIds.secondary_button)?.let {
            it.setOnClickListener(::onSecondaryClicked)
        }
    }

    companion object {
        fun newInstance(title: String = "", showLink: Boolean = true): GoalPopupDialogFragment {
            val fragment = GoalPopupDialogFragment()
            fragment.arguments = Bundle().apply {
                putString("GOAL_TITLE_STRING_EXTRA", title)
                putBoolean("GOAL_LINK_SHOW_FLAG", showLink)
            }
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            return fragment
        }
    }
}
