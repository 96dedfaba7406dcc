/*
 * Converts between stored workout rows and the UserMove objects used by the rest of the app, and
 * runs the local database work around them. Reads are ActiveAndroid Select queries, while row
 * updates and batch saves that must not interleave go through one shared single-thread executor,
 * so they run one at a time in submission order. toUserMove assembles a move from a workout plus
 * its trackpoint, heart-rate and media rows, and toWorkout and updateFromMove carry a move's
 * fields back into a Workout. Other helpers format move text, build chart data, create media
 * entries (compressing images when asked), and start an upload sync together with a scheduled sync
 * task. The current-workout lookups compare against the active workout id kept in the application
 * settings.
 */
package app.workout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseItemAdapter;
import callbacks.ThrowingConsumer;
import app.dialog2.SaveWorkoutDialog;
import imaging.ImageCompressor;
import app.net.links.LinkParser;
import app.resources.MainApplication;
import app.resources.StringIds;
import kotlin.Unit;
import sync.SyncScheduler;
import app.sync2.WorkoutSyncTask;
import app.tags.AnalysisResult;
import app.tags.TagHelper;
import app.util.TaskNames;

import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.ralnoto.tracker.legacy.holders.ChartData2;
import com.ralnoto.tracker.legacy.holders.GalleryItemHolder;
import com.ralnoto.tracker.legacy.holders.MoveItem;
import com.ralnoto.tracker.legacy.model.beans.Bounds;
import com.ralnoto.tracker.legacy.model.beans.Format;
import com.ralnoto.tracker.legacy.model.beans.HeartRateTimeseries;
import com.ralnoto.tracker.legacy.model.beans.Link;
import com.ralnoto.tracker.legacy.model.beans.Medium;
import com.ralnoto.tracker.legacy.model.beans.MoveSample;
import com.ralnoto.tracker.legacy.model.ChartDataPoint;
import com.ralnoto.tracker.legacy.model.beans.Split;
import com.ralnoto.tracker.legacy.model.beans.ObjectKind;
import com.ralnoto.tracker.legacy.model.beans.Trackpoints;
import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.model.beans.UserMovesResult;
import com.ralnoto.tracker.legacy.model.db.CatalogActivity;
import com.ralnoto.tracker.legacy.model.db.DbComment;
import com.ralnoto.tracker.legacy.model.db.HeartrateTimeseries;
import com.ralnoto.tracker.legacy.model.db.Workout;
import com.ralnoto.tracker.legacy.model.db.WorkoutMedia;
import com.ralnoto.tracker.legacy.track.TrackService;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DateUtils;
import com.ralnoto.tracker.legacy.utils.DeviceUtils;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.LocationHelper;
import com.ralnoto.tracker.legacy.utils.MeasureFormat;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.SplitCalculator;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.TrackpointUtils;
import com.ralnoto.tracker.legacy.utils.UnitConverter;
import com.ralnoto.tracker.legacy.utils.UriPathUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class WorkoutManager {

    /**
     * Shared by every caller in the process, and it has one thread. Tasks from updateWorkoutAsync,
     * updateWorkoutBlocking and saveAllBlocking therefore run one after another in the order they
     * were submitted, never at the same time.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Cold observable: the query runs again on each subscription, on whatever scheduler the
     * subscriber picks. It emits at most one list and then completes, and it emits nothing when no
     * row matches.
     */
    public static Observable<List<MoveItem>> observeUnsyncedWorkouts(final int maxValidCacheCount) {
        return Observable.create(new ObservableOnSubscribe<List<MoveItem>>() {
            @Override public void subscribe(ObservableEmitter<List<MoveItem>> emitter)
                throws Exception {
                emitUnsyncedWorkouts(maxValidCacheCount, emitter);
            }
        });
    }

    /**
     * Matches on the server-side id column rather than the local primary key. executeSingle gives
     * the first match or null.
     */
    public static Workout findByRemoteId(String remoteId) {
        return new Select()
            .from(Workout.class)
            .where(String.format("%s=?", "FenveriaId"), remoteId)
            .executeSingle();
    }

    /**
     * The id is the local primary key passed as text. The result is null when no row has it.
     */
    @Nullable public static Workout findById(String id) {
        return new Select().from(Workout.class).where(String.format("%s=?", "_id"),
            id).executeSingle();
    }

    /**
     * Keeps only samples that have both a heart rate and a time. The rate is converted with
     * intValue, so any fraction is cut off. A null sample list gives an empty result, not null.
     */
    @NonNull public static List<HeartRateTimeseries> toHeartRateTimeseries(
        @NonNull UserMove userMove) {
        List<HeartRateTimeseries> heartRateTimeseries = new ArrayList<>();
        for (MoveSample sample : SafeValues.emptyListIfNull(userMove.getSamples())) {
            if (sample.getHeartRate() != null && sample.getTime() != null) {
                heartRateTimeseries.add(new HeartRateTimeseries.HeartRateTimeSeriesBuilder()
                    .time(sample.getTime())
                    .bpm(sample.getHeartRate().intValue())
                    .build());
            }
        }
        return heartRateTimeseries;
    }

    /**
     * Samples that lack either coordinate are dropped. Each optional field is copied only when
     * present, so the builder's own default stays for missing elevation, segment, time or
     * distance.
     */
    @NonNull public static List<Trackpoints> toTrackpoints(@NonNull UserMove userMove) {
        List<Trackpoints> trackpoints = new ArrayList<>();
        for (MoveSample sample : SafeValues.emptyListIfNull(userMove.getSamples())) {
            Double lat = sample.getLat();
            Double lng = sample.getLng();
            if (lat != null && lng != null) {
                Trackpoints.Builder trackpointBuilder =
                    new Trackpoints.Builder().lat(lat).lng(lng);
                if (sample.getElevation() != null) {
                    trackpointBuilder.ele(sample.getElevation());
                }
                if (sample.getSegment() != null) {
                    trackpointBuilder.seg(sample.getSegment());
                }
                if (sample.getTime() != null) {
                    trackpointBuilder.time(sample.getTime());
                }
                if (sample.getDistance() != null) {
                    trackpointBuilder.dst(sample.getDistance());
                }
                trackpoints.add(trackpointBuilder.build());
            }
        }
        return trackpoints;
    }

    /**
     * Takes the base sentence from formatMoveText. When the move's custom block has a non-empty
     * feeling that maps to a non-empty localized label, it appends that label after a single
     * space. Otherwise the base text is returned unchanged.
     */
    @NonNull
    public static StringBuilder describeMove(Context context, UserMove move,
        @Nullable String label) {

        StringBuilder moveDescription = formatMoveText(context,
            move.getPhrase(),
            move.getActivity(),
            move.getName(),
            move.getDistance(),
            move.getDuration(),
            label);

        if (move.getCustom() != null) {
            String feeling = move.getCustom().getFacebookFeeling();

            if (!TextUtils.isEmpty(feeling)) {
                String feelingLabel =
                    SaveWorkoutDialog.FeelingSelector.getLabelFor(context,
                        feeling);
                if (!TextUtils.isEmpty(feelingLabel)) {
                    moveDescription.append(" ").append(feelingLabel);
                }
            }
        }

        return moveDescription;
    }

    @NonNull
    public static StringBuilder formatMoveText(Context context, String phrase, String activity,
        String name,
        Double distance,
        Double duration,
        @Nullable String label) {
        StringBuilder result = new StringBuilder();
        try {
            String formattedText = null;
            StringBuilder formattedDistance = new StringBuilder();
            StringBuilder formattedName = new StringBuilder();

            // The name part is used only when phrase is non-null; an empty phrase falls back to
            // name. With a null phrase, name is ignored and only the activity (if any) ends up in
            // the name part.
            if (phrase != null) {
                formattedName.append(TextUtils.isEmpty(phrase) ? name : phrase);
            }

            if (activity != null) {
                formattedName = OwnershipUtils.appendPhrase(activity, formattedName);
            }

            if (distance != null) {
                formattedDistance.append(MeasureFormat.formatDistance(distance));
            }

            // Without a duration no template is chosen, formattedText stays null and the result is
            // empty. Distance templates need a distance that is non-null and non-zero. For
            // example, duration 1800 with distance 0 and an empty label selects moveWithDuration,
            // filled with the name part and the localized duration.
            if (duration != null) {
                if ((distance != null) && (distance != 0)) {
                    // A non-empty label picks the template variant that carries the label as its
                    // first argument.
                    if (!TextUtils.isEmpty(label)) {
                        formattedText = SafeValues.getStringOrEmpty(context,
                            StringIds.moveWithLabelDistanceDuration,
                            label,
                            formattedName.toString(),
                            formattedDistance.toString(),
                            DateUtils.formatDurationLocalized(context, duration.intValue()));
                    } else {
                        formattedText = SafeValues.getStringOrEmpty(context,
                            StringIds.moveWithDistanceDuration,
                            formattedName.toString(),
                            formattedDistance.toString(),
                            DateUtils.formatDurationLocalized(context, duration.intValue()));
                    }
                } else {
                    if (!TextUtils.isEmpty(label)) {
                        formattedText = SafeValues.getStringOrEmpty(context,
                            StringIds.moveWithLabelDuration, label,
                            formattedName.toString(),
                            DateUtils.formatDurationLocalized(context, duration.intValue()));
                    } else {
                        formattedText = SafeValues.getStringOrEmpty(context,
                            StringIds.moveWithDuration,
                            formattedName.toString(),
                            DateUtils.formatDurationLocalized(context, duration.intValue()));
                    }
                }
            }

            if (formattedText != null) {
                result.append(formattedText);
            }
        } catch (Exception ex) {
            AppLog.logException(ex);
        }

        return result;
    }

    /**
     * Elapsed time is now minus the start time minus the pause duration. Example: a start 600,000
     * ms ago with a pause duration of 60,000 gives 540,000. A null or unparseable start time falls
     * back to now, so the result is about the negated pause duration.
     */
    public static long getElapsedTime(Workout workout) {
        Date startTime = SafeValues.firstNonNull(DateUtils2.parseDateOrNull(workout.getTime()),
            new Date());
        return System.currentTimeMillis() - startTime.getTime() - workout.getPauseDuration();
    }

    /**
     * False while the application instance is unavailable. Otherwise the local id is compared with
     * the settings' active workout id. Both ids must be non-null, because longValue is called on
     * each.
     */
    public static boolean isCurrentWorkout(@NonNull Workout workout) {
        MainApplication app = MainApplication.getInstance();
        return app != null &&
            workout.getId().longValue() == app.getSettings().getActiveWorkoutDatabaseId().longValue();
    }

    /**
     * A null or empty source counts as a system source. Otherwise the source must start with one
     * of the three listed prefixes; the check is case-sensitive.
     */
    public static boolean isSystemSource(@Nullable String source) {
        return TextUtils.isEmpty(source) || OwnershipUtils.anyTrue(
            source.startsWith("fenveria"),
            source.startsWith("iphone"),
            source.startsWith("android"));
    }

    /**
     * Same id comparison as isCurrentWorkout, but the settings must also report that tracking is
     * active.
     */
    public static boolean isActiveCurrentWorkout(@NonNull Workout workout) {
        MainApplication app = MainApplication.getInstance();
        return app != null
            && workout.getId().longValue() == app.getSettings().getActiveWorkoutDatabaseId().longValue()
            && app.getSettings().isActive();
    }

    /**
     * False whenever the move, its subject, the subject's id or the current user id is missing.
     * Only a full set of values reaches the equality check.
     */
    public static boolean isOwnedByCurrentUser(@Nullable UserMove move) {
        boolean result = false;

        if (move != null && move.getSubject() != null && move.getSubject().getId() != null
            && OwnershipUtils.getCurrentUserId() != null) {
            result = move.getSubject().getId().equals(OwnershipUtils.getCurrentUserId());
        }

        return result;
    }

    /**
     * Energy is worked out from the heart rate, so a move that carries a heart rate is expected to
     * carry an energy value as well.
     */
    public static boolean isEnergyExpected(@NonNull UserMove move) {
        // A null, zero or negative heart rate means no energy is expected.
        Integer heartRate = move.getHeartRate();
        return heartRate != null && heartRate > 0;
    }

    /**
     * The id is looked up as a local id. A missing row counts as not synced.
     */
    public static boolean isSynced(Long workoutId) {
        Workout workout = findById(String.valueOf(workoutId));
        return workout != null && workout.getSynced();
    }

    /**
     * Removes temporary picture files from the media store and then deletes every media row of the
     * workout, temporary or not. Files of non-temporary rows stay on disk. The rows must be read
     * before the delete, because their URIs are what locate the files.
     */
    private static void discardWorkoutMedia(Context context, Workout currentWorkout)
        throws Exception{
        //Delete all pictures marked as temporary from media store and then remove them from db
        List<WorkoutMedia> mediaList = new Select()
            .from(WorkoutMedia.class)
            .where("Workout=?", currentWorkout.getId())
            .execute();

        if (mediaList != null) {
            for (WorkoutMedia media : mediaList) {
                // Only temporary entries with a URI are touched, which createMediaFromUri and
                // createMediaObservable give to compressed copies.
                if (media.isTemporary() && !SafeValues.isTextEmpty(media.getUriText())) {

                    Uri pictureUri = Uri.parse(media.getUriText());
                    String filePath = UriPathUtils.getRealPath(context, pictureUri);

                    File pictureFile = new File(filePath);
                    UriPathUtils.deleteImageFromMediaStore(context, pictureFile);
                }
            }
        }

        // Marking the row invalid puts it among the rows getInvalidRemoteIds returns. Marking it
        // unsynced is saved before the sync below starts.
        currentWorkout.setSynced(false).setValid(false).save();

        new Delete()
            .from(WorkoutMedia.class)
            .where("Workout=?", currentWorkout.getId())
            .execute();

        // Starts an immediate sync and schedules a sync task, with mobile data allowed.
        syncWorkouts();
    }

    /**
     * Non-temporary entry for an image stored uncompressed, so discardWorkoutMedia leaves its file
     * alone.
     */
    private static WorkoutMedia createMedia(Workout currentWorkout, String uriText)
        throws Exception{
        return createMediaEntry(currentWorkout, uriText, false);
    }

    private static Uri compressImage(String uriText, int quality)  throws Exception {
        return ImageCompressor.compress(Uri.parse(uriText), quality);
    }

    private static WorkoutMedia createTemporaryMedia(Workout currentWorkout, Uri uri)
        throws Exception {
        return createMediaEntry(currentWorkout, uri.toString(), true);
    }

    /**
     * A null URI becomes an error Single carrying a fixed message. Any other URI becomes a lazily
     * run insert of a temporary media row.
     */
    private static SingleSource<WorkoutMedia> createTemporaryMediaOrError(Workout currentWorkout,
        Uri uri)
        throws Exception {
        final SingleSource<WorkoutMedia> result;
        if (uri == null) {
            result = Single.error(new Throwable("Error processing image"));
        } else {
            result = Single.fromCallable(new Callable<WorkoutMedia>() {
                @Override
                public WorkoutMedia call() throws Exception {
                    return createTemporaryMedia(currentWorkout, uri);
                }
            });
        }
        return result;
    }

    private static void emitUnsyncedWorkouts(final int maxValidCacheCount,
        ObservableEmitter<List<MoveItem>> emitter)
        throws Exception {
        final List<Workout> items;
        try {
            // Selects valid, unsynced rows of type workout, newest first, capped at
            // maxValidCacheCount. Rows saved by saveBackgroundWorkout have a different type and
            // never appear here.
            items = new Select()
                .from(Workout.class)
                .where("Valid = ?", true)
                .where("Synced = ?", false)
                .where("Type = ?", "workout")
                .orderBy("Time DESC")
                .limit(maxValidCacheCount)
                .execute();

            final List<MoveItem> results = new ArrayList<>();
            for (Workout activity : items) {
                From commentsQuery =
                    new Select().from(DbComment.class).where("Workout = ?", activity.getId());
                commentsQuery.count();

                // Each row becomes a highlighted item. Only the active workout is expanded, and
                // each item gets a marker keyed by its local id and the move kind.
                UserMove move = toUserMove(activity);
                MoveItem moveItem = new MoveItem(move);
                moveItem.setHighlighted(true);
                moveItem.setExpanded(isCurrentWorkout(activity));
                moveItem.setMarker(TagHelper.createState(String.valueOf(activity.getId()),
                    ObjectKind.MOVE.getKind()));
                results.add(moveItem);
            }

            // An empty result emits no list, but the stream still completes.
            if (!SafeValues.isCollectionEmpty(results)) {
                emitter.onNext(results);
            }
        } catch (Throwable ex) {
            emitter.onError(ex);
            return;
        }
        emitter.onComplete();
    }

    /**
     * Reloads the row by local id, applies the action, then saves. An action that throws skips the
     * save. A missing row or any failure is only logged, so callers cannot tell the update failed.
     */
    private static void updateWorkoutById(long id,
        ThrowingConsumer<Workout> action) {
        try {
            Workout workout = new Select()
                .from(Workout.class)
                .where("_id = ?", id)
                .executeSingle();

            if (workout != null) {
                action.accept(workout);
                workout.save();
            } else {
                AppLog.logInfo("Failed to find workout for id: " + id);
            }
        } catch (Throwable ex) {
            AppLog.logException(ex);
        }
    }

    /**
     * The action runs on a freshly loaded copy, which is saved, and then runs a second time on the
     * caller's instance so its in-memory fields match the database. The action must therefore give
     * the same result when applied twice. If the first run throws, the caller's instance is left
     * untouched.
     */
    private static void updateWorkout(Workout origWorkout,
        ThrowingConsumer<Workout> action) {
        try {
            Workout workout = new Select()
                .from(Workout.class)
                .where("_id = ?", origWorkout.getId())
                .executeSingle();

            if (workout != null) {
                action.accept(workout);
                workout.save();
                action.accept(origWorkout);
            } else {
                AppLog.logInfo("Failed to find workout for id: " + origWorkout.getId());
            }
        } catch (Throwable ex) {
            AppLog.logException(ex);
        }
    }

    /**
     * Hands the callable to LocalDataStore.saveModels; any failure there is logged and swallowed.
     */
    private static void runSaveCallable(Callable callable) {
        try {
            LocalDataStore.saveModels(callable);
        } catch (Throwable ex) {
            AppLog.logException(ex);
        }
    }

    /**
     * The returned Future completes normally even when the update failed, because
     * updateWorkoutById swallows errors. Ignoring it makes this fire-and-forget.
     */
    public static Future updateWorkoutAsync(final long id, final ThrowingConsumer<Workout> action) {
        return executor.submit(new Runnable() {
            @Override public void run() {
                updateWorkoutById(id, action);
            }
        });
    }

    /**
     * Blocks the caller until the queued update has run. Calling it from a task already on the
     * executor would wait on the executor's only thread forever. Interruption and execution
     * failures are logged, not rethrown.
     */
    public static void updateWorkoutBlocking(@NonNull final Workout workout,
        final ThrowingConsumer<Workout> action) {
        try {
            executor.submit(new Runnable() {
                @Override public void run() {
                    updateWorkout(workout, action);
                }
            }).get();
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }

    /**
     * Blocks like updateWorkoutBlocking, so the save is ordered with the other executor tasks.
     */
    public static void saveAllBlocking(final Callable<Collection<Workout>> callable) {
        try {
            executor.submit(new Runnable() {
                @Override public void run() {
                    runSaveCallable(callable);
                }
            }).get();
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }

    /**
     * Stores a valid, unsynced row of type background with walking as its activity. The start and
     * end times are kept as ISO UTC strings, and the origin id is a fresh 32-character random id.
     */
    public static void saveBackgroundWorkout(int steps, Date startTime, Date endTime) {
        new Workout.Builder()
            .steps(steps)
            .time(DateUtils2.formatIsoUtc(startTime))
            .endTime(DateUtils2.formatIsoUtc(endTime))
            .acquisition("automatic")
            .type("background")
            .activity("walking")
            .valid(true)
            .synced(false)
            .originId(generateRandomId())
            .source(OwnershipUtils.getSource())
            .build()
            .saveWithoutNotifyingContentResolver();
    }

    /**
     * Each media row with a URI becomes a valid Medium whose source and thumbnail formats point at
     * that same URI. Rows with no URI are skipped, and a null or empty input gives an empty list.
     */
    private static List<Medium> toMedia(List<WorkoutMedia> medias) {
        final List<Medium> result = new ArrayList<>();

        if (!SafeValues.isCollectionEmpty(medias)) {
            for (WorkoutMedia workoutMedia : medias) {
                String uriText = workoutMedia.getUriText();
                if (uriText != null) {
                    Format source = new Format.FormatBuilder()
                        .type(Format.Type.SOURCE.getType())
                        .href(uriText)
                        .build();
                    Format thumbnail = new Format.FormatBuilder()
                        .type(Format.Type.THUMBNAIL.getType())
                        .href(uriText)
                        .build();
                    Medium media = new Medium.MediumBuilder()
                        .formats(Arrays.asList(source, thumbnail))
                        .valid(true)
                        .build();
                    result.add(media);
                }
            }
        }
        return result;
    }

    @NonNull public static Workout updateFromMove(@NonNull UserMove move,
        @NonNull Workout workout) {
        return updateFromMoveOptionalDistance(move, workout, false);
    }

    /**
     * Most fields are overwritten from the move, even with nulls. Distance is kept when
     * ignoreDistance is true. Location, weather and end-location blocks change only when the move
     * has them; otherwise the stored values stay.
     */
    @NonNull public static Workout updateFromMoveOptionalDistance(@NonNull UserMove move,
        @NonNull Workout workout, boolean ignoreDistance) {
        workout.setFenveriaId(move.getId());
        workout.setAcquisition(move.getAcquisition());
        workout.setActivity(move.getActivity());
        workout.setAscent(move.getAscent());
        workout.setAverageHeartRate(move.getHeartRate());
        workout.setDescent(move.getDescent());
        if (!ignoreDistance) {
            workout.setDistance(move.getDistance());
        }
        // Duration is filled only when the stored value is null or zero. Example: stored 0 and
        // move 1800 gives 1800, while stored 1750 stays 1750.
        if (SafeValues.doubleOrDefault(workout.getDuration(), 0d) == 0) {
            workout.setDuration(move.getDuration());
        }
        // End time is filled only when the stored one is empty and the move has a non-empty one,
        // so a known end time is never replaced.
        if (SafeValues.stringOrEmpty(workout.getEndTime()).isEmpty() &&
            !SafeValues.stringOrEmpty(move.getEndTime()).isEmpty()) {
            workout.setEndTime(move.getEndTime());
        }
        workout.setEnergy(move.getEnergy());
        workout.setExpirationTime(move.getExpirationTime());
        workout.setCategory(move.getCategory());
        workout.setDescription(move.getDescription());
        workout.setKey(move.getKey());
        workout.setName(move.getName());
        workout.setNormenergy(move.getNormenergy());
        workout.setPower(move.getPower());
        workout.setSpeed(move.getSpeed());
        workout.setSteps(move.getSteps());
        workout.setTime(move.getTime());
        workout.setType(move.getType());
        workout.setTargetValue(move.getTargetValue());
        workout.setTier(move.getTier());
        workout.setUnit(move.getUnit());
        workout.setNormpower(move.getNormpower());
        workout.setPhrase(move.getPhrase());
        // Validity can only move from true to false. A workout already invalid stays invalid even
        // if the move says valid.
        if (workout.getValid()) {
            workout.setValid(move.getValid());
        }
        // Self and media paths are taken from the move's links by relation name and replace the
        // stored values.
        workout.setSelf(LinkParser.findDecodedPath(move.getLinks(), "self"));
        workout.setMedia(LinkParser.findDecodedPath(move.getLinks(), "http://fenveria.com/rels#media"));

        if (move.getLocation() != null) {
            workout.setLocationCity(move.getLocation().getCity());
            workout.setLocationContinentCode(move.getLocation().getContinentCode());
            workout.setLocationCountryCode(move.getLocation().getCountryCode());
            workout.setLocationLat(move.getLocation().getLat());
            workout.setLocationLng(move.getLocation().getLng());
            workout.setLocationPostalCode(move.getLocation().getPostalCode());
        }

        if (move.getWeather() != null) {
            workout.setWeatherApparentTemperature(move.getWeather().getApparentTemperature());
            workout.setWeatherIcon(move.getWeather().getIcon());
            workout.setWeatherTemperature(move.getWeather().getTemperature());
        }

        if (move.getEndLocation() != null) {
            workout.setEndLocationCity(move.getEndLocation().getCity());
            workout.setEndLocationContinentCode(move.getEndLocation().getContinentCode());
            workout.setEndLocationCountryCode(move.getEndLocation().getCountryCode());
            workout.setEndLocationLat(move.getEndLocation().getLat());
            workout.setEndLocationLng(move.getEndLocation().getLng());
            workout.setEndLocationPostalCode(move.getEndLocation().getPostalCode());
        }

        workout.setSource(move.getSource());

        return workout;
    }

    /**
     * The thumbnail becomes the holder's name, the image its description, and the URI text a
     * parsed Uri. The list must be non-null, since it is iterated directly.
     */
    public static ArrayList<GalleryItemHolder> toGalleryItems(
        List<WorkoutMedia> workoutMediaList) {

        final ArrayList<GalleryItemHolder> itemHolders = new ArrayList<>();

        for (WorkoutMedia mediaItem : workoutMediaList) {
            final GalleryItemHolder.Builder itemHolderBuilder =
                new GalleryItemHolder.Builder();
            if (mediaItem.getThumbnail() != null) {
                itemHolderBuilder.setName(mediaItem.getThumbnail());
            }
            if (mediaItem.getImage() != null) {
                itemHolderBuilder.setDescription(mediaItem.getImage());
            }
            if (mediaItem.getUriText() != null) {
                itemHolderBuilder.setUri(Uri.parse(mediaItem.getUriText()));
            }
            final GalleryItemHolder currentItem = itemHolderBuilder.build();
            // The media id goes in dateTaken, as the gallery's add path stores it.
            currentItem.setDateTaken(mediaItem.getId());
            // A holder is kept only when it has at least one of description, name or URI.
            if (!TextUtils.isEmpty(currentItem.getDescription())
                || !TextUtils.isEmpty(currentItem.getName()) || currentItem.getUri() != null) {
                itemHolders.add(currentItem);
            }
        }
        return itemHolders;
    }

    /**
     * Builds a move from the row plus its child tables, all looked up by the local id. The move's
     * id is that local id as text, its validity is always set to true, and its location is read
     * through LocationHelper by workout id.
     */
    @NonNull public static UserMove toUserMove(@NonNull Workout activity) {
        // Trackpoint and heart-rate rows are read in ascending time order, and a null query result
        // becomes an empty list.
        List<com.ralnoto.tracker.legacy.model.db.Trackpoints> trackpoints =
            SafeValues.emptyListIfNull(
                new Select().from(com.ralnoto.tracker.legacy.model.db.Trackpoints.class)
                    .where("Workout = ?", activity.getId())
                    .orderBy(LocalDataStore.ascDateOrder("Time")).execute());

        List<HeartrateTimeseries> heartRateTimeseries =
            SafeValues.emptyListIfNull(
                new Select().from(HeartrateTimeseries.class)
                    .where("Workout = ?", activity.getId())
                    .orderBy(LocalDataStore.ascDateOrder("Time")).execute());

        List<WorkoutMedia> media =
            new Select().from(WorkoutMedia.class)
                .and("Workout = ?", activity.getId())
                .execute();

        // Samples are all trackpoint samples followed by all heart-rate samples, so the combined
        // list is not in one overall time order.
        ArrayList<MoveSample> samples = new ArrayList<>();
        addTrackpointSamples(trackpoints, samples);
        addHeartRateSamples(heartRateTimeseries, samples);

        // Bounds come from the raw trackpoint rows, including any that addTrackpointSamples drops
        // for lacking time or coordinates.
        Bounds bounds = TrackpointUtils.computeBounds(trackpoints);
        // A missing feeling becomes an empty string in the custom block.
        String facebookFeeling = SafeValues.stringOrEmpty(activity.getFeeling());

        UserMove.Builder moveBuilder = new UserMove.Builder()
            .id(String.valueOf(activity.getId()))
            .acquisition(activity.getAcquisition())
            .activity(activity.getActivity())
            .ascent(activity.getAscent())
            .averageHeartRate(activity.getAverageHeartRate())
            .descent(activity.getDescent())
            .distance(activity.getDistance())
            .endTime(activity.getEndTime())
            .energy(activity.getEnergy())
            .expirationTime(activity.getExpirationTime())
            .category(activity.getCategory())
            .description(activity.getDescription())
            .key(activity.getKey())
            .name(activity.getName())
            .normenergy(activity.getNormenergy())
            .location(LocationHelper.getLocationByWorkout(activity.getId()))
            .power(activity.getPower())
            .speed(activity.getSpeed())
            .steps(activity.getSteps())
            .time(activity.getTime())
            .type(activity.getType())
            .targetValue(activity.getTargetValue())
            .tier(activity.getTier())
            .unit(activity.getUnit())
            .normpower(activity.getNormpower())
            .phrase(activity.getPhrase())
            .bounds(bounds)
            .samples(samples)
            .kind(ObjectKind.MOVE.getKind())
            .media(toMedia(media))
            .custom(new UserMove.Custom().setFacebookFeeling(facebookFeeling))
            .links(
                Collections.singletonList(
                    new Link.Builder().href(activity.getSelf()).rel("self").build()))
            .source(activity.getSource())
            .valid(true);

        // Duration is set only when present, so a null leaves the builder's default.
        if (activity.getDuration() != null) {
            moveBuilder.duration(activity.getDuration());
        }
        return moveBuilder.build();
    }

    /**
     * Finds the first item whose move id and kind equal those of the analysis result; a null id or
     * kind in the result is compared as an empty string. It sets that item's marker, refreshes the
     * whole adapter and stops, so later duplicates are not updated.
     */
    public static void refreshAdapterItem(
        BaseItemAdapter<MoveItem, RecyclerView.ViewHolder> mAdapter,
        AnalysisResult result) {
        List<MoveItem> items = mAdapter.getItems();
        for (MoveItem item : items) {
            final UserMove userMove = item.getMove();
            if (userMove != null
                && SafeValues.stringOrEmpty(result.id).equals(userMove.getId())
                && SafeValues.stringOrEmpty(result.kind).equals(userMove.getKind())) {
                item.setMarker(result);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public static void syncWorkouts() {
        syncWorkouts(true);
    }

    /**
     * Starts an immediate WorkoutSyncTask on the schedulers from RxSchedulers, logging any error.
     * It also schedules an upload task whose name carries the mobile-connection flag, so both run.
     */
    public static void syncWorkouts(boolean allowMobileConnection) {
        Observable<Unit> workoutSyncObservable =
            new WorkoutSyncTask(allowMobileConnection).toObservable();
        workoutSyncObservable.compose(RxSchedulers.applySchedulers())
            .subscribe(syncResult -> onSyncResult(syncResult), AppLog::logException);

        SyncScheduler
            .schedule(MainApplication.getInstance(),
                TaskNames.createWithFlag("UPLOAD_WORKOUTS_TASK", allowMobileConnection));
    }

    private static void onSyncResult(Unit syncResult) throws Exception {
    }

    /**
     * Links a new media row to the workout, saves it with saveWithoutNotifyingContentResolver and
     * returns the saved instance.
     */
    public static WorkoutMedia createMediaEntry(Workout currentWorkout,
        @NonNull String uriText,
        boolean isTemporary) {
        WorkoutMedia workoutMedia = new WorkoutMedia.Builder()
            .workout(currentWorkout)
            .uri(uriText)
            .temporary(isTemporary)
            .build();

        workoutMedia.saveWithoutNotifyingContentResolver();

        return workoutMedia;
    }

    /**
     * A quality of 0 or 1 means no compression: the original URI is stored as a non-temporary
     * entry. Any other value, such as 80, compresses the image and stores the copy as temporary so
     * discardWorkoutMedia can delete it later. Returns null when compression throws IOException or
     * gives no URI.
     */
    public static WorkoutMedia createMediaFromUri(Workout currentWorkout,
        @NonNull String originalUri,
        int compressionQuality) {

        if (compressionQuality == 1
            || compressionQuality == 0) {
            return createMediaEntry(currentWorkout, originalUri, false);
        }

        Uri outputUri = null;
        try {
            outputUri = ImageCompressor.compress(Uri.parse(originalUri), compressionQuality);
        } catch (IOException e) {
            AppLog.logException(e);
        }

        WorkoutMedia workoutMedia = null;
        if (outputUri != null) {
            workoutMedia = createMediaEntry(currentWorkout, outputUri.toString(), true);
        }
        return workoutMedia;
    }

    /**
     * Splits are added only when the settings enable splits on the map, the move has samples and
     * the calculator returns at least one split. Chart points need samples too, so a move without
     * samples gives an empty ChartData2.
     */
    public static ChartData2 buildWorkoutDetailsChart(Context context,
        @NonNull UserMove userMove) {

        ChartData2 chartData = new ChartData2();
        if (MainApplication.getInstance().getSettings().getShowSplitsOnMap()
            && SafeValues.isNotEmpty(userMove.getSamples())) {
            List<Split> splits = SplitCalculator.buildSplits(context, userMove);
            if (!SafeValues.isCollectionEmpty(splits)) {
                chartData.setSplits(new ArrayList<>(splits));
            }
        }

        if (SafeValues.isNotEmpty(userMove.getSamples())) {

            // The activity is looked up by its key, with an empty key when the move has none.
            final CatalogActivity activity =
                OwnershipUtils.findCatalogActivity(SafeValues.firstNonNull(userMove.getActivity(), ""));

            UnitConverter.convertSpeed(SafeValues.mapOrDefault(activity,
                CatalogActivity::getSpeedLimit, 0.0));

            // The two point lists of the pair go to setPoints in the same order: first, then
            // second.
            Pair<List<ChartDataPoint>, List<ChartDataPoint>> chartPoints =
                TrackpointUtils.buildChartData(userMove.getSamples());

            chartData.setPoints(chartPoints.first, chartPoints.second);
        }
        return chartData;
    }

    /**
     * Creates a new, unsaved Workout from a move. Unlike updateFromMove, it copies the id,
     * duration, end time and validity exactly as given. Location, weather and end-location fields
     * are set only when the move has those blocks, and the caller must save the result.
     */
    @NonNull public static Workout toWorkout(@NonNull UserMove userMove) {

        Workout.Builder workoutBuilder =
            new Workout.Builder();
        workoutBuilder.id(userMove.getId())
            .acquisition(userMove.getAcquisition())
            .activity(userMove.getActivity())
            .ascent(userMove.getAscent())
            .averageHeartRate(userMove.getHeartRate())
            .descent(userMove.getDescent())
            .distance(userMove.getDistance())
            .duration(userMove.getDuration())
            .endTime(userMove.getEndTime())
            .energy(userMove.getEnergy())
            .expirationTime(userMove.getExpirationTime())
            .category(userMove.getCategory())
            .description(userMove.getDescription())
            .key(userMove.getKey())
            .name(userMove.getName())
            .normenergy(userMove.getNormenergy())
            .power(userMove.getPower())
            .speed(userMove.getSpeed())
            .steps(userMove.getSteps())
            .time(userMove.getTime())
            .type(userMove.getType())
            .targetValue(userMove.getTargetValue())
            .tier(userMove.getTier())
            .unit(userMove.getUnit())
            .normpower(userMove.getNormpower())
            .phrase(userMove.getPhrase())
            .valid(userMove.getValid())
            .self(LinkParser.findDecodedPath(userMove.getLinks(), "self"))
            .media(LinkParser.findDecodedPath(userMove.getLinks(), "http://fenveria.com/rels#media"))
            .source(userMove.getSource());

        if (userMove.getLocation() != null) {
            workoutBuilder.locationCity(userMove.getLocation().getCity())
                .locationContinentCode(userMove.getLocation().getContinentCode())
                .locationCountryCode(userMove.getLocation().getCountryCode())
                .locationLat(userMove.getLocation().getLat())
                .locationLng(userMove.getLocation().getLng())
                .locationPostalCode(userMove.getLocation().getPostalCode());
        }

        if (userMove.getWeather() != null) {
            workoutBuilder.weatherApparentTemperature(userMove.getWeather().getApparentTemperature())
                .weatherIcon(userMove.getWeather().getIcon())
                .weatherTemperature(userMove.getWeather().getTemperature());
        }

        if (userMove.getEndLocation() != null) {
            workoutBuilder.endLocationCity(userMove.getEndLocation().getCity())
                .endLocationContinentCode(userMove.getEndLocation().getContinentCode())
                .endLocationCountryCode(userMove.getEndLocation().getCountryCode())
                .endLocationLat(userMove.getEndLocation().getLat())
                .endLocationLng(userMove.getEndLocation().getLng())
                .endLocationPostalCode(userMove.getEndLocation().getPostalCode());
        }

        return workoutBuilder.build();
    }

    /**
     * Joins a fixed prefix, a lowercase UUID with its dashes and the device session id, separated
     * by dashes.
     */
    public static String generateUniqueId() {
        return "fenveria-" + UUID.randomUUID().toString().toLowerCase() + "-" + DeviceUtils.getSessionId();
    }

    /**
     * A lowercase UUID with the dashes removed, 32 hex characters. For example,
     * 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000.
     */
    public static String generateRandomId() {
        return UUID.randomUUID().toString().toLowerCase().replaceAll("-", "");
    }

    /**
     * Rows without a time are skipped. The samples carry only time and heart rate, with no
     * position.
     */
    private static void addHeartRateSamples(List<HeartrateTimeseries> heartRateTimeseries,
        List<MoveSample> samples) {
        for (HeartrateTimeseries item : heartRateTimeseries) {
            if (item.getTime() != null) {
                samples.add(new MoveSample.Builder()
                    .setTime(item.getTime())
                    .setHeartRate(item.getBPM())
                    .build());
            }
        }
    }

    /**
     * Only rows with a time and both coordinates become samples. Segment, elevation, distance and
     * speed are passed on as stored, even when null.
     */
    private static void addTrackpointSamples(
        List<com.ralnoto.tracker.legacy.model.db.Trackpoints> trackpoints,
        List<MoveSample> samples) {
        for (com.ralnoto.tracker.legacy.model.db.Trackpoints item : trackpoints) {
            if (item.getTime() != null && item.getLat() != null && item.getLng() != null) {
                samples.add(new MoveSample.Builder()
                    .setTime(item.getTime())
                    .setLat(item.getLat())
                    .setLng(item.getLng())
                    .setSegment(item.getSeg())
                    .setElevation(item.getEle())
                    .setDistance(item.getDst())
                    .setSpeed(item.getSpeed())
                    .build());
            }
        }
    }

    /**
     * The id is tried first as a local id and then as a remote id. When both lookups fail but a
     * move is given, a row is built from the move and saved. An unknown id with no move only shows
     * a not-found toast.
     */
    public static void uploadWorkout(final Context context, @Nullable UserMove move,
        final BroadcastReceiver receiver,
        final String id) {

        Workout workout = findById(id);
        if (workout == null) {
            workout = findByRemoteId(id);
        }

        if (workout == null && move != null) {
            workout = toWorkout(move);
            workout.saveWithoutNotifyingContentResolver();
        }

        if (workout != null) {
            // The progress dialog is shown and the status receiver registered before the update is
            // queued. Neither is undone here.
            DialogHelper.getInstance().showProgressDialog(context, true);
            LocalBroadcastManager.getInstance(MainApplication.getInstance())
                .registerReceiver(receiver, new IntentFilter("WORKOUT_REQUEST_STATUS_INTENT_FILTER"));

            final Workout currentWorkout = workout;
            // Runs on the shared executor: discardWorkoutMedia marks the row unsynced and invalid,
            // drops its media and starts a sync, and the wrapper then saves the row again.
            updateWorkoutAsync(currentWorkout.getId(), new ThrowingConsumer<Workout>() {
                @Override public void accept(Workout workout) throws Exception {
                    discardWorkoutMedia(context, workout);
                }
            });
        } else {
            ToastUtils.showToast(context, StringIds.workoutNotFound);
        }
    }

    /**
     * Reactive counterpart of createMediaFromUri with the same quality rule. Nothing runs until
     * subscription, and compression or insert failures reach the subscriber as onError instead of
     * being logged.
     */
    public static Single<WorkoutMedia> createMediaObservable(final Workout currentWorkout,
        @NonNull final String originalUri,
        final int compressionQuality) {

        if (compressionQuality == 1
            || compressionQuality == 0) {
            return Single.fromCallable(new Callable<WorkoutMedia>() {
                @Override
                public WorkoutMedia call() throws Exception {
                    return createMedia(currentWorkout, originalUri);
                }
            });
        }

        return Single.fromCallable(new Callable<Uri>() {
            @Override public Uri call() throws Exception {
                return compressImage(originalUri, compressionQuality);
            }
        })
            .flatMap(uri -> createTemporaryMediaOrError(currentWorkout, uri));
    }

    /**
     * Finds the catalog activity whose key equals the last workout activity stored in settings.
     * Returns null when none matches.
     */
    @Nullable public static CatalogActivity findCurrentActivity() {
        return new Select()
            .distinct()
            .from(CatalogActivity.class)
            .where("Key = ?", MainApplication.getInstance().getSettings().getLastWorkoutActivity())
            .executeSingle();
    }

    /**
     * The settings' active id is turned into text for the query. A checked exception replaces the
     * null result, so callers must handle the no-workout case.
     */
    public static Workout getCurrentWorkout()
        throws NoCurrentWorkoutException {
        Workout workout = new Select()
            .from(Workout.class)
            .where("_id = ?",
                MainApplication.getInstance().getSettings().getActiveWorkoutDatabaseId().toString())
            .executeSingle();

        if (workout == null) {
            throw new NoCurrentWorkoutException("No current workout...");
        }
        return workout;
    }

    @Nullable public static Workout getCurrentWorkoutOrNull() {
        Workout currentWorkout = null;
        try {
            currentWorkout = getCurrentWorkout();
        } catch (NoCurrentWorkoutException e) {
            // no current workout, null is returned
        }
        return currentWorkout;
    }

    /**
     * The trackpoint query runs first. Then NoCurrentWorkoutException is thrown when TrackService
     * reports no active workout, and NoTrackpointsException when the list is null or empty.
     */
    public static List<com.ralnoto.tracker.legacy.model.db.Trackpoints> getCurrentTrackpoints()
        throws NoCurrentWorkoutException, NoTrackpointsException {
        List<com.ralnoto.tracker.legacy.model.db.Trackpoints> trackpoints = new Select()
            .from(com.ralnoto.tracker.legacy.model.db.Trackpoints.class)
            .and("Workout = ?",
                MainApplication.getInstance().getSettings().getActiveWorkoutDatabaseId().toString())
            .execute();

        if (!TrackService.isWorkoutActive()) {
            throw new NoCurrentWorkoutException("No current workout...");
        }
        if (SafeValues.isCollectionEmpty(trackpoints)) {
            throw new NoTrackpointsException("Current workout has no trackpoints...");
        }
        return trackpoints;
    }

    /**
     * Collects the remote id of every row stored with Valid = 0. Entries are not filtered, so a
     * row without a remote id adds whatever its getter returns.
     */
    @NonNull public static List<String> getInvalidRemoteIds() {
        List<Workout> invalidWorkout =
            new Select().from(Workout.class)
                .where("Valid = ? ", 0)
                .execute();

        List<String> ids = new ArrayList<>();
        for (Workout w : invalidWorkout) {
            ids.add(w.getFenveriaId());
        }
        return ids;
    }

    /**
     * Cold observable keyed by local id. A found row emits one result holding its move and chart
     * data, a missing row emits nothing, and both cases complete. Exceptions thrown inside
     * subscribe reach the subscriber as onError through Observable.create.
     */
    public static Observable<UserMovesResult> observeWorkoutDetails(@NonNull final Context context,
        final String id) {

        return Observable.create(new ObservableOnSubscribe<UserMovesResult>() {
            @Override public void subscribe(ObservableEmitter<UserMovesResult> emitter)
                throws Exception {

                Workout workout = findById(id);
                if (workout != null) {
                    From commentsQuery = new Select()
                        .from(DbComment.class)
                        .where("Workout = ?", workout.getId());

                    commentsQuery.count();

                    UserMove move = toUserMove(workout);
                    UserMovesResult result = new UserMovesResult.UserMovesResultBuilder()
                        .data(Collections.singletonList(move))
                        .build();

                    result.setWorkoutDetailsChartHolder(
                        buildWorkoutDetailsChart(context, move));

                    emitter.onNext(result);
                }
                emitter.onComplete();
            }
        });
    }

    /**
     * Checked exception thrown by getCurrentWorkout and getCurrentTrackpoints when there is no
     * current workout.
     */
    public static class NoCurrentWorkoutException extends Exception {
        public NoCurrentWorkoutException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * Checked exception thrown by getCurrentTrackpoints when the active workout's trackpoint list
     * is empty.
     */
    public static class NoTrackpointsException extends Exception {
        public NoTrackpointsException(String detailMessage) {
            super(detailMessage);
        }
    }
}
