/*
 * Declares the complaint, block and unfriend operations as Completables, so callers learn only
 * success or error, with no result value.
 */
package complaint.api

import app.blockeduser.BlockedActionType
import com.ralnoto.tracker.shared.network.features.complaint.models.BlockUserEntityModel
import com.ralnoto.tracker.shared.network.models.UserModel
import io.reactivex.Completable

interface ComplaintRepository {
    fun postComplaint(id: String, kind: BlockedActionType): Completable
    fun postBlockedUsers(userModel: UserModel, blockList: List<BlockUserEntityModel>): Completable
    fun unfriendUser(userModel: UserModel, unfriendUserId: String) : Completable
}
