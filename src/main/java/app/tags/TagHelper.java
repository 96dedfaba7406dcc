/*
 * Tracks and displays like reactions on entities identified by an id and kind pair. Reactive
 * pipelines chain TagsService calls (aggregate count, then the current user's likes, then the
 * latest like) into one mutable AnalysisResult, and may resolve a profile through ApiService to
 * build a label. Local toggles are written as ActiveAndroid DbTag rows marked unsynced, after
 * which an upload task is scheduled and TagSyncer is run; updateLikeViews dims the icon and count
 * while such a row is pending. Batch helpers put lists of AnalysisResult onto an AnalysisSource
 * target, and applyProfiles later turns liker ids into labels.
 */
package app.tags;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.activeandroid.Model;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.ralnoto.tracker.legacy.activities.WorkoutDetailsActivity;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.beans.Count;
import com.ralnoto.tracker.legacy.model.beans.Medium;
import com.ralnoto.tracker.legacy.model.beans.Name;
import com.ralnoto.tracker.legacy.model.beans.Subject;
import com.ralnoto.tracker.legacy.model.beans.Tag;
import com.ralnoto.tracker.legacy.model.beans.TagResult;
import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfilesResult;
import com.ralnoto.tracker.legacy.model.db.DbTag;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.network.service.TagsService;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.DeviceUtils;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import app.analytics.events.UserActionType;
import app.net.links.LinkParser;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sync.SyncScheduler;

import app.sync2.TagSyncer;

import app.util.TaskNames;

import resources.AttrIds;
import app.resources.DrawableIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

public class TagHelper {
    /**
     * True only when both hold: the radioset is the reaction or the social group, and the value
     * equals the like value; a reaction tag with any other value gives false.
     */
    public static boolean isLikeTag(@NonNull Tag tag) {
        return (Tag.REACTION.equals(tag.getRadioset()) || Tag.SOCIAL.equals(tag.getRadioset())) && (Tag.LIKE_VALUE.equals(tag.getValue()));
    }

    /**
     * Observable.create defers the database read until subscription, so each subscriber gets a
     * fresh read; emitState sends exactly one state and then completes, or sends the error.
     */
    public static Observable<AnalysisResult> observeState(@Nullable String entityId, @Nullable String entityKind) {
        return Observable.create(emitter -> emitState(entityId, entityKind, emitter));
    }

    @NonNull
    public static AnalysisResult createState(@Nullable String entityId, @Nullable String entityKind) {
        // The state keeps its AnalysisResult defaults unless a row flagged as a local entity
        // exists in the reaction group, in which case its valid flag becomes liked. A null id or
        // kind gives the defaults because findLocalTag returns null.
        AnalysisResult state = new AnalysisResult(entityId, entityKind);
        DbTag tag = findLocalTag(entityId, entityKind, Tag.REACTION);
        if (tag != null) {
            state.liked = tag.getValid();
        }
        return state;
    }

    @NonNull
    public static AnalysisResult lookup(@NonNull Map<String, AnalysisResult> cache, @Nullable String entityId, @Nullable String entityKind) {
        // Uses the same key scheme as makeKey, so entries must have been stored under makeKey; an
        // absent key returns whatever the map returns for it.
        String key = makeKey(entityId, entityKind);
        return cache.get(key);
    }

    // Cache key for an entity's like state.
    @NonNull
    public static String makeKey(@Nullable String entityId, @Nullable String entityKind) {
        // Plain concatenation with no separator: ("ab", "c") and ("a", "bc") both give "abc", and
        // a null part becomes the text null, so (null, "post") gives "nullpost".
        return entityId + entityKind;
    }

    @Nullable
    private static DbTag findLocalTag(@Nullable String entityId, @Nullable String entityKind, @Nullable String tagGroup) {
        // Both id and kind are required; tagGroup may be null and is passed to the query as is.
        // executeSingle yields the first matching row or null.
        if (entityId != null && entityKind != null) {
            return new Select().from(DbTag.class).where("EntityId = ?", entityId).and("EntityKind = ?", entityKind).and("TagGroup = ?", tagGroup).and("LocalEntity = ?", true).executeSingle();
        }
        return null;
    }

