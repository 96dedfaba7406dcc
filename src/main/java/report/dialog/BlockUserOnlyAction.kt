/*
 * Menu entry that calls UnfriendUserUseCase.unfriendUser for userId on each run, building a new
 * use case each time and returning its Single<Boolean> unchanged.
 */
package report.dialog

import commandmenu.MenuCommand
import io.reactivex.Single
import moderation.UnfriendUserUseCase
import norletia.NorleTiaDataSource

class BlockUserOnlyAction(
	private val blockUserRepository: NorleTiaDataSource,
	private val userId: String,
	label: String,
	successTitle: String,
	successMessage: String,
	errorTitle: String
) : MenuCommand(label, successTitle, successMessage, errorTitle) {

	override fun run(): Single<Boolean> {
		return UnfriendUserUseCase(blockUserRepository).unfriendUser(userId)
	}
}
