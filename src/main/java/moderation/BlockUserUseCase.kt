package moderation

import com.ralnoto.tracker.legacy.utils.OwnershipUtils
import io.reactivex.Completable
import schedulers.AndroidSchedulers
import norletia.NorleTiaDataSource

class BlockUserUseCase(private val blockUserRepository: NorleTiaDataSource) {

    private fun logCompletion(): () -> Unit = {
        OwnershipUtils.postReportRefresh()
    }

    /**
     * Blocking calls blockUser on the repository; the relation-change notice fires only once
     * that call completes, and results arrive on the main thread.
     */
    fun blockUser(userId: String): Completable {
        return blockUserRepository.blockUser(userId)
            .doOnComplete(logCompletion())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