    public static Observable<AnalysisResult> observeTags(String entityId, String entityKind, String tagGroup) {
        // One state object is captured and mutated by every lambda below. takeWhile ends the
        // stream at the first null or non-positive count, so for an entity with no likes nothing
        // flows on and last(state) emits the untouched state. Otherwise getUserLikes lets markSelf
        // set liked and selfLink, then getLatestLike supplies the liker id.
        AnalysisResult state = new AnalysisResult(entityId, entityKind);
        return TagsService.getInstance()
                .getLikeCounts(entityId, entityKind, tagGroup)
                .takeWhile(count -> count != null && SafeValues.intOrDefault(count.getCount(), 0) > 0)
                .flatMap(count -> {
                    state.count = SafeValues.intOrDefault(count.getCount(), 0);
                    return TagsService.getInstance().getUserLikes(entityId, entityKind, tagGroup);
                })
                .flatMap(tagResult -> {
                    if(tagResult != null) {
                        markSelf(state, tagResult);
                    }
                    return TagsService.getInstance().getLatestLike(entityId, entityKind, tagGroup);
                })
                .flatMap(tagResult -> {
                    // Only the first tag of the latest-like result is read; unlike
                    // observeTagState, no label is built here.
                    Tag tag = SafeValues.firstOrDefault(tagResult.getData(), null);
                    if (tag != null) {
                        Subject subject = tag.getSubject();
                        if (subject != null) {
                            String userId = subject.getId();
                            if (userId != null && Subject.Kind.USER.getKind().equals(subject.getKind())) {
                                state.likerId = userId;
                            }
                        }
                    }
                    return Observable.just(state);
                })
                .last(state)
                .toObservable();
    }

    private static void emitState(@Nullable String entityId, @Nullable String entityKind, ObservableEmitter<AnalysisResult> emitter) {
        try {
            // onComplete is reached only after a successful onNext; a failing query goes to
            // onError and returns, so the stream never completes after an error.
            emitter.onNext(createState(entityId, entityKind));
        } catch (Throwable e) {
            emitter.onError(e);
            return;
        }
        emitter.onComplete();
    }

    @NonNull
    public static Observable<AnalysisResult> observeReaction(Context context, String entityId, String entityKind) {
        return observeTagState(context, entityId, entityKind, Tag.REACTION);
    }

    @NonNull
    public static Observable<AnalysisResult> observeTagState(Context context, String entityId, String entityKind, @NonNull String group) {
        // The label ends up in one of three ways: the "you" wording when the latest liker is the
        // current user, the liker's display name when the profile loads, or the anonymous string
        // when the name is empty or the profile request fails.
        AnalysisResult state = new AnalysisResult(entityId, entityKind);
        int resId = StringIds.anonymous_user;
        return TagsService.getInstance()
                .getLikeCounts(entityId, entityKind, group)
                .takeWhile(count ->
                        count != null && SafeValues.intOrDefault(count.getCount(), 0) > 0
                )
                .flatMap(count -> {
                    state.count = SafeValues.intOrDefault(count.getCount(), 0);
                    return TagsService.getInstance().getUserLikes(entityId, entityKind, group);
                })
                .flatMap(tagResult -> {
                    if(tagResult != null) {
                        markSelf(state, tagResult);
                    }
                    return TagsService.getInstance().getLatestLike(entityId, entityKind, group);
                })
                .flatMap(tagResult -> {
                    Tag tag = SafeValues.firstOrDefault(tagResult.getData(), null);
                    if (tag != null) {
                        Subject subject = tag.getSubject();
                        if (subject != null) {
                            String userId = subject.getId();
                            String myId = LocalDataStore.getCurrentUserId();
                            if (userId != null && Subject.Kind.USER.getKind().equals(subject.getKind())) {
                                state.likerId = userId;
                                // When the current user is the latest liker, the label is set here
                                // and an empty optional is passed on; the map step below then
                                // keeps it, because it only fills an empty label.
                                if (userId.equals(myId)) {
                                    state.label = formatLikeCount(context, state.count);
                                    return Observable.just(new OptionalValue<UserProfileResult>());
                                }
                                // A failed profile request is replaced by a built profile whose
                                // first name is the anonymous string, so the pipeline still
                                // reaches the map step instead of ending in an error.
                                return ApiService.getInstance()
                                        .getProfile(userId)
                                        .map(OptionalValue::new)
                                        .onErrorResumeNext(Observable.just(new UserProfileResult.UserProfileResultBuilder()
                                                .name(new Name.Builder()
                                                        .firstName(context.getString(resId))
                                                        .build())
                                                .build())
                                                .map(OptionalValue::new));
                            }
                        }
                    }
                    // Reached when there is no tag, no subject, no user id, or the subject is not
                    // a user; the map step then uses the anonymous name if no label is set yet.
                    return Observable.just(new OptionalValue<UserProfileResult>());
                })
                .map(user -> {
                    // With a profile, an empty display name falls back to the anonymous string;
                    // without one, the label is only filled when still empty, which keeps the self
                    // label set above.
                    if (user.value != null) {
                        String name = user.value.getDisplayName();
                        if(SafeValues.isTextEmpty(name)) {
                            name = context.getString(resId);
                        } else {
                            name = user.value.getDisplayName();
                        }
                        state.label = formatLikeLabel(context, state.count, name);
                    } else if(TextUtils.isEmpty(state.label)) {
                        state.label = formatLikeLabel(context, state.count, context.getString(resId));
                    }
                    return state;
                })
                .last(new AnalysisResult(entityId, entityKind))
                .toObservable();
    }

