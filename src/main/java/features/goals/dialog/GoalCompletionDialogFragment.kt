/*
 * Shows a centered dialog for a completed goal, built from a parcelled message model that
 * newInstance puts in the arguments. onAttach injects the image download service from the
 * application's goals component, and that must happen before onViewCreated uses it to load the
 * image. onViewCreated first hides every image, text, action and divider view. It then reveals
 * only what the model fills: an asynchronously loaded image, a markdown title and body, and either
 * one action link or up to three. onDismiss runs the callback set through setDismissAction, which
 * is a no-op by default.
 */
package features.goals.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.norvolio.goalDetails.ui.models.GoalCompletionMessageUiModel
import com.ralnoto.tracker.legacy.utils.AppLog
import goals.R
import factories.FactoryProvider as GoalsComponentProvider
import javax.inject.Inject
import app.markdown.MarkdownMessage
import app.markdown.MarkdownRenderer
import photo.ImageDownloadService
import ui3.setMarkdown
import ui3.styleDialog

class GoalCompletionDialogFragment : DialogFragment() {

    @Inject
    lateinit var imageDownloadService: ImageDownloadService

    private var dismissAction: Function0<Unit> = {}

    override fun onAttach(context: Context) {
        // The application context must implement the aliased provider interface; the as cast
        // throws a ClassCastException otherwise.
        super.onAttach(context)
        (context.applicationContext as GoalsComponentProvider)
            .goalsComponent()
            .inject(this)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissAction()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_goal_completion, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // set theme
        this.styleDialog(Gravity.CENTER)

        // With no model in the arguments the dialog is dismissed, but binding still runs with
        // null, which leaves every optional view hidden.
        val model: GoalCompletionMessageUiModel? = (arguments?.getParcelable<GoalCompletionMessageUiModel>("GOAL_COMPLETION_MODEL_PARCELABLE_EXTRA") as? GoalCompletionMessageUiModel)
            ?: run {
                this.dismiss()
                null
            }

        this.bindMessage(view, model)
        this.bindActions(view, model)

        view.findViewById<View>(R.id.goal_completion_dialog_button_close)
            .setOnClickListener { this.dismiss() }
    }

    private fun bindMessage(view: View, model: GoalCompletionMessageUiModel?) {

        val imageView = view.findViewById<ImageView>(R.id.goal_completion_iv_image)
        val titleTextView = view.findViewById<TextView>(R.id.goal_completion_tv_title)
        val messageTextView = view.findViewById<TextView>(R.id.goal_completion_tv_texts)

        // update visibility
        titleTextView.visibility = View.GONE
        messageTextView.visibility = View.GONE
        imageView.visibility = View.GONE

        // bind fields

        model?.run {
            // The image becomes visible only once the download emits a drawable; on error the
            // exception is logged and the image stays hidden.
            image?.let { src ->
                imageDownloadService.loadImage(requireContext(), src)
                    .subscribe(
                        { drawable -> imageView.run {
                            visibility = View.VISIBLE
                            setImageDrawable(drawable)
                        } },
                        AppLog::logException)
            }
        }

        model?.run {
            // A null title and an empty title both leave the title view hidden.
            if (!title.isNullOrEmpty()) {
                titleTextView.visibility = View.VISIBLE
                MarkdownRenderer.setMarkdownText(titleTextView, title)
            }
        }

        model?.run {
            if (!body.isNullOrEmpty()) {
                messageTextView.visibility = View.VISIBLE
                MarkdownRenderer.setMarkdownText(messageTextView, body)
            }
        }
    }

    private fun bindActions(view: View, model: GoalCompletionMessageUiModel?) {

        // tv
        val action1Button = view.findViewById<TextView>(R.id.goal_completion_action_link_1)
        val action1Tv = view.findViewById<TextView>(R.id.goal_completion_action_link_2)
        val action2Tv = view.findViewById<TextView>(R.id.goal_completion_action_link_3)
        val action3Tv = view.findViewById<TextView>(R.id.goal_completion_action_link_4)
        // divider
        val divider1View = view.findViewById<View>(R.id.goal_completion_action_link_v_divider_1)
        val divider2View = view.findViewById<View>(R.id.goal_completion_action_link_v_divider_2)
        val divider3View = view.findViewById<View>(R.id.goal_completion_action_link_v_divider_3)

        // toggle visibility
        action1Button.visibility = View.GONE
        action1Tv.visibility = View.GONE
        action2Tv.visibility = View.GONE
        action3Tv.visibility = View.GONE

        divider1View.visibility = View.GONE
        divider2View.visibility = View.GONE
        divider3View.visibility = View.GONE

        model?.run {
            actionLinkMarkdowns?.let { actionLinks ->

                // if one action, display first one
                if (actionLinks.size == 1) {
                    this@GoalCompletionDialogFragment.bindSingleAction(this, action1Button)
                } else {
                    this@GoalCompletionDialogFragment.bindMultipleActions(
                        arrayListOf(action1Tv, action2Tv, action3Tv),
                        arrayListOf(divider1View, divider2View, divider3View),
                        actionLinks
                    )
                }
            }
        }
    }

    private fun bindMultipleActions(
        actionTextViews: MutableList<TextView>,
        actionDividerViews: MutableList<View>,
        actionLinks: List<String>
    ) {
        // Only as many links as there are views are considered, and that is decided before
        // parsing. For example, links [bad, a, b, c] take [bad, a, b], skip bad, and show only a
        // and b.
        for (actionLink in actionLinks.take(actionTextViews.size)) {
            val markdownMessage = MarkdownMessage.fromMarkdown(actionLink) ?: continue
            markdownMessage.setUrl(actionLink)
            // Views are taken from the front only for links that parse, so shown actions stay
            // contiguous and each is paired with the divider at the same position.
            val actionTextView = actionTextViews.removeAt(0)
            val actionDividerView = actionDividerViews.removeAt(0)

            // The callback passed to setMarkdown dismisses the dialog.
            setMarkdown(actionTextView, markdownMessage, { this.dismiss() })

            actionTextView.visibility = View.VISIBLE
            actionDividerView.visibility = View.VISIBLE
        }
    }

    private fun bindSingleAction(
        model: GoalCompletionMessageUiModel,
        actionTextView1: TextView
    ) {
        // Reached only when the caller found exactly one link, so first() has an element.
        val actionLinkMarkdown = model.actionLinkMarkdowns.first()
        // A link that does not parse as markdown leaves the single action hidden.
        MarkdownMessage.fromMarkdown(actionLinkMarkdown)?.let {
            _it ->
            _it.setUrl(actionLinkMarkdown)
            setMarkdown(actionTextView1, _it, { this.dismiss() })
            actionTextView1.visibility = View.VISIBLE
        }
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    fun setDismissAction(dismissAction: Function0<Unit>): GoalCompletionDialogFragment {
        this.dismissAction = dismissAction
        return this
    }

    companion object {
        @Suppress("unused")
        fun newInstance(goalCompletionMessageUiModel: GoalCompletionMessageUiModel): GoalCompletionDialogFragment {

            // This key must match the one read in onViewCreated.
            val args = Bundle().apply { putParcelable("GOAL_COMPLETION_MODEL_PARCELABLE_EXTRA", goalCompletionMessageUiModel) }

            return GoalCompletionDialogFragment()
                .apply { arguments = args }
                .apply { setStyle(DialogFragment.STYLE_NO_TITLE, 0) }
        }
    }
}
