/*
 * Implements the complaint operations over Retrofit services by following hypermedia links. Each
 * call finds a link by relation name in a model's links, strips the base URL and passes the
 * remaining path to a service method. Services are fetched through getOrCreateService on every
 * call. postComplaint loads the root and then the current user to reach the complaints link; the
 * other two methods start from a user model the caller supplies.
 */
package complaint.api

import app.blockeduser.BlockedActionType
import links.LinkUtils
import app.net.links.LinkParser
import app.di4.RetrofitServices
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.shared.network.features.complaint.ComplaintRetrofitService
import com.ralnoto.tracker.shared.network.features.complaint.models.BlockUserEntityModel
import com.ralnoto.tracker.shared.network.features.complaint.models.BlockedUsersListRequestBodyModel
import com.ralnoto.tracker.shared.network.features.complaint.models.ComplaintEntityModel
import com.ralnoto.tracker.shared.network.features.complaint.models.ComplaintRequestBodyModel
import com.ralnoto.tracker.shared.network.models.RootModel
import com.ralnoto.tracker.shared.network.models.UserModel
import com.ralnoto.tracker.shared.network.services.interfaces.GeneralRetrofitService
import com.ralnoto.tracker.shared.network.services.interfaces.RootRetrofitService
import io.reactivex.Completable

class RetrofitComplaintRepository(
    val retrofitServices: RetrofitServices
) : ComplaintRepository {
    /**
     * Maps each action type to the kind string sent in the complaint body. The when has no else
     * branch, so adding an enum value stops compilation until it is mapped here.
     */
    private fun reasonToString(reason: BlockedActionType) = when (reason) {
        BlockedActionType.CHALLENGE -> "challenge"
        BlockedActionType.COMMENT -> "comment"
        BlockedActionType.MEDIUM -> "medium"
        BlockedActionType.MOVE -> "move"
    }

    /**
     * Runs three requests in order: the root, then the user from the root's user link, then the
     * complaint post to that user's complaints link. An error at any step ends the Completable
     * with that error.
     */
    override fun postComplaint(id: String, kind: BlockedActionType): Completable =
        retrofitServices.getOrCreateService(RootRetrofitService::class)
            .getRoot(2).flatMap { rootModel: RootModel ->
                retrofitServices.getOrCreateService(GeneralRetrofitService::class)
                    .getUser(
                        LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(rootModel.links, "http://fenveria.com/rels#user"))
                    )
            }
            .flatMapCompletable { userModel: UserModel ->
                retrofitServices.getOrCreateService(ComplaintRetrofitService::class)
                    .postComplaint(
                        LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(userModel.links, "http://fenveria.com/rels#complaints")),
                        ComplaintRequestBodyModel(ComplaintEntityModel(id, reasonToString(kind)))
                    )
            }

    override fun postBlockedUsers(userModel: UserModel, blockList: List<BlockUserEntityModel>): Completable {
        val complaintRetrofitService = retrofitServices.getOrCreateService(ComplaintRetrofitService::class)
        // Posts to the user's self link, with the whole block list sent in one request body.
        val link = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(userModel.links, "self"))
        val requestBody = BlockedUsersListRequestBodyModel(blockList)
        return complaintRetrofitService.postBlockedUsersList(link, requestBody)
    }

    override fun unfriendUser(userModel: UserModel, unfriendUserId: String): Completable {
        // Looks up leaders by passing the given id as the leaderIds query value, then deletes the
        // relation link of the first leader returned.
        return retrofitServices.getOrCreateService(ComplaintRetrofitService::class)
            .getUserLeaders(LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(userModel.links, "http://fenveria.com/rels#leaders")),
                mapOf("leaderIds" to unfriendUserId)).flatMapCompletable { userLeadersList ->
                val leader = userLeadersList.data.firstOrNull()
                leader?.let {
                    val relationService = retrofitServices.getOrCreateService(ComplaintRetrofitService::class)
                    LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(leader.links, "http://fenveria.com/rels#relation")).let {
                        relationService.deleteRelation(it)
                    }
                } ?: run {
                    AppLog.logException(Exception("Friendship relation does not exist"))
                    Completable.complete()
                }
            }
    }
}