    @NonNull
    public static Observable<AnalysisResult> refreshReaction(Context context, String entityId, String entityKind) {
        // The service cache for this entity's reaction group is cleared first, because
        // observeReaction builds its service requests as soon as it is called.
        TagsService.getInstance().invalidateCache(entityId, entityKind, Tag.REACTION);
        return observeReaction(context, entityId, entityKind);
    }

    @Nullable
    public static DbTag findUnsyncedReaction(@Nullable String entityId, @Nullable String entityKind) {
        return findUnsyncedTag(entityId, entityKind, Tag.REACTION);
    }

    @Nullable
    public static DbTag findUnsyncedTag(@Nullable String entityId, @Nullable String entityKind, @Nullable String tagGroup) {
        if (entityId != null && entityKind != null) {
            // Matches any row with Synced false, whether or not it is flagged as a local entity;
            // first match or null.
            return new Select().from(DbTag.class).where("EntityId = ?", entityId).and("EntityKind = ?", entityKind).and("TagGroup = ?", tagGroup).and("Synced = ?", false).executeSingle();
        }
        return null;
    }

    private static boolean hasUnsyncedLike(@Nullable String entityId, @Nullable String entityKind, @Nullable String tagGroup) {
        // Counts only unsynced rows holding the like value. An empty id or kind drops that filter
        // and widens the search: ("", "post", null) matches any unsynced reaction like on any
        // entity of kind post. An empty group falls back to the reaction group.
        From query = new Select().from(DbTag.class).where("Synced = ?", false).and("TagValue = ?", Tag.LIKE_VALUE);
        if (!TextUtils.isEmpty(entityId)) {
            query.and("EntityId = ?", entityId);
        }
        if(!TextUtils.isEmpty(entityKind)) {
            query.and("EntityKind = ?", entityKind);
        }
        if(!TextUtils.isEmpty(tagGroup)) {
            query.and("TagGroup = ?", tagGroup);
        } else {
            query.and("TagGroup = ?", Tag.REACTION);
        }
        return query.executeSingle() != null;
    }

    private static boolean saveLocalLike(@NonNull Context context, @Nullable String entityId, @NonNull String entityKind, boolean like, @NonNull AnalysisResult state, boolean isLocalEntity, @NonNull String tagGroup) {
        // Returns true only when a row was deleted or saved. An empty id stores nothing.
        if(TextUtils.isEmpty(entityId)) {
            return false;
        }
        // Unliking a local entity deletes its local row and returns before any sync is scheduled.
        if (isLocalEntity && !like) {
            Model localTag = findLocalTag(entityId, entityKind, tagGroup);
            if (localTag != null) {
                localTag.delete();
                return true;
            }
        }
        // An unlike without a self link from the server stores nothing and returns false.
        if (TextUtils.isEmpty(state.selfLink) && !like) {
            return false;
        }
        // Target count is the expected count after the change, clamped at zero: count 3 with a
        // like gives 4, count 0 with an unlike gives max(0, -1) = 0. updateLikeViews shows it
        // while the row is unsynced.
        new DbTag.Builder()
                .entityId(entityId)
                .entityKind(entityKind)
                .localEntity(isLocalEntity)
                .value(Tag.LIKE_VALUE)
                .self(state.selfLink)
                .valid(like)
                .group(tagGroup)
                .targetCount(Math.max(0, state.count + (like ? 1 : -1)))
                .synced(false)
                .build()
                .save();
        // The upload task is scheduled and TagSyncer is also started right away on RxSchedulers'
        // threads; its errors are only logged, so the caller's result does not depend on the
        // upload.
        SyncScheduler.schedule(context, TaskNames.createDefault("UPLOAD_TAGS_TASK"));
        new TagSyncer().toObservable()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(unit -> {}, AppLog::logException);
        return true;
    }

