/*
 * Backs a blocked-users list: loadBlockedUsers fetches users, turns them into rows and publishes
 * them through blockedUsersLiveData, showing spacer rows while loading and borderless spacer rows
 * on failure. Each user row carries an action that calls unblockUser or blockUser. That call first
 * marks the row in progress, then on success flips its title and action to the opposite call, or
 * on failure restores them so the user can retry. Errors are logged and queued in errorMapper, and
 * every subscription is held in one CompositeDisposable that onCleared clears.
 */
package app.blockeduser2

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.ralnoto.tracker.legacy.utils.AppLog
import app.di4.ComponentProvider
import app.blockeduser.BlockedUserDomainModel
import app.blockeduser.NullBlockedUserDomainModel
import app.errors2.ErrorMapper
import app.errors2.ErrorQueueImpl
import javax.inject.Inject
import io.reactivex.disposables.CompositeDisposable
import ui.row.SpacerRow
import ui.row.TitleRow
import ui.row.UiModel
import tracker.R
import moderation.BlockUserUseCase
import moderation.BlockedUsersUseCase
import moderation.UnblockUserUseCase

class BlockedUsersViewModel(app: Application) : AndroidViewModel(app) {

    @Inject
    lateinit var unblockUserUseCase: UnblockUserUseCase
    @Inject
    lateinit var blockUserUseCase: BlockUserUseCase
    @Inject
    lateinit var listBlockedUsersUseCase: BlockedUsersUseCase

    // Shown while the list is loading
    private val emptyItems = List(10) { SpacerRow() }
    // Shown when loading the list fails
    private val placeholderItems = List(10) { SpacerRow(showDivider = false) }
    var blockedUsersLiveData = MutableLiveData<List<UiModel>>(emptyItems)
        private set
    val errorMapper = ErrorQueueImpl()
    private val blockTitle: String = app.resources.getString(R.string.block_list_button_block_title)
    private val unblockTitle: String = app.resources.getString(R.string.block_list_button_unblock_title)
    private val blockListBody: String = app.resources.getString(R.string.block_list_view_body)
    private val someoneName: String = app.resources.getString(R.string.common_someone)
    private val disposables = CompositeDisposable()

    /**
     * Injection must finish before any use case is touched; the cast throws if the Application
     * does not implement ComponentProvider.
     */
    init {
        (app as ComponentProvider).component.inject(this)
    }

    private fun blockUser(user: BlockedUserUiModel) {
        updateUserState(user, "", true)

        // On success the row now offers unblocking, so the button toggles between the two calls.
        disposables.add(blockUserUseCase.blockUser(user.id)
            .subscribe({ updateUserState(user, unblockTitle, false) { unblockUser(user) } }, { blockError ->
                AppLog.logException(blockError)
                // Restores the block title and action so tapping again retries the same request.
                updateUserState(user, blockTitle, false) { blockUser(user) }
                errorMapper.addError(ErrorMapper().toErrorModel(blockError)).loadNextErrorEvent()
            }))
    }

    private fun unblockUser(user: BlockedUserUiModel) {
        updateUserState(user, "", true)

        disposables.add(unblockUserUseCase.unblockUser(user.id)
            .subscribe({ updateUserState(user, blockTitle, false) { blockUser(user) } }, { unblockError ->
                AppLog.logException(unblockError)
                updateUserState(user, unblockTitle, false) { unblockUser(user) }
                errorMapper.addError(ErrorMapper().toErrorModel(unblockError)).loadNextErrorEvent()
            }))
    }

    /**
     * Rebuilds the whole list, replacing only BlockedUserUiModel rows whose id matches. The action
     * is set on the copy afterwards; calls that omit it, such as the in-progress update, leave the
     * row with a null action while a request runs. A null list stays null.
     */
    private fun updateUserState(user: BlockedUserUiModel, buttonTitle: String, inProgress: Boolean, actionListener: (() -> Unit)? = null) {
        blockedUsersLiveData.value = blockedUsersLiveData.value?.map { row: UiModel -> if (row is BlockedUserUiModel && row.id == user.id) {
            row.copy(buttonTitle = buttonTitle, isInProgress = inProgress).also { it.action = actionListener }
        } else row }
    }

    /**
     * Resets to spacer rows before each fetch. mapNotNull drops unknown item types and users whose
     * conversion failed, while a NullBlockedUserDomainModel becomes a title row with the body
     * text.
     */
    fun loadBlockedUsers() {
        blockedUsersLiveData.value = emptyItems
        disposables.add(listBlockedUsersUseCase.fetchBlockedUsers()
            .map { it.items.mapNotNull {
                when (it) {
                    is BlockedUserDomainModel -> it.toBlockedUser()
                    is NullBlockedUserDomainModel -> TitleRow(blockListBody)
                    else -> null
                }}}
            .subscribe({
                blockedUsersLiveData.value = it
            }, {
                AppLog.logException(it)
                errorMapper.addError(ErrorMapper().toErrorModel(it)).loadNextErrorEvent()
                blockedUsersLiveData.value = placeholderItems
            })
        )
    }

    /**
     * A failing conversion is logged and yields null, so one bad item drops only its own row. A
     * missing name falls back to the shared someone string, and listed users start with an unblock
     * action.
     */
    private fun BlockedUserDomainModel.toBlockedUser() = try {
         BlockedUserUiModel(
             id = id,
             avatar = avatarHref?.let { Uri.parse(it) },
             name = name ?: someoneName,
             buttonTitle = unblockTitle
         ).also {
             it.action = { unblockUser(it) }
         }
    } catch (e: Throwable) {
        AppLog.logException(e)
        null
    }

    /**
     * Clearing disposes pending requests so their callbacks stop updating the list after the view
     * model ends.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
