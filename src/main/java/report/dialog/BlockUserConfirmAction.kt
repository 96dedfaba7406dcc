/*
 * Offers blocking a user as a two-step menu entry. createDialog builds a confirmation sheet from
 * the given title, body and button text, and the sheet's inner command does the work.
 */
package report.dialog

import androidx.fragment.app.DialogFragment
import app.messagedialog.ConfirmationDialog
import commandmenu.MenuCommand
import io.reactivex.Single
import moderation.BlockUserUseCase
import norletia.NorleTiaDataSource

class BlockUserConfirmAction(
    private val blockUserRepository: NorleTiaDataSource,
    private val userId: String,
    label: String,
    successTitle: String,
    successMessage: String,
    errorTitle: String,
    private val confirmationTitle: CharSequence,
    private val confirmationBody: CharSequence,
    private val confirmationButtonTitle: String,
) : MenuCommand(label, successTitle, successMessage, errorTitle) {

	/**
	 * Returns an error Single on every call, so running this entry directly never blocks anyone.
	 */
	override fun run(): Single<Boolean> {
		return Single.error(Exception("Should show explanation dialog before performing block user action"))
	}

	// The block itself runs only from the confirmation dialog's action.
	override fun createDialog(): DialogFragment {
		return ConfirmationDialog.newInstance(
			title = confirmationTitle,
			body = confirmationBody,
			buttonText = confirmationButtonTitle,
			command = object : MenuCommand(label, successTitle, successMessage, errorTitle) {
				override fun run(): Single<Boolean> {
					// Builds the use case on each run and turns completion of blockUser into true.
					// The inner command reuses this entry's label and result texts, so its
					// messages match the menu entry.
					return BlockUserUseCase(blockUserRepository).blockUser(userId).toSingle { true }
				}
			}
		)
	}

}