    public static void bindReactionButton(@Nullable String entityId, String entityKind, boolean isLocalEntity, @NonNull AnalysisResult state, @NonNull View container, TextView likeCountTextView) {
        bindLikeButton(entityId, entityKind, Tag.REACTION, isLocalEntity, state, container, likeCountTextView);
    }

    public static void bindLikeButton(@Nullable String entityId, String entityKind, @NonNull String tagGroup, boolean isLocalEntity, @NonNull AnalysisResult state, @NonNull View container, TextView likeCountTextView) {
        // A null id does nothing. A local entity, or one with no pending unsynced like, is toggled
        // by saving the negated liked value; otherwise the change is handed to toggleLike.
        if(entityId != null) {
            boolean unsyncedLike = hasUnsyncedLike(entityId, entityKind, tagGroup);
            if (isLocalEntity || !unsyncedLike) {
                boolean value = !state.liked;
                if (saveLocalLike(container.getContext(), entityId, entityKind, value, state, isLocalEntity, tagGroup)) {
                    if(isLocalEntity) {
                        DbTag updated = findLocalTag(entityId, entityKind, tagGroup);
                        // After an unlike of a local entity the row is gone, so updated is null
                        // and liked falls back to a fresh AnalysisResult's default.
                        state.liked = updated != null ? updated.getValid() : new AnalysisResult(entityId, entityKind).liked;
                    } else {
                        // For remote entities state.liked is not changed here; the click listener
                        // routes later taps to toggleLike, and the icon follows the pending row
                        // through updateLikeViews.
                        container.setOnClickListener(l -> onLikeClick(entityId, entityKind, state, container, likeCountTextView, tagGroup, l));
                    }
                    // The unsynced row re-read here decides the icon, dimming and count shown.
                    updateLikeViews(container, likeCountTextView, state, findUnsyncedTag(entityId, entityKind, tagGroup));
                }
            } else {
                toggleLike(entityId, entityKind, state, container, likeCountTextView, tagGroup);
            }
        }
    }

    /**
     * The clicked view v is not used; the captured entity, state and views drive the toggle.
     */
    private static void onLikeClick(@Nullable String entityId, String entityKind, @NonNull AnalysisResult state, @NonNull View container, TextView likeCountTextView, @NonNull String tagGroup, View v) {
        toggleLike(entityId, entityKind, state, container, likeCountTextView, tagGroup);
    }

    private static void toggleLike(@Nullable String entityId, String entityKind, @NonNull AnalysisResult state, @NonNull View container, TextView likeCountTextView, @NonNull String tagGroup) {
        // Acts only while offline; with a network available this method changes nothing. Offline,
        // an existing pending row is deleted, which cancels the queued change, and otherwise a new
        // non-local row with the negated liked value is saved.
        if (!DeviceUtils.isNetworkAvailable()) {
            DbTag unsynced = findUnsyncedTag(entityId, entityKind, tagGroup);
            if (unsynced != null) {
                unsynced.delete();
            } else {
                saveLocalLike(container.getContext(), entityId, entityKind, !state.liked, state, false, tagGroup);
            }
            updateLikeViews(container, likeCountTextView, state, findUnsyncedTag(entityId, entityKind, tagGroup));
        }
    }

    public static void bindLikeWithTracking(@Nullable String entityId, String entityKind, boolean isLocalEntity, @NonNull AnalysisResult state, @NonNull View container, TextView likeCountTextView, TrackingState trackingState) {
        // Binding runs first, so the tracked action is chosen from state.liked as it stands after
        // binding; tracking happens only when the referrer equals the canonical name of
        // WorkoutDetailsActivity.
        bindReactionButton(entityId, entityKind, isLocalEntity, state, container, likeCountTextView);
        if (WorkoutDetailsActivity.class.getCanonicalName().equals(trackingState.getRefer())) {
            UserActionType action = state.liked ? UserActionType.CANCEL_LIKE_WORKOUT : UserActionType.LIKE_WORKOUT;
            MainApplication.getInstance().getAnalyticsTracker().trackAction(action, trackingState);
        }
    }

