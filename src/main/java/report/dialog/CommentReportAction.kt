/*
 * Menu entry that files a complaint about one comment. Each run builds a ReportComplaintUseCase
 * and reports objectId paired with COMMENT, returning the use case's Single<Boolean> as the
 * command result.
 */
package report.dialog

import app.blockeduser.BlockedActionType
import app.blockuser.ComplaintRepository
import commandmenu.MenuCommand
import io.reactivex.Single
import moderation.ReportComplaintUseCase

class CommentReportAction(
    private val objectId: String,
    private val complaintRepository: ComplaintRepository,
    label: String,
    successTitle: String,
    successMessage: String,
    errorTitle: String
) : MenuCommand(label, successTitle, successMessage, errorTitle) {

	override fun run(): Single<Boolean> {
		return ReportComplaintUseCase(complaintRepository)
			.reportComplaint(Pair(objectId, BlockedActionType.COMMENT))
	}
}
