/*
 * Builds the report menu dialog for a move, challenge or comment. createDialog turns a
 * ReportTarget into three MenuCommand entries and hands them to CommandMenuDialog. Repositories
 * arrive by field injection from the application component during construction. Every entry's
 * label and result texts are resolved from appContext string resources when the dialog is built.
 * Per-type texts come from shared templates whose object_type placeholder is filled with the
 * localized type name. The block entry also carries an HTML bullet list for its confirmation
 * sheet.
 */
package report.dialog

import android.content.Context
import androidx.fragment.app.DialogFragment
import app.ids.R
import javax.inject.Inject
import ui3.TemplateFormatter
import app.blockuser.BlockUserRepository
import app.blockuser.ComplaintRepository
import commandmenu.CommandMenuDialog
import commandmenu.MenuCommand
import app.blockeduser.BlockedActionType
import app.html.HtmlFormatter
import app.di4.ComponentProvider
import app.resources.ReportDialogFactory as ActionDialogFactory
import app.resources.ReportDialogFactory.ReportTarget
import app.resources.ReportDialogFactory.ReportTarget.ChallengeTarget
import app.resources.ReportDialogFactory.ReportTarget.CommentTarget
import app.resources.ReportDialogFactory.ReportTarget.MoveTarget

/**
 * Implements the app.resources ReportDialogFactory interface, imported under the alias
 * ActionDialogFactory because it shares this class's name. appContext supplies both the injector
 * and all strings.
 */
class ReportDialogFactory(private val appContext: Context) : ActionDialogFactory {

	/**
	 * Backs only the first entry of each menu, the complaint about the target object itself.
	 */
	@Inject
	lateinit var complaintRepository: ComplaintRepository

	/**
	 * Given to both the block and the unfriend entry of each menu, for the target's userId.
	 */
	@Inject
	lateinit var blockUserRepository: BlockUserRepository

	/**
	 * The cast throws unless the application context implements ComponentProvider. Injection
	 * runs during construction so both lateinit repositories are ready before any dialog is built.
	 */
	init {
		(appContext as ComponentProvider).component.inject(this)
	}

    /**
     * Produces the confirmation body for the block entry. Four resource strings become the items
     * of one unordered list, shaped like <ul><li>p1</li><li>p2</li><li>p3</li><li>p4</li></ul>.
     * The joined markup is passed to HtmlFormatter.format, whose result is returned as the
     * CharSequence body.
     */
    private fun buildReasonList(context: Context) : CharSequence {
        val listBody =
            "<ul><li>" +
            context.getString(
                R.string.block_confirmation_point_1
            ) + "</li><li>" +
            context
                .getString(
                    R.string.block_confirmation_point_2
                ) + "</li><li>" +
            context
                .getString(
                    R.string.block_confirmation_point_3
                ) + "</li><li>" +
            context
                .getString(
                    R.string.block_confirmation_point_4
                ) + "</li></ul>"

        return HtmlFormatter.format(
            toBeFormatted = listBody
        )
    }

