package com.ralnoto.tracker.legacy.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.activeandroid.query.Select;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.features.comments.CommentsFragment;
import com.ralnoto.tracker.legacy.fragments.WorkoutGalleryFragment;
import com.ralnoto.tracker.legacy.model.beans.Location;
import com.ralnoto.tracker.legacy.model.beans.Split;
import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.model.beans.UserMovesResult;
import com.ralnoto.tracker.legacy.model.db.Trackpoints;
import com.ralnoto.tracker.legacy.model.db.Workout;
import com.ralnoto.tracker.legacy.model.db.WorkoutMedia;
import com.ralnoto.tracker.legacy.model.events.OnActivityResultEvent;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.TrackpointUtils;
import com.ralnoto.tracker.legacy.view.TrackpointsFragment;
import com.zaldatix.mobile.mywellbeing.R;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.List;

import app.challenge.WorkoutRepository;
import app.di4.ComponentEntryPoint;
import app.net.links.LinkUtils;
import app.resources.ReportDialogFactory;
import app.workout.WorkoutManager;
import de.greenrobot.event.EventBus;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Details of one workout (move): its title and summary, the route with its splits on a map, its
 * photos (WorkoutGalleryFragment adds new ones through findWorkout and addMedia) and its comments.
 * Opened from the feeds, the activity lists, the live map, notifications, the manual entry screen
 * and the "resources/move" deep link. The workout is shown from the local store, where it is found
 * by its local id when the start hands one (LOCAL_ID_EXTRA: the save dialog, the unsynced workouts'
 * rows), else by its server id (the move id); a move that is not stored on this device (another
 * user's) is read from the server (fetchWorkoutDetails). A move on the server shows its server
 * comments; a workout not yet there shows those stored with it.
 */
public class WorkoutDetailsActivity extends BaseActivity {

    private static final String MOVE_ID_EXTRA = "MOVE_ID_EXTRA";
    private static final String SUBJECT_ID_EXTRA = "SUBJECT_ID_EXTRA";
    private static final String SHOW_COMMENTS_EXTRA = "SHOW_COMMENTS_EXTRA";
    private static final String FOCUS_COMMENTS_EXTRA = "FOCUS_COMMENTS_EXTRA";
    private static final String COMPACT_EXTRA = "COMPACT_EXTRA";
    /** The workout's local id (a long), as SaveWorkoutDialog puts it. */
    private static final String LOCAL_ID_EXTRA = "workout_id_bundle_key";

    /** Written by WorkoutDetailsActivityInjector (DaggerAppComponent.inject). */
    ReportDialogFactory dialogFactory;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private final List<WorkoutMedia> addedMedia = new ArrayList<>();
    private Workout workout;

    /**
     * @param subjectId the move's subject (owner) id
     * @param showComments whether the comments part is shown
     */
    public static Intent buildIntent(boolean compact, Context context, String moveId,
                                     @Nullable String subjectId, boolean showComments) {
        Intent intent = new Intent(context, WorkoutDetailsActivity.class);
        intent.putExtra(MOVE_ID_EXTRA, moveId);
        intent.putExtra(SUBJECT_ID_EXTRA, subjectId);
        intent.putExtra(SHOW_COMMENTS_EXTRA, showComments);
        intent.putExtra(COMPACT_EXTRA, compact);
        intent.putExtra("tracking state", Parcels.wrap(TrackingState.ofRefer(context.getClass())));
        return intent;
    }

    public static Intent createIntent(Context context, String moveId, @Nullable String subjectId,
                                      boolean showComments) {
        return buildIntent(false, context, moveId, subjectId, showComments);
    }

    public static void start(Context context, String moveId, @Nullable String subjectId,
                             boolean showComments) {
        context.startActivity(createIntent(context, moveId, subjectId, showComments));
    }

    public static void startWithFlag(boolean compact, Context context, String moveId,
                                     @Nullable String subjectId, boolean showComments) {
        context.startActivity(buildIntent(compact, context, moveId, subjectId, showComments));
    }

    public static void startLocal(boolean compact, Context context, String moveId,
                                  @Nullable String subjectId) {
        context.startActivity(buildIntent(compact, context, moveId, subjectId, false)
                .putExtra(LOCAL_ID_EXTRA, Long.parseLong(moveId)));
    }

    public static void startLocalFocus(boolean compact, Context context, String moveId,
                                       boolean focusComments, boolean showComments) {
        Intent intent = buildIntent(compact, context, moveId, null, showComments);
        intent.putExtra(FOCUS_COMMENTS_EXTRA, focusComments);
        intent.putExtra(LOCAL_ID_EXTRA, Long.parseLong(moveId));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ComponentEntryPoint) getApplicationContext()).getComponentBuilder().inject(this);
        TrackingState state = Parcels.unwrap(getIntent().getParcelableExtra("tracking state"));
        if (state != null) {
            trackingState = state;
        }
        inflateView(R.layout.activity_workout_details);

        workout = findWorkout();
        if (workout == null) {
            disposables.add(WorkoutRepository.getInstance().fetchWorkoutDetails(this, getIntent().getStringExtra(MOVE_ID_EXTRA))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(this::showMove, AppLog::logException));
            return;
        }
        disposables.add(WorkoutManager.observeWorkoutDetails(this, String.valueOf(workout.getId()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::showMove, AppLog::logException));
    }

    /**
     * Results of screens the gallery opens (the full-size photo's delete) reach
     * WorkoutGalleryFragment as a sticky OnActivityResultEvent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EventBus.getDefault().postSticky(new OnActivityResultEvent(data, requestCode, resultCode));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    /**
     * The shown workout from the local store: by its local id when the start hands one, else by
     * its server id (the move id).
     */
    @Nullable
    public Workout findWorkout() {
        if (workout != null) {
            return workout;
        }
        if (getIntent().hasExtra(LOCAL_ID_EXTRA)) {
            return WorkoutManager.findById(String.valueOf(getIntent().getLongExtra(LOCAL_ID_EXTRA, 0)));
        }
        String moveId = getIntent().getStringExtra(MOVE_ID_EXTRA);
        return moveId == null ? null : WorkoutManager.findByRemoteId(moveId);
    }

    /**
     * A photo added in the gallery: its media row is already stored unsynced with the workout; the
     * workout is marked unsynced, so the workout sync updates it and uploads the photo.
     */
    public void addMedia(@NonNull WorkoutMedia media) {
        addedMedia.add(media);
        workout.setSynced(false).save();
        WorkoutManager.syncWorkouts();
    }

    private void showMove(UserMovesResult result) {
        if (result.getData() == null || result.getData().isEmpty()) {
            return;
        }
        UserMove move = result.getData().get(0);
        String activityName = SafeValues.firstNonNull(move.getActivity(), "");
        trackingState.getParams().putString("activityName", activityName);
        setToolbarTitle(activityName);
        ((TextView) findViewById(R.id.workout_details_title)).setText(activityName);
        ((TextView) findViewById(R.id.workout_details_description))
                .setText(WorkoutManager.describeMove(this, move, null));

        List<Trackpoints> trackpoints = workout == null
                ? TrackpointUtils.convertTrackpoints(WorkoutManager.toTrackpoints(move)) : workout.getTrackpointsList();
        if (trackpoints.isEmpty() && workout != null && workout.getFenveriaId() != null) {
            // A synced workout keeps no trackpoints here: the server's move brings its samples.
            disposables.add(WorkoutRepository.getInstance().fetchWorkoutDetails(this, workout.getFenveriaId())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(details -> showRoute(activityName, TrackpointUtils.convertTrackpoints(WorkoutManager.toTrackpoints(details.getData().get(0))),
                            details.getWorkoutDetailsChartHolder().getSplits()), AppLog::logException));
        } else {
            showRoute(activityName, trackpoints, result.getWorkoutDetailsChartHolder().getSplits());
        }

        if (workout == null) {
            showServerComments(move);
            return;
        }
        // A workout stored here is the user's own: its photos can be deleted (at the server too).
        List<WorkoutMedia> media = new Select().from(WorkoutMedia.class)
                .where("Workout = ?", workout.getId())
                .execute();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.workout_details_gallery, WorkoutGalleryFragment.newInstanceWithDeletePossibility(
                        true, true, WorkoutManager.isOwnedByCurrentUser(move), WorkoutManager.toGalleryItems(media)))
                .commitAllowingStateLoss();

        if (!getIntent().getBooleanExtra(SHOW_COMMENTS_EXTRA, false)) {
            return;
        }
        if (workout.getFenveriaId() != null) {
            // On the server: its comments (friends' too) are there, with the server's move.
            disposables.add(WorkoutRepository.getInstance().fetchWorkoutDetails(this, workout.getFenveriaId())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(details -> showServerComments(details.getData().get(0)), AppLog::logException));
        } else {
            // Not yet on the server: the comments stored with the workout. The fragment takes
            // comments only with a path, which the local ones never request: the local id.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.workout_details_comments, CommentsFragment.newInstanceForLocalObject(
                            String.valueOf(workout.getId()),
                            getIntent().getStringExtra(SUBJECT_ID_EXTRA),
                            null,
                            String.valueOf(workout.getId()),
                            SafeValues.intOrDefault(move.getCommentCount(), 0),
                            Workout.class,
                            true))
                    .commitAllowingStateLoss();
        }
    }

    /** The comments of a move on the server, read and written there. */
    private void showServerComments(UserMove move) {
        if (getIntent().getBooleanExtra(SHOW_COMMENTS_EXTRA, false)) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.workout_details_comments, CommentsFragment.newInstance(
                            LinkUtils.findHref(move.getLinks(), "http://fenveria.com/rels#comments"),
                            getIntent().getStringExtra(SUBJECT_ID_EXTRA),
                            null,
                            move.getId(),
                            SafeValues.intOrDefault(move.getCommentCount(), 0),
                            getIntent().getBooleanExtra(FOCUS_COMMENTS_EXTRA, false),
                            true))
                    .commitAllowingStateLoss();
        }
    }

    /** The route with its splits on the map; a touch opens them on the full map (SplitsMapActivity). */
    private void showRoute(String activityName, List<Trackpoints> trackpoints, ArrayList<Split> splits) {
        TrackpointsFragment mapFragment =
                TrackpointsFragment.obtainWithArgs(getSupportFragmentManager(), R.id.workout_details_map);
        mapFragment.getMapAsync(map -> {
            mapFragment.setMap(map);
            mapFragment.setBounds(TrackpointUtils.computeBounds(trackpoints));
            mapFragment.showSplits(splits, trackpoints);
        });
        mapFragment.setTouchListener((view, event) -> {
            SplitsMapActivity.start(this, splits, trackpoints, activityName, activityName,
                    TrackpointUtils.computeBounds(trackpoints), false);
            return false;
        });
    }

    /**
     * A workout's values for the manual entry screen when it is edited there (extra
     * "EDIT_DATA_KEY"): ids, links, activity, start time, duration, distances, heart rate, feeling
     * and location.
     */
    public static class WorkoutIntentData implements Parcelable {
        public boolean manual;
        public String workoutId;
        public String originId;
        public String links;
        public String activity;
        public String time;
        public String duration;
        public String heartRate;
        public String feeling;
        public Double distance;
        public Double ascent;
        public Double descent;
        public Location location;

        public WorkoutIntentData() {
        }

        protected WorkoutIntentData(Parcel in) {
            manual = in.readByte() != 0;
            workoutId = in.readString();
            originId = in.readString();
            links = in.readString();
            activity = in.readString();
            time = in.readString();
            duration = in.readString();
            heartRate = in.readString();
            feeling = in.readString();
            distance = (Double) in.readValue(Double.class.getClassLoader());
            ascent = (Double) in.readValue(Double.class.getClassLoader());
            descent = (Double) in.readValue(Double.class.getClassLoader());
            location = in.readParcelable(Location.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (manual ? 1 : 0));
            dest.writeString(workoutId);
            dest.writeString(originId);
            dest.writeString(links);
            dest.writeString(activity);
            dest.writeString(time);
            dest.writeString(duration);
            dest.writeString(heartRate);
            dest.writeString(feeling);
            dest.writeValue(distance);
            dest.writeValue(ascent);
            dest.writeValue(descent);
            dest.writeParcelable(location, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<WorkoutIntentData> CREATOR = new Creator<WorkoutIntentData>() {
            @Override
            public WorkoutIntentData createFromParcel(Parcel in) {
                return new WorkoutIntentData(in);
            }

            @Override
            public WorkoutIntentData[] newArray(int size) {
                return new WorkoutIntentData[size];
            }
        };
    }
}
