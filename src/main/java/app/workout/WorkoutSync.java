/*
 * Uploads locally recorded workouts to the server and writes the replies back into local rows.
 * startSync is the entry point. A valid or already-synced workout first gets an origin id and, if
 * needed, a server id, and then its unsynced trackpoints and heart-rate rows are sent one chunk
 * per pass with the workout request. Any other workout only gets an update call on its self link.
 * Replies are applied through WorkoutManager.updateWorkoutBlocking, and outcomes go out as local
 * broadcasts. Three static fields hold state shared by all calls: the last origin id, the last
 * refresh time and the deferred workout ids.
 */
package app.workout;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.query.Select;
import com.ralnoto.tracker.legacy.model.beans.Comment;
import com.ralnoto.tracker.legacy.model.beans.Format;
import com.ralnoto.tracker.legacy.model.beans.Medium;
import com.ralnoto.tracker.legacy.model.beans.samples.Sample;
import com.ralnoto.tracker.legacy.model.beans.PostCommentRequest;
import com.ralnoto.tracker.legacy.model.beans.UploadWorkoutRequest;
import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.model.beans.UserMovesResult;
import com.ralnoto.tracker.legacy.model.db.DBSegment;
import com.ralnoto.tracker.legacy.model.db.DbComment;
import com.ralnoto.tracker.legacy.model.db.HeartrateTimeseries;
import com.ralnoto.tracker.legacy.model.db.Location;
import com.ralnoto.tracker.legacy.model.db.Trackpoints;
import com.ralnoto.tracker.legacy.model.db.Workout;
import com.ralnoto.tracker.legacy.model.db.WorkoutMedia;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ChunkIterator;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.SegmentUtils;

import app.net.links.LinkParser;
import app.net.links.LinkUtils;
import app.net.links.NetworkClients;

import observers.ResultObserver;

import app.challenge.SyncServiceHolder;
import app.challenge.WorkoutRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.cache.FetchRequest;
import app.cache.QueryCache;

import functions.ThrowingAction;

import app.resources.MainApplication;
import app.resources.StringIds;

public class WorkoutSync {

    /**
     * Origin id of the last active current workout passed to isRepeatedOrigin, used to reject an
     * immediate second start of the same one.
     */
    private static String lastOriginId;
    /**
     * Time of the last refreshWorkouts run in currentTimeMillis units; it starts at 0, so the
     * first call always proceeds.
     */
    private static long lastRefreshTime;
    /**
     * Ids of workouts kept pending after an energy-limit error; removePending shows a toast once
     * one of them finally uploads.
     */
    private static Set<Long> pendingIds = new HashSet<>();

    public static boolean startSync(Workout workout, Scheduler scheduler, boolean isVoip, boolean isConnectJson) {
        // Returns false only when the active current workout repeats the last origin id, and true
        // otherwise. True means the sync was started, not that it succeeded, because the uploads
        // finish asynchronously.
        if (workout.getValid() || workout.getSynced()) {
            if (isRepeatedOrigin(workout)) return false;
            ensureUploadedThen(workout, scheduler, isConnectJson, () -> uploadIfNeeded(workout, isVoip, scheduler, isConnectJson));
            return true;
        }
        else {
            return syncWorkout(workout, scheduler, isVoip, isConnectJson);
        }
    }

    /**
     * Runs from doFinally after every chunk upload, on success or error, so a workout that became
     * invalid meanwhile is picked up again.
     */
    private static void resyncWorkout(boolean isVoip, Workout workout, Scheduler scheduler, boolean isConnectJson) throws Exception {
        resyncInvalid(isVoip, workout, scheduler, isConnectJson);
    }