	/**
	 * Returns three commands for any target, in a fixed menu order: the complaint about the
	 * object, the confirmed block of the target's user, then the unfriend action. For a
	 * CommentTarget with commentId c and userId u, this yields CommentReportAction(c),
	 * BlockUserConfirmAction(u) and BlockUserOnlyAction(u). The complaintRepository parameter
	 * shadows the injected field of the same name, while the block repository is read from the
	 * field directly.
	 */
	private fun createActionItems(
		dialogType: ReportTarget,
		complaintRepository: ComplaintRepository
	): List<MenuCommand> {
		// There is no else branch, and this when is an expression, so it must cover every
		// ReportTarget subtype; a new subtype fails to compile until it gets a branch here. The
		// branches differ only in the report action class, its id field and the BlockedActionType
		// passed to the text builders.
		return when (dialogType) {
			is MoveTarget ->
				listOf(
					MoveReportAction(
						objectId = dialogType.moveId,
						complaintRepository = complaintRepository,
						label = buildObjectTitle(
							appContext,
							BlockedActionType.MOVE
						),
						successTitle = buildSuccessTitle(
							appContext,
							BlockedActionType.MOVE
						),
						successMessage = buildSuccessBody(
							appContext,
							BlockedActionType.MOVE
						),
						errorTitle = buildErrorTitle(
							appContext,
							BlockedActionType.MOVE
						)
					),
					BlockUserConfirmAction(
						blockUserRepository = blockUserRepository,
						userId = dialogType.userId,
						label = appContext.getString(R.string.block_report_object_title),
						successTitle = appContext.getString(R.string.block_report_success_title),
						successMessage = appContext.getString(R.string.block_report_success_body),
						errorTitle = appContext.getString(R.string.block_report_error_title),
						confirmationTitle = appContext.getString(R.string.block_confirmation_sheet_title),
						confirmationBody = buildReasonList(appContext),
						confirmationButtonTitle = appContext.getString(R.string.block_confirmation_sheet_block_button_title),
					),
					BlockUserOnlyAction(
						blockUserRepository = blockUserRepository,
						userId = dialogType.userId,
						label = appContext.getString(R.string.unfriend_report_object_title),
						successTitle = appContext.getString(R.string.unfriend_report_success_title),
						successMessage = appContext.getString(R.string.unfriend_report_success_body),
						errorTitle = appContext.getString(R.string.block_report_error_title)
					)
				)
			is ChallengeTarget ->
				listOf(
					ChallengeReportAction(
						objectId = dialogType.challengeId,
						complaintRepository = complaintRepository,
						label = buildObjectTitle(
							appContext,
							BlockedActionType.CHALLENGE
						),
						successTitle = buildSuccessTitle(
							appContext,
							BlockedActionType.CHALLENGE
						),
						successMessage = buildSuccessBody(
							appContext,
							BlockedActionType.CHALLENGE
						),
						errorTitle = buildErrorTitle(
							appContext,
							BlockedActionType.CHALLENGE
						)
					),
					BlockUserConfirmAction(
						blockUserRepository = blockUserRepository,
						userId = dialogType.userId,
						label = appContext.getString(R.string.block_report_object_title),
						successTitle = appContext.getString(R.string.block_report_success_title),
						successMessage = appContext.getString(R.string.block_report_success_body),
						errorTitle = appContext.getString(R.string.block_report_error_title),
						confirmationTitle = appContext.getString(R.string.block_confirmation_sheet_title),
						confirmationBody = buildReasonList(appContext),
						confirmationButtonTitle = appContext.getString(R.string.block_confirmation_sheet_block_button_title),
					),
					BlockUserOnlyAction(
						blockUserRepository = blockUserRepository,
						userId = dialogType.userId,
						label = appContext.getString(R.string.unfriend_report_object_title),
						successTitle = appContext.getString(R.string.unfriend_report_success_title),
						successMessage = appContext.getString(R.string.unfriend_report_success_body),
						errorTitle = appContext.getString(R.string.block_report_error_title)
					)
				)
			is CommentTarget ->
				listOf(
					CommentReportAction(
						objectId = dialogType.commentId,
						complaintRepository = complaintRepository,
						label = buildObjectTitle(
							appContext,
							BlockedActionType.COMMENT
						),
						successTitle = buildSuccessTitle(
							appContext,
							BlockedActionType.COMMENT
						),
						successMessage = buildSuccessBody(
							appContext,
							BlockedActionType.COMMENT
						),
						errorTitle = buildErrorTitle(
							appContext,
							BlockedActionType.COMMENT
						)
					),
					BlockUserConfirmAction(
						blockUserRepository = blockUserRepository,
						userId = dialogType.userId,
						label = appContext.getString(R.string.block_report_object_title),
						successTitle = appContext.getString(R.string.block_report_success_title),
						successMessage = appContext.getString(R.string.block_report_success_body),
						errorTitle = appContext.getString(R.string.block_report_error_title),
						confirmationTitle = appContext.getString(R.string.block_confirmation_sheet_title),
						confirmationBody = buildReasonList(appContext),
						confirmationButtonTitle = appContext.getString(R.string.block_confirmation_sheet_block_button_title),
					),
					BlockUserOnlyAction(
						blockUserRepository = blockUserRepository,
						userId = dialogType.userId,
						label = appContext.getString(R.string.unfriend_report_object_title),
						successTitle = appContext.getString(R.string.unfriend_report_success_title),
						successMessage = appContext.getString(R.string.unfriend_report_success_body),
						errorTitle = appContext.getString(R.string.block_report_error_title)
					)
				)
		}
	}