    @NonNull
    public static <T extends AnalysisSource> Observable<T> withTagCounts(@NonNull T target, @NonNull List<UserMove> moves) {
        // The reaction and social groups are joined into one string and passed as a single group
        // parameter.
        return fetchMoveCounts(target, moves, RxSchedulers.joinIds(Arrays.asList(Tag.REACTION, Tag.SOCIAL)));
    }

    @NonNull
    public static <T extends AnalysisSource> Observable<T> fetchMoveCounts(@NonNull T target, @NonNull List<UserMove> moves, @NonNull String group) {
        // Only moves whose first tag has a positive count get a state; ids and kinds are appended
        // together, so the two lists stay index-aligned.
        List<AnalysisResult> states = new ArrayList<>();
        final List<String> ids = new ArrayList<>();
        final List<String> types = new ArrayList<>();
        for (UserMove move : moves) {
            Tag tag = SafeValues.firstOrDefault(move.getTags(), null);
            if (tag != null && tag.getCount() > 0) {
                AnalysisResult state = new AnalysisResult(move.getId(), move.getKind());
                state.count = tag.getCount();
                states.add(state);
                ids.add(move.getId());
                types.add(move.getKind());
            }
        }

        String idString = RxSchedulers.joinIds(ids);
        String kindString = RxSchedulers.joinIds(types);
        // With no qualifying moves the joined strings are empty and the target is returned
        // unchanged, with no network request.
        if (SafeValues.isTextEmpty(idString) || SafeValues.isTextEmpty(kindString)) {
            return Observable.just(target);
        }
        // getLikes fills each state's liker id, then its result is dropped and getUserLikes for
        // the same ids marks the states the user liked. All states are mutated in place before
        // attachResults, and any error is logged while the unchanged target is emitted.
        return TagsService.getInstance().getLikes(idString, kindString, group)
                .doOnNext(tagResult -> assignSubjects(states, tagResult))
                .flatMap(tagResult -> fetchTags(idString, kindString, group, tagResult))
                .doOnNext(tagResult -> markSelfLinks(states,tagResult))
                .map(tagResult -> attachResults(target, states, tagResult))
                .onErrorReturn(throwable -> logError(target, throwable));
    }

    private static void assignSubjects(List<AnalysisResult> states, TagResult tagResult) throws Exception {
        assignSubjectIds(states, tagResult);
    }

    private static ObservableSource<TagResult> fetchTags(String idString, String kindString, String group, TagResult tagResult) throws Exception {
        return TagsService.getInstance().getUserLikes(idString, kindString, group);
    }

    private static void markSelfLinks(List<AnalysisResult> states, TagResult tagResult) throws Exception {
        markSelfLiked(states, tagResult);
    }

    /**
     * tagResult is not read; the states were already filled by the earlier doOnNext steps.
     */
    private static <T extends AnalysisSource> T attachResults(T target, List<AnalysisResult> states, TagResult tagResult) throws Exception {
        target.setStates(states);
        return target;
    }

    private static <T extends AnalysisSource> T logError(T target, Throwable throwable) throws Exception {
        AppLog.logException(throwable);
        return target;
    }

    @NonNull
    public static <T extends AnalysisSource> Observable<T> fetchPairCounts(@NonNull T target, @NonNull List<Pair<String, String>> pairs, @NonNull String group) {
        // One observeTags pipeline is built per pair, but none runs until fetchIfCounted
        // subscribes to them, and that happens only if the aggregate count is positive.
        List<Observable<AnalysisResult>> observables = new ArrayList<>();
        final List<String> ids = new ArrayList<>();
        final List<String> types = new ArrayList<>();
        for (Pair<String,String> pair : pairs) {
            observables.add(observeTags(pair.first, pair.second, group));
            ids.add(pair.first);
            types.add(pair.second);
        }

        String idString = RxSchedulers.joinIds(ids);
        String kindString = RxSchedulers.joinIds(types);
        if (SafeValues.isTextEmpty(idString) || SafeValues.isTextEmpty(kindString)) {
            return Observable.just(target);
        }

        return TagsService.getInstance().getLikeCounts(idString,kindString, group)
                .defaultIfEmpty(new Count.Builder().data(Collections.emptyList()).build())
                .flatMap(count -> fetchIfCounted(target, observables, count))
                .onErrorReturn(throwable -> logFailure(target, throwable));
    }

