/*
 * The invite chain runs strictly in order: post the circle, post one permission per user, post the
 * message comment, record the invitees, upload the invite tags, then post an EventBus event. An
 * error at any step stops all later steps. The companion map keeps invited users per challenge in
 * process memory, shared by every instance.
 */
package app.sync2

import com.ralnoto.tracker.legacy.model.beans.Circle
import com.ralnoto.tracker.legacy.model.beans.Comment
import com.ralnoto.tracker.legacy.model.beans.ObjectKind
import com.ralnoto.tracker.legacy.model.beans.Permission
import com.ralnoto.tracker.legacy.model.beans.Recipient
import com.ralnoto.tracker.legacy.model.beans.Sharing
import com.ralnoto.tracker.legacy.model.beans.Tag
import com.ralnoto.tracker.legacy.model.events.InviteFriendsCompleteEvent
import com.ralnoto.tracker.legacy.network.service.ApiService
import com.ralnoto.tracker.legacy.utils.DateUtils2
import io.reactivex.Observable
import de.greenrobot.event.EventBus

/**
 * Creates the circle, grants the invited users permissions, posts the message and uploads the invite tags.
 */
class CircleInviteSync(
    private val circleName: String,
    private val userIds: List<String>,
    private val messageText: String,
    private val challengeId: String
) : SyncTask<Unit> {

    /**
     * Builds one draft per user id, in list order, so duplicate ids give duplicate drafts and an
     * empty list gives none. For example, ["a","b"] with challenge "c1" gives two INVITE drafts
     * with values a and b, both with entityId c1.
     */
    private fun buildInvites(
        userIds: List<String>,
        challengeId: String
    ): List<TagSyncer.TagDraft> =
        userIds.map { userId ->
            TagSyncer.TagDraft().apply {
                value = userId
                radioset = Tag.INVITE
                entityId = challengeId
                entityKind = ObjectKind.CHALLENGE.kind
            }
        }

    companion object {
        /**
         * This map is neither synchronized nor persisted, and entries are only ever added to it.
         */
        private val invitedUsersByChallenge = mutableMapOf<String, MutableSet<String>>()

        @JvmStatic
        fun registerInvites(challengeId: String, userIds: List<String>) {
            // The first call for a challenge creates its set, and the set collapses repeats:
            // registering [u1,u2] and then [u2,u3] leaves {u1,u2,u3}.
            val current = invitedUsersByChallenge.getOrPut(challengeId) {
                mutableSetOf()
            }
            current.addAll(userIds)
        }

        @JvmStatic
        fun getInvitedUsers(challengeId: String): Set<String>? {
            return invitedUsersByChallenge[challengeId]
        }
    }

    private fun uploadInvite(): Observable<Unit> {
        // A single Sharing with user set to true is reused for the circle, every permission and
        // the comment.
        val sharing = Sharing.Builder().user(true).build()

        return ApiService.getInstance()
            .postCircle(
                Circle.Builder()
                    .name(circleName)
                    .relation("manual")
                    .sharing(sharing)
                    .isPublic(false)
                    .build()
            ).flatMap { circle ->
                val allInviteRequests = userIds.map { userId ->
                    val permission = Permission.DatumBuilder()
                        .recipient(
                            Recipient.RecipientBuilder()
                                .id(userId)
                                .kind("user")
                                .build()
                        )
                        .role(Permission.RoleWithCircleAccess.Root.getKey())
                        .sharing(sharing)
                        .build()

                    // The permission requests are built eagerly, and merge subscribes to all of
                    // them at once, so their completion order is undefined.
                    ApiService.getInstance().postPermissionForCircle(circle, permission)
                }
                // toList waits until every permission request has completed before the circle is
                // passed on. With no user ids, merge completes at once and the chain still
                // continues.
                Observable.merge(allInviteRequests)
                    .toList().toObservable().flatMap {
                        Observable.just(circle)
                    }
            }.flatMap { circle ->
                val comment = Comment.DatumBuilder()
                    .time(DateUtils2.getNowIsoString())
                    .text(messageText)
                    .sharing(sharing)
                    .build()
                ApiService.getInstance().postCircleComment(circle, comment)
            }.flatMap {
                // Invitees are recorded only after the comment post succeeds, but before the tag
                // upload, so they stay recorded even if that upload fails.
                registerInvites(challengeId, userIds)

                TagSyncer(buildInvites(userIds, challengeId)).toObservable()
            }.map {
                // One event is posted for each item the tag upload emits, so none is posted if it
                // emits nothing. The event gets its own copy of userIds.
                EventBus.getDefault().post(InviteFriendsCompleteEvent(challengeId, ArrayList(userIds), null))
            }
    }

    override fun toObservable(): Observable<Unit> {
        return uploadInvite()
    }
}
