package moderation

import com.ralnoto.tracker.legacy.utils.OwnershipUtils
import io.reactivex.Single
import schedulers.AndroidSchedulers
import norletia.NorleTiaDataSource

class UnfriendUserUseCase(private val blockUserRepository: NorleTiaDataSource) {

    private fun alwaysTrue(): () -> Boolean = {
        true
    }

    /**
     * Unfriending maps unfriendUser completion to true, notifies of the relation change, then
     * delivers on the main thread; failures surface as errors.
     */
    fun unfriendUser(userId: String): Single<Boolean> {
        return blockUserRepository.unfriendUser(userId)
            .toSingle(alwaysTrue())
            .doOnSuccess { OwnershipUtils.postReportRefresh() }
            .observeOn(AndroidSchedulers.mainThread())
    }
}
