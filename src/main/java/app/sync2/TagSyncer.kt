/*
 * Pushes tags to the server in one of two modes, chosen in toObservable: caller-supplied drafts
 * are posted as one merged batch, or else unsynced DbTag rows are read from the local database and
 * uploaded one request per row. Every upload first fetches the user profile, because new tags are
 * posted to the tags link it carries. All subscriptions go into one CompositeDisposable that
 * dispose() cancels. The row handlers write sync state and self links back to DbTag and post
 * TagUploadedEvent on the EventBus. A 409 on a new post starts a lookup of the existing server
 * tag, which is then re-posted.
 */
package app.sync2

import com.activeandroid.query.Delete
import com.activeandroid.query.Select
import com.ralnoto.tracker.legacy.model.beans.Link
import com.ralnoto.tracker.legacy.model.beans.ObjectKind
import com.ralnoto.tracker.legacy.model.beans.Sharing
import com.ralnoto.tracker.legacy.model.beans.Tag
import com.ralnoto.tracker.legacy.model.beans.TagResult
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult
import com.ralnoto.tracker.legacy.model.db.DbTag
import com.ralnoto.tracker.legacy.model.db.Workout
import com.ralnoto.tracker.legacy.model.events.TagUploadedEvent
import com.ralnoto.tracker.legacy.network.service.ApiService
import com.ralnoto.tracker.legacy.network.service.TagsService
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.CollectionUtils
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.legacy.utils.LocalDataStore
import com.ralnoto.tracker.legacy.utils.RxSchedulers
import com.ralnoto.tracker.legacy.utils.SafeValues
import app.net.links.LinkParser
import app.net.links.NetworkClients
import app.net.links.getSelfLink
import app.net.links.getTagsLink
import io.reactivex.Notification
import io.reactivex.Observable
import io.reactivex.ObservableSource
import de.greenrobot.event.EventBus
import io.reactivex.disposables.CompositeDisposable
import app.tags.TagHelper
import retrofit2.HttpException

/**
 * Performs tag sync work, either with manually created tags
 * or with the ones from the DB.
 */
class TagSyncer(private val drafts: List<TagDraft>? = null) : SyncTask<Unit> {

    class TagDraft {
        @JvmField var value: String? = null
        @JvmField var radioset: String? = null
        @JvmField var entityId: String? = null
        @JvmField var entityKind: String? = null

        /**
         * Always sets valid(true), so a draft is always posted and never reaches the delete branch
         * of PostOrDeleteTagsFunction.
         */
        fun toTag(): Tag {
            val entity = Tag.Entity().apply {
                id = entityId
                kind = entityKind
            }
            return Tag.Builder().apply {
                valid(true)
                value(value)
                radioset(radioset)
                entity(entity)
            }.build()
        }

        fun setEntityId(entityId: String?) {
            this.entityId = entityId
        }

        fun setEntityKind(entityKind: String?) {
            this.entityKind = entityKind
        }

        fun setRadioset(radioset: String?) {
            this.radioset = radioset
        }

        fun setValue(value: String?) {
            this.value = value
        }
    }

    /**
     * Shared by every request this syncer starts, including conflict lookups added from
     * PostTagErrorHandler through its owner reference.
     */
    private val disposables = CompositeDisposable()

    private fun uploadDrafts() {
        drafts?.let { safeList ->
            val tags = ArrayList<Tag>()
            for (draft in safeList) {
                tags.add(draft.toTag())
            }
            if (tags.isNotEmpty()) {
                // Drafts have no DB rows, so the emitted tags are ignored and failures are only
                // logged.
                disposables.add(postTags(tags).subscribe(IgnoreTagAction, SyncErrorLogger))
            }
        }
    }

    private fun postTags(tags: List<Tag>): Observable<Tag> {
        return ApiService.getInstance().userProfile.flatMap(PostOrDeleteTagsFunction(tags))
    }

    object IgnoreTagAction : (Tag) -> Unit {
        /** Nothing to do with the uploaded draft tag. */
        override fun invoke(t: Tag) {
        }
    }