    private static void uploadIfNeeded(Workout workout, boolean voip, Scheduler scheduler, boolean isConnectJson) throws Exception {
        // isFinished is true only when voip is set and the workout is neither a background walking
        // workout nor the current workout that is no longer active. For example, voip with a
        // background walking workout gives false. The result is passed in the isVoip position of
        // uploadWorkoutSegments.
        final boolean isWalkingWorkout = "background".equals(workout.getType())
                && "walking".equals(workout.getActivity());
        final boolean isCurrentWorkout = WorkoutManager.isCurrentWorkout(workout)
                && !WorkoutManager.isActiveCurrentWorkout(workout);
        final boolean isFinished = voip && !isCurrentWorkout && !isWalkingWorkout;
        uploadWorkoutSegments(workout, isFinished, scheduler, isConnectJson);
    }

    @NonNull
    private static List<HeartrateTimeseries> ensureOriginIds(@NonNull List<HeartrateTimeseries> timeSeries) {
        // Heart-rate rows lacking an origin id get a fresh random one, saved before upload; the
        // same list is returned so the call can wrap the chunk inline.
        for (HeartrateTimeseries hr : timeSeries) {
            if (TextUtils.isEmpty(hr.getOriginId())) {
                hr.setOriginId(WorkoutManager.generateRandomId());
                hr.save();
            }
        }
        return timeSeries;
    }

    // Remembers the origin id of the active workout so the same one is not started twice in a row.
    private static boolean isRepeatedOrigin(Workout workout) {
        // A workout that is not the active current one but carries the remembered id clears it, so
        // that id is accepted again on the next start.
        if (WorkoutManager.isActiveCurrentWorkout(workout)) {
            if (workout.getOriginId() != null && workout.getOriginId().equals(lastOriginId)) return true;
            lastOriginId = workout.getOriginId();
        }
        else if (workout.getOriginId() != null && workout.getOriginId().equals(lastOriginId)) lastOriginId = null;
        return false;
    }