	/**
	 * Fills the object_type placeholder of the shared error template with the localized name of
	 * the type. With MOVE, for example, the complaint_report_error_title template receives the
	 * complaint_object_type_move string. The same mapping is repeated in the three builders below,
	 * so a new BlockedActionType needs a branch in each.
	 */
	private fun buildErrorTitle(context: Context, actionType: BlockedActionType): String {
		return TemplateFormatter.format(
			context.getString(
                R.string.complaint_report_error_title
            ),
			"object_type" to
				when (actionType) {
					BlockedActionType.MOVE -> context.getString(
                        R.string.complaint_object_type_move
                    )
					BlockedActionType.CHALLENGE -> context.getString(
                        R.string.complaint_object_type_challenge
                    )
					BlockedActionType.COMMENT -> context.getString(
                        R.string.complaint_object_type_comment
                    )
					// createActionItems never passes MEDIUM; it gets an empty name only so this
					// when covers every BlockedActionType value.
					BlockedActionType.MEDIUM -> ""
				}
		)
	}

	/**
	 * Produces the menu label of the complaint entry. The template is read from appContext while
	 * the type names come from context; every caller passes appContext, so both use the same
	 * resources.
	 */
	private fun buildObjectTitle(context: Context, actionType: BlockedActionType): String {
		return TemplateFormatter.format(
            appContext.getString(
                R.string.complaint_report_object_title
            ),
			"object_type" to
				when (actionType) {
					BlockedActionType.MOVE -> context.getString(
                        R.string.complaint_object_type_move
                    )
					BlockedActionType.CHALLENGE -> context.getString(
                        R.string.complaint_object_type_challenge
                    )
					BlockedActionType.COMMENT -> context.getString(
                        R.string.complaint_object_type_comment
                    )
					BlockedActionType.MEDIUM -> ""
				}
		)
	}

	/**
	 * Produces the success message for the complaint entry, with the same type-name substitution
	 * and an empty name for MEDIUM.
	 */
	private fun buildSuccessBody(context: Context, actionType: BlockedActionType): String {
		return TemplateFormatter.format(
			context.getString(
				R.string.complaint_report_success_body
			),
			"object_type" to
				when (actionType) {
					BlockedActionType.MOVE -> context.getString(
                        R.string.complaint_object_type_move
                    )
					BlockedActionType.CHALLENGE -> context.getString(
                        R.string.complaint_object_type_challenge
                    )
					BlockedActionType.COMMENT -> context.getString(
                        R.string.complaint_object_type_comment
                    )
					BlockedActionType.MEDIUM -> ""
				}
		)
	}

	/**
	 * Produces the success heading for the complaint entry, built the same way from the
	 * complaint_report_success_title template.
	 */
	private fun buildSuccessTitle(context: Context, actionType: BlockedActionType): String {
		return TemplateFormatter.format(
			context.getString(
				R.string.complaint_report_success_title
			),
			"object_type" to
				when (actionType) {
					BlockedActionType.MOVE -> context.getString(
                        R.string.complaint_object_type_move
                    )
					BlockedActionType.CHALLENGE -> context.getString(
                        R.string.complaint_object_type_challenge
                    )
					BlockedActionType.COMMENT -> context.getString(
                        R.string.complaint_object_type_comment
                    )
					BlockedActionType.MEDIUM -> ""
				}
		)
	}

	/**
	 * Each call builds fresh commands and formatted texts, so the strings reflect appContext
	 * resources at that moment. The entries reach CommandMenuDialog in the order createActionItems
	 * returns them.
	 */
	override fun createDialog(dialogType: ReportTarget): DialogFragment {
		val items = createActionItems(dialogType, complaintRepository)
		return CommandMenuDialog.newInstance(items)
	}

}
