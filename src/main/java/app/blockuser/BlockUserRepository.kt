/*
 * Manages the current user's friendships and block list. Each operation first fetches the current
 * user with getUser(true) and then chains a lookup or write on that user model. blockUser
 * unfriends the target and then posts the block list, while unblockUser only posts the list. Both
 * post the whole list, rebuilt by buildBlockedEntities from the fetched user's blocked entries.
 * getBlockedUsers turns the blocked ids into full users, maps them to domain models sorted by
 * name, and puts a NullBlockedUserDomainModel entry in front.
 */
package app.blockuser

import androidx.annotation.VisibleForTesting
import api2.UserService
import app.blockeduser.BlockedUserDomainModel
import app.blockeduser.NullBlockedUserDomainModel
import com.ralnoto.tracker.shared.network.features.complaint.models.BlockUserEntityModel
import com.ralnoto.tracker.shared.network.models.FormatType
import com.ralnoto.tracker.shared.network.models.MediumType
import com.ralnoto.tracker.shared.network.models.UserModel
import complaint.api.ComplaintRepository as ComplaintDataSource
import domain.DomainModel
import domain.DomainModelCollection
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import norletia.NorleTiaDataSource

class BlockUserRepository(
    private val complaintDataSource: ComplaintDataSource,
    private val userDataSource: UserService
) : NorleTiaDataSource {

    /**
     * Passes the freshly fetched user model together with the target id to the complaint source.
     * Subscription happens on the io scheduler.
     */
    override fun unfriendUser(unfriendUserId: String): Completable {
        return userDataSource.getUser(true)
            .flatMapCompletable { userModel ->
                complaintDataSource.unfriendUser(userModel, unfriendUserId)
            }
            .subscribeOn(Schedulers.io())
    }

    override fun getBlockedUsers(): Single<DomainModelCollection> {
        return userDataSource.getUser(true)
            .flatMap { userModel ->
                val userIds = userModel.blocked?.mapNotNull { it.id } ?: emptyList()
                userDataSource.getUsers(userIds)
            }
            .map(ParticipantMapper)
            .map(ParticipantsBatchMapper)
            .subscribeOn(Schedulers.io())
    }

    override fun blockUser(blockUserId: String): Completable {
        return userDataSource.getUser(true)
            .flatMapCompletable { userModel ->
                complaintDataSource.unfriendUser(userModel, blockUserId)
                    .andThen(
                        complaintDataSource.postBlockedUsers(
                            userModel,
                            buildBlockedEntities(blockUserId, userModel.blocked ?: emptyList(), true)
                        )
                    )
            }
            .subscribeOn(Schedulers.single())
    }

    override fun unblockUser(unblockUserId: String): Completable {
        return userDataSource.getUser(true)
            .flatMapCompletable { userModel ->
                complaintDataSource.postBlockedUsers(
                    userModel,
                    buildBlockedEntities(unblockUserId, userModel.blocked ?: emptyList(), false)
                )
            }
            .subscribeOn(Schedulers.single())
    }

    /**
     * Keeps every entry whose id is non-null, differs from userId and whose kind is "user", then
     * appends userId only when blocking. Dropping userId first means blocking an id that is
     * already listed does not duplicate it. Example: entries a(user), b(user), c(other kind);
     * blocking b gives [a, b] and unblocking a gives [b].
     */
    @VisibleForTesting
    fun buildBlockedEntities(
        userId: String,
        originalBlockedList: List<UserModel>,
        isBlocking: Boolean
    ): List<BlockUserEntityModel> {
        return originalBlockedList.mapNotNull { userModel ->
            userModel.id.takeIf { it != null && it != userId && userModel.kind == "user" }
                ?.let { BlockUserEntityModel(it) }
        }.let { list ->
            if (isBlocking) list + BlockUserEntityModel(userId) else list
        }
    }

    private object ParticipantMapper : (List<UserModel>) -> List<BlockedUserDomainModel> {
        override fun invoke(usersList: List<UserModel>): List<BlockedUserDomainModel> {
            // Users without an id are dropped. imageUrl is the href of the first IMAGE_TYPE format
            // inside the first PROFILE_TYPE medium, or null if either is missing.
            return usersList.mapNotNull { userModel ->
                val imageUrl = userModel.media?.find { it?.type == MediumType.PROFILE_TYPE.typeName }
                    ?.formats?.find { it?.type == FormatType.IMAGE_TYPE.typeName }?.href

                userModel.id?.let { id ->
                    BlockedUserDomainModel(
                        id,
                        imageUrl,
                        userModel.name?.displayName
                    )
                }
            }.sortedWith(KeyComparator())
        }

        class KeyComparator : Comparator<BlockedUserDomainModel> {
            override fun compare(o: BlockedUserDomainModel, o1: BlockedUserDomainModel): Int {
                // compareValues orders null names before any non-null name.
                return compareValues(o.name, o1.name)
            }
        }
    }

    private object ParticipantsBatchMapper : (List<BlockedUserDomainModel>) -> DomainModelCollection {
        override fun invoke(blockedUsers: List<BlockedUserDomainModel>): DomainModelCollection {
            // The placeholder always comes first, so the collection holds one more item than there
            // are blocked users, and exactly one item when none are blocked.
            val items = arrayOf<DomainModel>(NullBlockedUserDomainModel(), *blockedUsers.toTypedArray())
            return DomainModelCollection(*items)
        }
    }
}