    object SyncErrorLogger : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            AppLog.logException(e)
        }
    }

    class PostOrDeleteTagsFunction(private val tags: List<Tag>) : (UserProfileResult) -> ObservableSource<out Tag> {
        override fun invoke(userProfileResult: UserProfileResult): ObservableSource<out Tag> {
            val posts = ArrayList<Observable<Tag>>()
            for (tag in tags) {
                // Valid tags are posted to the profile's tags link. Invalid tags are deleted
                // through their self link, and an invalid tag without a self link is dropped
                // without any request.
                if (tag.valid) {
                    posts.add(NetworkClients.getInstance().user.postTag(userProfileResult.links.getTagsLink(), tag))
                } else {
                    tag.links.getSelfLink()?.let { tagLink ->
                        posts.add(NetworkClients.getInstance().user.deleteTag(tagLink))
                    }
                }
            }
            // mergeDelayError runs every request and holds back errors until all have finished, so
            // one failed post does not cancel the rest.
            return Observable.mergeDelayError(posts)
        }
    }

    private fun uploadPending() {
        uploadLikeTags()
        // uploadLikeTags has only started its requests at this point, so this query reads whatever
        // Synced state the rows have right now.
        val dbTags = Select().from(DbTag::class.java).where("Synced = ?", false).execute<DbTag>()
        for (dbTag in dbTags) {
            val links = ArrayList<Link>()
            // uploadTag later uses this self link to choose between creating, updating and
            // deleting the tag.
            if (dbTag.getSelf() != null) {
                links.add(Link.Builder().href(LinkParser.withBaseUrl(dbTag.getSelf())).rel("self").build())
            }
            // Rows on local entities are uploaded only if resolveMoveTag can point them at a
            // server id. Otherwise they are skipped and stay unsynced for a later pass, unless
            // resolveMoveTag deleted them.
            if (dbTag.isLocalEntity && !resolveMoveTag(dbTag)) {
                continue
            }
            val tag = Tag.Builder()
                    .entity(dbTag.getEntityId(), dbTag.getEntityKind())
                    .radioset(dbTag.getGroup())
                    .value(dbTag.getValue())
                    .valid(dbTag.getValid())
                    .links(links)
                    .build()
            // Like tags are always sent with public sharing.
            if (TagHelper.isLikeTag(tag)) {
                tag.sharing = Sharing.Builder()
                    .thePublic(true)
                    .build()
            }
            disposables.add(uploadTag(tag).subscribe(TagUploadSuccessHandler(dbTag), TagUploadErrorHandler(dbTag)))
        }
        // Runs right after the requests are subscribed, not after they finish.
        deleteSyncedTags()
    }

    /**
     * If we have a pending tag associated with a move which has no server id then
     * check again if the move was synced. If not leave this tag.
     */
    private fun resolveMoveTag(dbTag: DbTag): Boolean {
        // Only MOVE tags can be resolved; any other kind returns false. A missing or invalid
        // workout deletes the tag, and a workout whose fenveriaId is still empty leaves it
        // pending. Otherwise the tag gets the server id, is marked non-local and saved, and true
        // is returned.
        if (ObjectKind.MOVE.getKind() == dbTag.getEntityKind()) {
            val workout: Workout? = Select().from(Workout::class.java).where("_id = ?", dbTag.getEntityId()).executeSingle<Workout>()
            if (workout == null || !workout.getValid()) {
                dbTag.delete()
            } else if (workout.fenveriaId.isNotEmpty()) {
                dbTag.setEntityId(workout.fenveriaId).setLocalEntity(false).save()
                return true
            }
        }
        return false
    }

    private fun uploadTag(tag: Tag): Observable<Tag> {
        val selfLink = tag.links.getSelfLink()
        return ApiService.getInstance().userProfile.flatMap(PostTagFunction(tag, selfLink, this))
    }

    class PostTagFunction(private val tag: Tag, private val selfLink: String?, private val owner: TagSyncer) : (UserProfileResult) -> ObservableSource<out Tag> {
        override fun invoke(userProfileResult: UserProfileResult): ObservableSource<out Tag> {
            // With a self link, a valid tag is posted as "{}" to that link and an invalid tag is
            // deleted. Without one, a valid tag is posted as new; an invalid tag is emitted
            // unchanged, so TagUploadSuccessHandler marks the row synced with no network call.
            if (tag.valid) {
                if (selfLink.isNullOrEmpty()) {
                    return NetworkClients.getInstance().user.postTag(userProfileResult.links.getTagsLink(), tag)
                        .doOnEach(PostedTagLogger)
                        .doOnError(PostTagErrorHandler(tag, owner))
                } else {
                    return NetworkClients.getInstance().user.postTag(selfLink, "{}")
                }
            } else if (!selfLink.isNullOrEmpty()) {
                return NetworkClients.getInstance().user.deleteTag(selfLink)
            }
            return Observable.just(tag)
        }
    }

    object PostedTagLogger : (Notification<Tag>) -> Unit {
        override fun invoke(tagNotification: Notification<Tag>) {
            // doOnEach also fires for error and completion, where value is null, so those lines
            // log "null".
            AppLog.logInfo("tag is posted " + tagNotification.value?.radioset)
        }
    }

    class PostTagErrorHandler(private val tag: Tag, private val owner: TagSyncer) : (Throwable) -> Unit {
        /**
         * The lookup is a separate subscription. The 409 itself still reaches
         * TagUploadErrorHandler, which marks the row synced because it is an HttpException.
         */
        override fun invoke(throwable: Throwable) {
            AppLog.logInfo("tag is error $throwable")
            // A 409 triggers the conflict lookup, which is subscribed and tracked with the
            // syncer's other requests.
            if (throwable is HttpException && 409 == throwable.code()) {
                // resolve conflict 409
                tag.getEntity()?.let { entity -> owner.disposables.add(owner.resolveConflict(throwable, entity, tag.radioset).subscribe(IgnoreTagAction, SyncErrorLogger)) }
            }
        }
    }

    /**
     * Fetches existing like tags for the same entity id, kind and radioset, so that
     * FallbackTagFetcher can re-post the server copy.
     */
    private fun resolveConflict(throwable: Throwable, entity: Tag.Entity, radioSet: String): Observable<out Tag> {
        return with(entity) {
            TagsService.getInstance().getLikeTags(id, kind, true, false, radioSet)
                .flatMap(FallbackTagFetcher(throwable))
        }
    }

    class FallbackTagFetcher(private val throwable: Throwable) : (TagResult?) -> ObservableSource<out Tag> {
        override fun invoke(t: TagResult?): ObservableSource<out Tag> {
            val tagResult = t
            // Only the first returned tag is used. With no match, the original 409 is re-emitted
            // and then logged by SyncErrorLogger.
            val tag = tagResult?.data?.firstOrNull()
            return tag?.let { safeTag ->
                NetworkClients.getInstance().user.postTag(safeTag.links.getSelfLink(), "{}")
            } ?: kotlin.run {
                Observable.error<Tag>(throwable)
            }
        }
    }

    private class TagUploadSuccessHandler internal constructor(private val dbTag: DbTag) : (Tag?) -> Unit {

        /**
         * The row is marked synced even when tag is null, and its self value is replaced only when
         * a tag was returned.
         */
        internal fun onUploaded(tag: Tag?) {
            dbTag.setSynced(true)
            tag?.let {
                dbTag.setSelf(it.links.getSelfLink())
            }
            dbTag.saveWithoutNotifyingContentResolver()

            // propagate event
            EventBus.getDefault().post(TagUploadedEvent(dbTag))
        }

        override fun invoke(tag: Tag?) {
            // let is called without a safe call, so onUploaded also runs for a null tag.
            tag.let {
                onUploaded(it)
            }
        }
    }

    private class TagUploadErrorHandler internal constructor(private val dbTag: DbTag) : (Throwable) -> Unit {

        override fun invoke(throwable: Throwable) {
            AppLog.logException(throwable)

            // HTTP errors mark the row synced, so the next pass does not retry it. Any other error
            // leaves it unsynced for a retry, and the event carries the throwable.
            if (throwable is HttpException) {
                // HTTP errors are not retried, the tag is marked as synced
                dbTag.setSynced(true).saveWithoutNotifyingContentResolver()

                // propagate event
                EventBus.getDefault().post(TagUploadedEvent(dbTag))
            } else {
                // propagate event
                EventBus.getDefault().post(TagUploadedEvent(dbTag, throwable))
            }
        }
    }

    private fun uploadLikeTags() {
        // Selects unsynced, valid like tags whose entities already exist on the server, so no id
        // resolution is needed.
        val dbTagSelect = Select().from(DbTag::class.java).where("Synced = ?", false).and("Valid= ?", true).and("TagValue= ?", Tag.LIKE_VALUE).and("LocalEntity = ?", false)

        val tags = dbTagSelect.execute<DbTag>()
        // Each chunk becomes one lookup request. For example, 120 rows give three requests of 50,
        // 50 and 20 tags.
        val chunks = CollectionUtils.chunk(tags, 50)
        for (chunk in chunks) {
            val ids = ArrayList<String?>()
            val kinds = ArrayList<String?>()
            val sets = ArrayList<String?>()
            val dbTagsMap = LinkedHashMap<String, DbTag>()
            chunk.forEach { dbTag ->
                ids.add(dbTag.getEntityId())
                kinds.add(dbTag.getEntityKind())
                sets.add(dbTag.getGroup())
                // The key is entity id, kind and group joined with no separator. TagResultHandler
                // rebuilds the same key from each response tag, and a later row with the same key
                // replaces the earlier one.
                dbTagsMap[dbTag.getEntityId() + dbTag.getEntityKind() + dbTag.getGroup()] = dbTag
            }
            disposables.add(TagsService.getInstance()
                .getLikeTags(RxSchedulers.joinIds(ids),
                    RxSchedulers.joinIds(kinds),
                    true,
                    false,
                    RxSchedulers.joinIds(sets))
                .subscribe(TagResultHandler(dbTagsMap), ThrowableLogger))
        }
    }

    /**
     * Stores the response of all tags in a [TagResult] in the DB.
     */
    class TagResultHandler(private val dbTagsMap: Map<String, DbTag>) : (TagResult) -> Unit {
        override fun invoke(t: TagResult) {
            val tagResponses = t
            // saveModels receives a lambda that builds the list of updated rows.
            LocalDataStore.saveModels { toDbTags(tagResponses, dbTagsMap) }
        }

        companion object {

            private fun toDbTags(tagResponses: TagResult, dbTagsMap: Map<String, DbTag>): List<DbTag> {
                val dbTags = ArrayList<DbTag>()

                tagResponses.data?.let { tags ->
                    for (tag in tags) {
                        // Response tags with no matching local row are ignored.
                        val dbTag = dbTagsMap[tag.entity.id + tag.entity.kind + tag.radioset]
                        if (dbTag != null) {
                            dbTag.setSelf(tag.links.getSelfLink())
                            // A missing valid flag counts as true. A tag the server reports as
                            // invalid gets its self link but stays unsynced, so uploadPending
                            // later posts "{}" to that link.
                            if (SafeValues.booleanOrDefault(tag.getValid(), true)) {
                                dbTag.setSynced(true)
                            }
                            dbTags.add(dbTag)
                        }
                    }
                }
                return dbTags
            }
        }
    }

    private fun deleteSyncedTags() {
        // Synced rows whose Timestamp is more than three days old are removed.
        val timestamp = DateUtils2.getDaysAgoMillis(3)
        Delete().from(DbTag::class.java).where("Synced = ?", true).and("Timestamp < ?", timestamp.toString()).execute<DbTag>()
    }

    object ThrowableLogger : (Throwable) -> Unit {
        override fun invoke(t: Throwable) {
            AppLog.logException(t)
        }
    }

    override fun toObservable(): Observable<Unit> {
        return Observable.fromCallable {
            // The class-level lock keeps two syncers from building requests at once. It is held
            // only while this block runs, so handlers that fire after the subscriptions return run
            // without it.
            synchronized(TagSyncer::class.java) {
                // A non-empty draft list replaces the pending pass, so DB rows are not touched in
                // that run.
                if (!drafts.isNullOrEmpty()) {
                uploadDrafts() } else {
                    uploadPending()
                }
            }
        }
    }

    fun dispose() {
        // A disposed CompositeDisposable also disposes anything added later, including late
        // conflict lookups, so this instance cannot start new requests.
        disposables.dispose()
    }
}
