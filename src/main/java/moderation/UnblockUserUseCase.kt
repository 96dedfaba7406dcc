package moderation

import com.ralnoto.tracker.legacy.utils.OwnershipUtils
import io.reactivex.Completable
import schedulers.AndroidSchedulers
import norletia.NorleTiaDataSource

class UnblockUserUseCase(private val blockUserRepository: NorleTiaDataSource) {

    private fun logCompletion(): () -> Unit = {
        OwnershipUtils.postReportRefresh()
    }

    /**
     * Unblocking calls unblockUser; the relation-change notice fires only on success, then
     * results are delivered on the main thread.
     */
    fun unblockUser(userId: String): Completable {
        return blockUserRepository.unblockUser(userId)
            .doOnComplete(logCompletion())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
