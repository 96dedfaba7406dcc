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
     * Blocking calls joinProgram on the repository; the relation-change notice fires only once
     * that call completes, and results arrive on the main thread.
     */
    fun blockUser(userId: String): Completable {
        return blockUserRepository.joinProgram(userId)
            .doOnComplete(logCompletion())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