    /**
     * Sends only the first chunk of unsynced trackpoints and heart-rate rows per call. While
     * either iterator has more, the workout request carries a null end time and no segments, and a
     * successful reply triggers WorkoutManager.syncWorkouts so the next chunk goes out in a later
     * pass. Only the pass that empties both iterators sends the end time and the closed segments.
     */
    private static void uploadWorkoutSegments(final Workout workout, final boolean isVoip, Scheduler scheduler, boolean isConnectJson) {
        ChunkIterator trackChunks = new ChunkIterator<>(WorkoutQueries.getUnsyncedTrackpoints(workout));
        ChunkIterator hrChunks = new ChunkIterator<>(WorkoutQueries.getUnsyncedHeartrate(workout));
        final List<Trackpoints> trackpoints = trackChunks.next();
        final List<HeartrateTimeseries> heartrateSeries = ensureOriginIds(hrChunks.next());
        // Location and heart samples are merged into one list and sent to the sync service before
        // the workout request itself.
        List<Sample> ids = SyncServiceHolder.SampleConverter.toLocationSamples(trackpoints);
        ids.addAll(SyncServiceHolder.SampleConverter.toHeartSamples(heartrateSeries));
        final boolean moreToSync = trackChunks.hasNext() || hrChunks.hasNext();
        final String endTime = moreToSync ? null : workout.getEndTime();
        final UploadWorkoutRequest uploadWorkoutRequest = new UploadWorkoutRequest(workout, endTime);

        final List<DBSegment> segments = new ArrayList<>();
        // hasSegments sees any segment row, but getSegments keeps only closed ones. If every
        // segment is still open, this pass returns without sending anything, and no doFinally runs
        // either.
        if (!moreToSync && WorkoutQueries.hasSegments(workout)) {
            segments.addAll(WorkoutQueries.getSegments(workout));
            if (segments.isEmpty()) {
                return;
            }

            uploadWorkoutRequest.setSegments(SegmentUtils.toUploadSegments(segments));
        }

        // The chain works in order. First the samples go up, and any non-IO error becomes false
        // via onSyncErrorFallback so the workout request is still attempted. Next uploadWorkout
        // saves the chunk rows as synced and sends the request. doFinally then runs resyncWorkout
        // whatever the outcome.
        SyncServiceHolder.getInstance()
                .upload(ids, isConnectJson)
                .onErrorResumeNext(WorkoutSync::onSyncErrorFallback)
                .flatMap(isSynced -> uploadWorkout(trackpoints, heartrateSeries, uploadWorkoutRequest, isSynced, isVoip, isConnectJson))
                .doFinally(() -> resyncWorkout(isVoip, workout, scheduler, isConnectJson))
                .subscribeOn(scheduler)
                .subscribeWith(new ResultObserver<UserMove>() {
                    @Override
                    public void onNext(UserMove userMove) {
                        // isFinishedMove is passed as the unsync flag. A move with no chunks left
                        // and a non-empty end time goes through applyMoveUnsynced, and any other
                        // move goes through applyMoveFinal.
                        applyMoveResult(userMove, workout, isFinishedMove(userMove, moreToSync));
                        // Storing the reply's media path gives loadMediaFor a target; without it,
                        // pending media is not uploaded.
                        workout.setMedia(LinkParser.findDecodedPath(userMove.getLinks(), "http://fenveria.com/rels#media"));
                        saveLocation(userMove, workout);
                        // Segments are flagged Synced by raw updates in one transaction. If any
                        // update throws, it is logged and endTransaction without success rolls
                        // back the whole batch. The list is empty on non-final passes, so nothing
                        // changes then.
                        SQLiteDatabase db = Cache.openDatabase();
                        ActiveAndroid.beginTransaction();
                        try {
                            ContentValues cv = new ContentValues();
                            int num = segments.size();
                            for (int i = 0; i < num; i++) {
                                cv.put("Synced",true);
                                db.update("Segments",cv,"_id="+segments.get(i).getId(),null);
                            }
                            ActiveAndroid.setTransactionSuccessful();
                        } catch (Exception e) {
                            AppLog.logException(e);
                        } finally {
                            ActiveAndroid.endTransaction();
                        }

                        // With chunks left, another sync round is started; on the final pass, a
                        // move with an end time goes on to comment and media upload.
                        if (moreToSync) {
                            WorkoutManager.syncWorkouts();
                        }
                        else if (isFinishedMove(userMove, false)) {
                            retryWithMove(userMove, workout, scheduler, isConnectJson);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logException(e);
                        handleSyncError(e, workout, moreToSync);
                    }

                    @Override
                    public void onComplete() {
                        // Cached workout lists are expired so readers refetch, and synced workouts
                        // older than 7 days are pruned.
                        QueryCache.instance.expire(FetchRequest.GET_WORKOUTS);
                        WorkoutQueries.deleteSyncedBefore(7);
                    }
                });
    }

    private static void resyncInvalid(boolean isVoip, Workout workout, Scheduler scheduler, boolean isConnectJson) {
        // Re-reads the row by id because the passed object may be stale. A missing or still-valid
        // row needs nothing, while an invalid one is marked unsynced and sent through syncWorkout.
        final Workout local = new Select().from(Workout.class).where("_id = ?", workout.getId()).executeSingle();
        if (local == null || local.getValid()) {
            return;
        }

        WorkoutManager.updateWorkoutBlocking(workout, WorkoutSync::markUnsynced);
        syncWorkout(workout, scheduler, isVoip, isConnectJson);
    }

    /**
     * Logs first, then runs the fallback; an exception from the action propagates to the caller.
     */
    private static void runOnError(ThrowingAction action, Throwable error) throws Exception {
        AppLog.logException(error);
        action.run();
    }

    private static void retryWithMove(UserMove userMove, Workout workout, Scheduler scheduler, boolean isConnectJson) {
        // After comments and media, success marks the workout synced and broadcasts it, and
        // failure broadcasts a failed status; both carry the move's decoded self path.
        finishUpload(userMove, workout, scheduler, () -> onWorkoutUploaded(workout, userMove), () -> onWorkoutUnsynced(workout, userMove), isConnectJson);
    }

    /**
     * Makes sure the workout has an origin id, writing a new unique one if it is empty. If the
     * workout was uploaded before but has no server id, background moves are fetched by origin id,
     * and the first move's id is stored before onDone runs. An IO error there only broadcasts
     * failure and skips onDone, while any other error still runs it. Otherwise the workout is
     * flagged uploaded if needed and onDone runs at once. Exceptions from onDone are logged, never
     * rethrown.
     */
    private static void ensureUploadedThen(Workout target, Scheduler scheduler, boolean isConnectJson,ThrowingAction onDone) {
        final boolean wasUploaded = target.getUploaded();
        String originIdCopy = target.getOriginId();
        if (SafeValues.isTextEmpty(originIdCopy)) {
            originIdCopy = WorkoutManager.generateUniqueId();
            // The lambda needs an effectively final variable, hence this second copy.
            final String tempIdCopy = originIdCopy;
            WorkoutManager.updateWorkoutBlocking(target, (w) -> assignOriginId(tempIdCopy, w));
        }
        final String requestOriginId = originIdCopy;
        if (SafeValues.isTextEmpty(target.getFenveriaId()) && wasUploaded) {

            WorkoutRepository.getInstance().fetchBackgroundMoves(requestOriginId, isConnectJson).subscribeOn(scheduler).subscribeWith(new ResultObserver<UserMovesResult>() {

                @Override
                public void onNext(UserMovesResult result) {
                    if (result != null && !SafeValues.isCollectionEmpty(result.getData())) {
                        // Only the first entry is used, cast to UserMove; a null entry leaves the
                        // server id unset.
                        UserMove userMove = (UserMove) result.getData().get(0);
                        if (userMove != null) WorkoutManager.updateWorkoutBlocking(target, w -> applyFenveriaId(userMove, w));
                    }
                }

                @Override
                public void onError(Throwable error) {
                    AppLog.logException(error);
                    if (ApiErrors.isIoException(error)) {
                        broadcastStatusDetailed(false, target.getId(), target.getFenveriaId(), error, false, null);
                    }
                    else {
                        try {
                            onDone.run();
                        } catch (Exception e) {
                            AppLog.logException(e);
                        }
                    }
                }

                @Override
                public void onComplete() {
                    try {
                        onDone.run();
                    } catch (Exception e) {
                        AppLog.logException(e);
                    }
                }
            });
        }
        else {
            if (!wasUploaded) WorkoutManager.updateWorkoutBlocking(target, WorkoutSync::markUploaded);
            try {
                onDone.run();
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    }

    private static void removePending(Long id) {
        // Workouts not in pendingIds upload silently; removing the id makes the toast appear only
        // once per deferred workout.
        if (pendingIds.contains(id)) {
            ToastUtils.showToastOnMainThread(StringIds.pendingWorkoutSynced);
            pendingIds.remove(id);
        }
    }

    /**
     * Always returns true. With a self link, the server update runs asynchronously. Success
     * broadcasts and then marks the workout synced, an IO error leaves it unsynced, and any other
     * error marks it synced anyway. Without a self link, the workout is marked synced and success
     * is broadcast at once.
     */
    private static boolean syncWorkout(final Workout workout, Scheduler scheduler, final boolean isVoip, boolean isConnectJson) {
        String self = workout.getSelf();
        if (!TextUtils.isEmpty(self)) {
            ApiService.getInstance().updateWorkout(LinkParser.withBaseUrl(self), isVoip, isConnectJson)
                    .subscribeOn(scheduler)
                    .subscribeWith(new ResultObserver<Object>() {
                        @Override
                        public void onNext(Object o) {
                            QueryCache.instance.expire(FetchRequest.GET_WORKOUTS);
                            broadcastStatus(true, workout.getId(), workout.getFenveriaId(), null);
                        }

                        @Override
                        public void onError(Throwable e) {
                            AppLog.logException(e);
                            broadcastStatusDetailed(false, workout.getId(), workout.getFenveriaId(), e, false, null);
                            if (!ApiErrors.isIoException(e)) {
                                markWorkoutSynced(workout);
                            }
                        }

                        @Override
                        public void onComplete() {
                            markWorkoutSynced(workout);
                        }
                    });
        }
        else {
            markWorkoutSynced(workout);
            broadcastStatus(true, workout.getId(), workout.getFenveriaId(), null);
        }
        return true;
    }

    private static void handleSyncError(Throwable error, Workout workout, boolean moreToSync) {
        try {
            // For an energy-limit error, the workout is marked synced unless shouldDeferForCurrent
            // keeps it pending. For HTTP 400, it is marked synced only when it is not the current
            // workout. Other errors change nothing.
            boolean detectInconsistentWorkout =
                    ApiErrors.isEnergyLimitError(error);

            if (detectInconsistentWorkout) {
                if (!shouldDeferForCurrent(workout, moreToSync)) {
                    markWorkoutSynced(workout);
                }
            }
            else if (ApiErrors.hasHttpCode(error, 400)) {
                markIfNotCurrent(workout);
            }

            // Failure is broadcast only once the workout has an end time, so errors during
            // recording stay silent.
            if (!TextUtils.isEmpty(workout.getEndTime())) {
                broadcastStatusDetailed(false, workout.getId(), workout.getFenveriaId(), error, detectInconsistentWorkout, null);
            }
        } catch (Throwable throwable) {
            AppLog.logException(throwable);
        }
    }

    // Keeps the workout pending; a non-current workout with more chunks triggers a new sync instead.
    private static boolean shouldDeferForCurrent(Workout workout, boolean moreToSync) {
        // The id goes into pendingIds in every case, even when false is returned and the caller
        // marks it synced. True is returned for the current workout, or for a non-current one with
        // chunks left after another sync starts.
        final boolean isCurrentWorkout = isCurrentWorkout(workout);
        pendingIds.add(workout.getId());
        if (!isCurrentWorkout && moreToSync) {
            WorkoutManager.syncWorkouts();
            return true;
        }
        return isCurrentWorkout;
    }

    private static void markIfNotCurrent(Workout workout) {
        // A rejected upload of the workout still being recorded is left alone; any other is marked
        // synced so it is not sent again, and the user is told.
        if (!isCurrentWorkout(workout)) {
            markWorkoutSynced(workout);
            ToastUtils.showToastOnMainThread(StringIds.workoutUploadRejected);
        }
    }

    private static boolean isCurrentWorkout(Workout workout) {
        // False when either id is null or no current workout exists, so an unsaved workout never
        // counts as current.
        Long id = workout.getId();
        Model current = WorkoutManager.getCurrentWorkoutOrNull();
        return current != null && id != null && id.equals(current.getId());
    }

    private static void broadcastStatus(boolean status, long localId, String fenveriaId, @Nullable String self) {
        broadcastStatusDetailed(status, localId, fenveriaId, null, false, self);
    }

    private static void broadcastStatusDetailed(
            boolean status,
            long localId,
            String fenveriaId,
            @Nullable Throwable throwable,
            boolean isInconsisten,
            @Nullable String self)
    {
        // Status, local id and the inconsistency flag are always set, while the throwable, server
        // id and self link are added only when present. Receivers must treat those three extras as
        // optional.
        Intent intent = new Intent("WORKOUT_REQUEST_STATUS_INTENT_FILTER")
                .putExtra("WORKOUT_REQUEST_STATUS", status)
                .putExtra("LOCAL_WORKOUT_ID", localId)
                .putExtra("WORKOUT_REQUEST_STATUS_IS_INCONSISTENT_WORKOUT", isInconsisten);

        if (throwable != null)
            intent.putExtra("WORKOUT_REQUEST_STATUS_THROWABLE", throwable);

        if (fenveriaId != null) intent.putExtra("FENVERIA_WORKOUT_ID", fenveriaId);

        if (!TextUtils.isEmpty(self)) intent.putExtra("selflink", self);

        LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcast(intent);
    }

    private static void finishUpload(UserMove result,
                                     Workout workout,
                                     Scheduler scheduler,
                                     ThrowingAction onComplete,
                                     ThrowingAction onError, boolean isConnectJson) {
        // mergeDelayError lets both comment and media uploads finish before an error surfaces. An
        // IO error then reaches onError via runOnError, and any other error is replaced by one
        // value so onComplete still runs.
        Observable.mergeDelayError(uploadComments(result, workout, isConnectJson),
                                   loadMediaFor(workout, isConnectJson))
               .onErrorResumeNext(WorkoutSync::onMediaErrorFallback)
               .subscribeOn(scheduler)
               .subscribe(WorkoutSync::ignoreResult, error -> runOnError(onError, error), onComplete);
    }

    private static ObservableSource uploadWorkout(List<Trackpoints> trackpoints,
                                     List<HeartrateTimeseries> heartrates,
                                     UploadWorkoutRequest uploadWorkoutRequest,
                                     Boolean isSynced, boolean isVoip, boolean isConnectJson) {
        // The chunk rows are saved as synced before the workout request is sent, on both the true
        // and the fallback false path from the sample upload.
        LocalDataStore.saveSyncedModels(trackpoints);
        LocalDataStore.saveSyncedModels(heartrates);
        return WorkoutRepository.getInstance().uploadWorkoutAuto(uploadWorkoutRequest, isVoip, isConnectJson);
    }

    private static ObservableSource<Boolean> onSyncErrorFallback(Throwable throwable) throws Exception {
        AppLog.logException(throwable);
        // IO errors pass through to onError, and any other error becomes false so the chain
        // continues to the workout request.
        if (ApiErrors.isIoException(throwable)) {
            return Observable.error(throwable);
        }
        else {
            return Observable.just(false);
        }
    }

    private static void markWorkoutsSynced(List<Workout> workouts, Boolean isSynced) throws Exception {
        // Every listed workout is marked synced once the step upload emits.
        for (Workout workout : workouts) {
            markWorkoutSynced(workout);
        }
    }

    private static void onWorkoutsSyncFailed(List<Workout> workouts, Throwable error) throws Exception {
        // On an IO error the workouts stay unsynced; any other failure marks them synced so they
        // are not sent again.
        if (!ApiErrors.isIoException(error)) {
            for (Workout workout : workouts) {
                markWorkoutSynced(workout);
            }
        }
    }

    public static void refreshWorkouts(final List<Workout> workouts) {
        // Runs at most once per 60 000 ms, with a strict comparison. Calls at 0 and 30 000 ms
        // later skip the second, and 61 000 ms later runs again. lastRefreshTime is set right
        // after subscribing rather than on completion, so a failed upload still holds off the next
        // run for a minute.
        if (System.currentTimeMillis() - lastRefreshTime > 60_000) {
            final List<Sample> ids = SyncServiceHolder.SampleConverter.toStepSamples(workouts);
            SyncServiceHolder.getInstance()
                             .upload(ids, false)
                             .subscribe(b -> markWorkoutsSynced(workouts, b), e -> onWorkoutsSyncFailed(workouts, e));
            lastRefreshTime = System.currentTimeMillis();
            WorkoutQueries.deleteSyncedWalkingBefore(2);
        }
    }

    public static Observable<Medium> uploadPendingMedia(Workout workout) {
        // Always uses the connect-json client.
        return loadMediaFor(workout, true);
    }

    public static Observable<Medium> loadMediaFor(Workout workout, final boolean isConnectJson) {
        // One upload is built per unsynced media row, but only when the workout has a stored media
        // path; otherwise nothing is sent. Each success writes the returned formats back through
        // applyMedium. An empty upload list still emits one empty Medium, so merged streams get a
        // value and complete.
        List<Observable<Medium>> uploads = new ArrayList<>();
        final List<WorkoutMedia> media = WorkoutQueries.getUnsyncedMedia(workout);
        if (SafeValues.isNotEmpty(media)) {
            final String workoutSelf = workout.getMedia();
            if (!TextUtils.isEmpty(workoutSelf)) {
                for (final WorkoutMedia workoutMedia : media) {
                    Uri uri = SafeValues.mapOrDefault(workoutMedia.getUriText(), Uri::parse, null);
                    final Observable<Medium> upload = ApiService.getInstance()
                                                         .uploadMedia(MainApplication.getInstance(), workoutSelf,
                                                                      workout.getTime(), uri, workoutMedia.isTemporary(), isConnectJson)
                                                         .doOnNext(medium -> applyMedium(workoutMedia, medium))
                                                         .doOnError(AppLog::logException);
                    uploads.add(upload);
                }
            }
        }
        return Observable.mergeDelayError(uploads).defaultIfEmpty(new Medium());
    }

    private static ObservableSource<Object> onMediaErrorFallback(Throwable throwable) throws Exception {
        // IO errors pass through, and others become one empty OptionalValue so finishUpload
        // completes normally.
        if (ApiErrors.isIoException(throwable)) return Observable.error(throwable);
        else return Observable.just(new OptionalValue());
    }

    /**
     * Only completion or error of the comment and media uploads matters, so emitted values are
     * dropped.
     */
    private static void ignoreResult(Object o) {
    }

    private static Observable<Comment> uploadComments(UserMove result,
                                                      Workout workout, boolean isConnectJson) {
        List<Observable<Comment>> uploads = new ArrayList<>();
        // A comment missing text or time is marked invalid and never posted, so later queries skip
        // it. Each other comment is posted to the move's comments link: success marks it synced,
        // and a non-IO error marks it invalid. An empty set emits one empty Comment.
        final List<DbComment> comments = SafeValues.emptyListIfNull(WorkoutQueries.getUnsyncedComments(workout));
        for (final DbComment comment : comments) {
            final PostCommentRequest request = new PostCommentRequest.PostCommentRequestBuilder()
                    .text(comment.text())
                    .time(comment.time())
                    .build();
            if (!SafeValues.isTextEmpty(request.getTime()) && !SafeValues.isTextEmpty(request.getText())) {
                String commentsLink = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(result.getLinks(), "http://fenveria.com/rels#comments"));
                Observable<Comment> upload = NetworkClients.getInstance().getMove(isConnectJson)
                                                          .postComment(commentsLink, request)
                                                          .doOnError(error -> onCommentError(comment, error))
                                                          .doOnNext(cmnt -> markCommentSynced(comment, cmnt));
                uploads.add(upload);
            }
            else {
                comment.setValid(false).save();
            }

        }
        return Observable.mergeDelayError(uploads).defaultIfEmpty(new Comment());
    }

    private static void onCommentError(DbComment comment, Throwable error) throws Exception {
        if (!ApiErrors.isIoException(error)) {
            comment.setValid(false).save();
        }
    }

    private static void markCommentSynced(DbComment comment, Comment cmnt) throws Exception {
        comment.setSynced(true).save();
    }

    private static void applyFenveriaId(UserMove userMove, Workout workout) throws Exception {
        workout.setFenveriaId(userMove.getId());
    }

    private static void applyMedium(WorkoutMedia media, Medium medium) throws Exception {
        // A null medium leaves the row unsynced. Otherwise only non-empty image, thumbnail, source
        // and self hrefs overwrite the row, so earlier values survive missing formats. The row is
        // then marked synced and saved without notifying the content resolver.
        if (medium == null) return;
        List<Format> formats = medium.getFormats();
        String image = Format.getHrefByTypeSafely(Format.Type.IMAGE, formats);
        if (!TextUtils.isEmpty(image)) {
            media.setImage(image);
        }
        String thumbnail = Format.getHrefByTypeSafely(Format.Type.THUMBNAIL, formats);
        if (!TextUtils.isEmpty(thumbnail)) {
            media.setThumbnail(thumbnail);
        }
        String source = Format.getHrefByTypeSafely(Format.Type.SOURCE, formats);
        if (!TextUtils.isEmpty(source)) {
            media.setSource(source);
        }
        String self = LinkUtils.findHref(medium.getLinks(), "self");
        if (!TextUtils.isEmpty(self)) {
            media.setSelfLink(self);
        }
        media.setSynced(true);
        media.saveWithoutNotifyingContentResolver();
    }

    private static void onWorkoutUnsynced(Workout workout, UserMove userMove) throws Exception {
        broadcastStatus(false, workout.getId(), workout.getFenveriaId(), LinkParser.findDecodedPath(userMove.getLinks(), "self"));
    }

    private static void onWorkoutUploaded(Workout workout, UserMove userMove) throws Exception {
        markWorkoutSynced(workout);
        broadcastStatus(true, workout.getId(), workout.getFenveriaId(), LinkParser.findDecodedPath(userMove.getLinks(), "self"));
        removePending(workout.getId());
    }

    private static void saveLocation(UserMove userMove, Workout workout) {
        // A move without a location leaves no row; otherwise a new Location row is saved and
        // linked to this workout.
        if (userMove.getLocation() != null) {
            Location dbLocation = com.ralnoto.tracker.legacy.model.beans.Location.toDbLocation(userMove.getLocation());
            dbLocation.workout = workout;
            dbLocation.save();
        }
    }

    private static void applyMoveResult(UserMove userMove, Workout workout, boolean unsync) {
        // Both paths write through updateWorkoutBlocking. The flag chooses between updateFromMove
        // and updateFromMoveOptionalDistance with true.
        if (unsync) {
            WorkoutManager.updateWorkoutBlocking(workout, w -> applyMoveUnsynced(userMove, w));
        }
        else {
            WorkoutManager.updateWorkoutBlocking(workout, w -> applyMoveFinal(userMove, w));
        }

    }
    private static void applyMoveUnsynced(UserMove userMove, Workout workout) throws Exception {
        WorkoutManager.updateFromMove(userMove, workout);
    }

    private static void applyMoveFinal(UserMove userMove, Workout workout) throws Exception {
        WorkoutManager.updateFromMoveOptionalDistance(userMove, workout, true);
    }

    private static boolean isFinishedMove(@NonNull UserMove userMove, boolean moreToSync) {
        // For example, no chunks left and an end time of any non-empty text gives true, while any
        // pending chunk gives false whatever the end time.
        return !moreToSync && !TextUtils.isEmpty(userMove.getEndTime());
    }

    private static void markUnsynced(Workout workout) throws Exception {
        workout.setSynced(false);
    }

    private static void markWorkoutSynced(Workout workout) {
        // Every synced mark goes through updateWorkoutBlocking, so each one is applied by the same
        // update routine.
        WorkoutManager.updateWorkoutBlocking(workout, WorkoutSync::finalizeSynced);
    }
    private static void finalizeSynced(Workout workout) throws Exception {
        workout.setSynced(true);
        // A workout still without an end time gets its duration from the elapsed time divided by
        // 1000, so 90000 becomes 90.0.
        if (TextUtils.isEmpty(workout.getEndTime())) {
            workout.setDuration((double) (WorkoutManager.getElapsedTime(workout) / 1000L));
        }
    }

    private static void assignOriginId(String tempIdCopy, Workout workout) throws Exception {
        workout.setOriginId(tempIdCopy);
    }

    private static void markUploaded(Workout workout) throws Exception {
        workout.setUploaded(true);
    }
}