    private static ObservableSource<AnalysisResult> identity(Observable<AnalysisResult> target) throws Exception {
        return target;
    }

    private static <T extends AnalysisSource> T attachList(T target, List<AnalysisResult> list) throws Exception {
        target.setStates(list);
        return target;
    }

    private static <T extends AnalysisSource> ObservableSource<T> fetchIfCounted(T target, List<Observable<AnalysisResult>> observables, Count count) throws Exception {
        // A null or zero aggregate count returns the target untouched. Otherwise every per-pair
        // pipeline runs through flatMap, states with no likes are dropped, and the rest are
        // collected onto the target; flatMap merges by completion, so list order can differ from
        // the order of the pairs.
        if ((count != null ? SafeValues.intOrDefault(count.getCount(), 0) : 0) == 0) {
            return Observable.just(target);
        }
        return Observable.fromIterable(observables).flatMap(observable -> identity(observable)).filter(state -> hasCount(state)).toList().toObservable().map(list -> attachList(target, list)).defaultIfEmpty(target);
    }

    private static boolean hasCount(AnalysisResult state) throws Exception {
        return state.count > 0;
    }

    private static <T extends AnalysisSource> T logFailure(T target, Throwable t) throws Exception {
        AppLog.logException(t);
        return target;
    }

    @NonNull
    public static List<Pair<String,String>> toPairs(List<Medium> media) {
        // Media with a null id or kind are skipped; the rest keep their order.
        List<Pair<String,String>> ids = new ArrayList<>();
        for (Medium medium : media) {
            String id = medium.getId(), kind = medium.getKind();
            if (id != null && kind != null) {
                ids.add(new Pair<>(id, kind));
            }
        }
        return ids;
    }

