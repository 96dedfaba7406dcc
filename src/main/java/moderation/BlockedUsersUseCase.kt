package moderation

import domain.DomainModelCollection
import io.reactivex.Single
import schedulers.AndroidSchedulers
import norletia.NorleTiaDataSource

class BlockedUsersUseCase(private val blockUserRepository: NorleTiaDataSource) {

    /**
     * Fetches the blocked users collection from getBlockedUsers and delivers the single result on
     * the main thread.
     */
    fun fetchBlockedUsers(): Single<DomainModelCollection> {
        return blockUserRepository.getBlockedUsers()
            .observeOn(AndroidSchedulers.mainThread())
    }
}