    /**
     * Each tag sets the liker id on the first state with the same entity id; when several tags hit
     * one entity, the last tag processed wins.
     */
    private static void assignSubjectIds(@NonNull List<AnalysisResult> states, @NonNull TagResult tagResult) {
        if (tagResult.getData() != null) {
            for (Tag tag : tagResult.getData()) {
                for (AnalysisResult state : states) {
                    if (state.id.equals(tag.getEntity().getId())) {
                        state.likerId = tag.getSubject().getId();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Each valid tag whose entity id matches a state marks that state liked and stores its self
     * link, which saveLocalLike needs before an unlike can be queued. A null valid flag counts as
     * false.
     */
    private static void markSelfLiked(@NonNull List<AnalysisResult> states, @NonNull TagResult tagResult) {
        if (!SafeValues.isCollectionEmpty(tagResult.getData())) {
            for (Tag tag : tagResult.getData()) {
                for (AnalysisResult state : states) {
                    Tag.Entity entity = tag.getEntity();
                    if (SafeValues.booleanOrDefault(tag.getValid(), Boolean.FALSE) && entity != null && state.id.equals(entity.getId())) {
                        state.liked = true;
                        state.selfLink = LinkParser.findDecodedPath(tag.getLinks(), "self");
                        break;
                    }
                }
            }
        }
    }

    public static void updateLikeViews(@NonNull View container, @NonNull TextView likeCountTextView, @NonNull AnalysisResult reactions, @Nullable DbTag unsyncedTag) {
        ImageView icon = container.findViewById(ViewIds.like_icon);
        TextView countText = container.findViewById(ViewIds.like_count_text);
        // Alphas are reset first so a view reused after showing a pending change starts fully
        // opaque.
        icon.setAlpha(1f);
        countText.setAlpha(1f);
        // A pending row counts only when it exists and is still unsynced; it then decides the icon
        // and the count instead of the server state.
        boolean hasUnsyncedTag = unsyncedTag != null && !unsyncedTag.isSynced();
        try {
            // A failure to set the drawable is logged and the rest of the binding still runs.
            icon.setBackgroundResource((hasUnsyncedTag ? unsyncedTag.getValid() : reactions.liked) ? DrawableIds.ic_liked : DrawableIds.ic_like);
        } catch (Exception e) {
            AppLog.logException(e);
        }
        int colorPrimary = BrandingHelper.getColorForAttr(icon.getContext(), AttrIds.colorPrimary);
        ViewUtils.applyTint(icon.getBackground(), colorPrimary);
        // Pending local changes are shown dimmed with the locally stored count.
        icon.setAlpha(hasUnsyncedTag ? 0.3f : 1f);
        likeCountTextView.setAlpha(hasUnsyncedTag ? 0.3f : 1f);
        // A pending like on a server count of 3 with target count 4 shows 4, dimmed, until the row
        // syncs.
        countText.setText(String.valueOf(hasUnsyncedTag ? unsyncedTag.getTargetCount() : reactions.count));
        // A liked state shows the "you" wording built from the count; otherwise the stored label
        // is shown.
        likeCountTextView.setText(reactions.liked ? formatLikeCount(container.getContext(), reactions.count) : reactions.label);
        // Visibility depends only on the label, so an empty label hides the text even when the
        // "you" wording was just set.
        likeCountTextView.setVisibility(TextUtils.isEmpty(reactions.label) ? View.GONE : View.VISIBLE);
    }

    private static String formatLikeCount(Context context, int likes) {
        // The count includes the current user, so others are likes - 1: 1 gives the "you like
        // this" text, 2 gives you and 1 other, 5 gives you and 4 others. Zero or negative counts
        // also take the last branch.
        if (likes == 1) {
            return context.getString(StringIds.you_like_this);
        } else if (likes == 2) {
            return SafeValues.getStringOrEmpty(context, StringIds.you_and_one_other_like_this, likes - 1);
        }
        return SafeValues.getStringOrEmpty(context, StringIds.you_and_others_like_this, likes - 1);
    }

    private static String formatLikeLabel(Context context, int likes, String ownerName) {
        // Same split with the liker's name: 1 gives the name alone, 2 the name and 1 other, 3 the
        // name and 2 others.
        if (likes == 1) {
            return SafeValues.getStringOrEmpty(context, StringIds.user_likes_this, ownerName);
        } else if (likes == 2) {
            return SafeValues.getStringOrEmpty(context, StringIds.user_and_one_other_like_this, ownerName, likes - 1);
        }
        return SafeValues.getStringOrEmpty(context, StringIds.user_and_others_like_this, ownerName, likes - 1);
    }

    private static void markSelf(AnalysisResult state, TagResult tagResult) {
        // Needs a current user id; without one, or with no tags, the state is left as is. The loop
        // stops at the first matching tag, so only one self link is kept.
        if (!SafeValues.isCollectionEmpty(tagResult.getData())) {
            String myId = LocalDataStore.getCurrentUserId();
            if (myId != null) {
                for (Tag tag : tagResult.getData()) {
                    if (markSelfTag(state, tag, myId)) {
                        break;
                    }
                }
            }
        }
    }

    private static boolean markSelfTag(AnalysisResult state, Tag tag, String myId) {
        Subject subject = tag.getSubject();
        // The tag must be valid (null counts as false) and its subject id must equal the current
        // user id.
        if (SafeValues.booleanOrDefault(tag.getValid(), Boolean.FALSE) && subject != null && myId.equals(subject.getId())) {
            state.liked = true;
            state.selfLink = LinkParser.findDecodedPath(tag.getLinks(), "self");
            return true;
        }
        return false;
    }

    public static void applyProfiles(@NonNull Context context, @NonNull UserProfilesResult profilesResult, @NonNull Collection<AnalysisResult> states) {
        Collection<UserProfileResult> profiles = SafeValues.emptyIfNull(profilesResult.getData());
        // Profiles are indexed by id; a later profile with the same id replaces an earlier one.
        Map<String, UserProfileResult> users = new HashMap<>();
        for (UserProfileResult user : profiles) {
            users.put(user.getId(), user);
        }
        for (AnalysisResult state : states) {
            applyProfile(context, users, state);
        }
    }

    public static void applyProfile(@NonNull Context context, @NonNull Map<String, UserProfileResult> users, @NonNull AnalysisResult state) {
        String myId = LocalDataStore.getCurrentUserId();
        // When the current user is the liker, the "you" wording is used and the profile map is not
        // consulted.
        if (myId != null && myId.equals(state.likerId)) {
            state.label = formatLikeCount(context, state.count);
            return;
        }
        // A null liker id looks up the null key, which HashMap permits; a missing profile or empty
        // display name falls back to the anonymous string.
        UserProfileResult user = users.get(state.likerId);
        if (user != null && !SafeValues.isTextEmpty(user.getDisplayName())) {
            state.label = formatLikeLabel(context, state.count, user.getDisplayName());
        } else {
            state.label = formatLikeLabel(context, state.count, context.getString(StringIds.anonymous_user));
        }
    }
}
