/*
 * Shows other users' live workouts as markers on a map and refreshes them once a minute while the
 * fragment is started. Each refresh polls the live map endpoint, drops the current user's entry
 * and fills in missing profile images with a second request. It then hands the result to
 * updateMapCamera, which puts a marker at each move's last sample and frames the camera. A cursor
 * of catalog activities, loaded from bindViews, lets MarkerInfoAdapter show each marker's activity
 * name and icon. The info window and its click handler parse a marker's title as an index into the
 * paired move and user lists, so those lists must stay aligned by position.
 */
package com.ralnoto.tracker.legacy.fragments;

import com.ralnoto.tracker.legacy.utils.SafeValues;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.activeandroid.content.ContentProvider;
import app.map.CameraUpdateFactory2;
import app.map.CameraUpdateWrapper;
import app.map.MapDelegate;
import app.map.MapFragment;
import app.map.MapOptions;
import com.fenveria.mapwrapper.api.model.LatLng;
import map.overlay.LatLngBoundsHolder;
import com.ralnoto.tracker.legacy.activities.WorkoutDetailsActivity;
import com.ralnoto.tracker.legacy.common.MapTypeDialog;
import map.overlay.MarkerHolder;
import com.ralnoto.tracker.legacy.holders.MapMarkerTarget;
import com.ralnoto.tracker.legacy.model.LiveMapData;
import com.ralnoto.tracker.legacy.model.beans.Format;
import com.ralnoto.tracker.legacy.model.beans.Medium;
import com.ralnoto.tracker.legacy.model.beans.MoveSample;
import com.ralnoto.tracker.legacy.model.beans.RefreshMap;
import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfilesResult;
import com.ralnoto.tracker.legacy.model.db.CatalogActivity;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.AnalyticsUtils;
import com.ralnoto.tracker.legacy.utils.CollectionUtils;
import com.ralnoto.tracker.legacy.utils.DialogUtils;
import com.ralnoto.tracker.legacy.utils.FragmentTransactions;
import com.ralnoto.tracker.legacy.utils.LocationHelper;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.TimeUtils;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.view.ActivityTypeIconView;

import app.resources.AppConfig;
import com.ralnoto.tracker.StringIds;
import com.ralnoto.tracker.databinding.MapScreenBinding;
import sync.SyncScheduler;
import app.util.TaskNames;
import com.ralnoto.tracker.DimenIds;
import com.ralnoto.tracker.ViewIds;
import com.ralnoto.tracker.IntegerIds;
import com.ralnoto.tracker.LayoutIds;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LiveMapFragment extends BaseBindingFragment2<MapScreenBinding> implements MapMarkerTarget.MapProvider {

    private MapFragment mapFragment;
    /**
     * Null until getMapAsync delivers a map; the refresh subscriber and camera code check it
     * before drawing.
     */
    @Nullable
    private MapDelegate googleMap;
    /**
     * Holds the running one-minute poll; stopRefresh disposes it so that no more than one poll is
     * running.
     */
    @Nullable
    private Disposable refreshSubscription;
    /**
     * Created only once the map is ready; until then the map-type menu item does nothing.
     */
    private MapTypeDialog mapTypeController;

    /**
     * Markers drawn for the current data; they are removed and the list cleared before each
     * redraw.
     */
    private List<MapMarkerTarget> markers;

    /**
     * Latest polled data, replaced in the refresh subscriber; the info window and click handler
     * index into its lists.
     */
    private LiveMapData liveMapData;

    /**
     * Builds the info window contents for a tapped marker from the move and user at the marker's
     * position.
     */
    public class MarkerInfoAdapter implements MapDelegate.InfoWindowAdapter {

        /**
         * A single view is inflated once and refilled for every marker, so any field not set on a
         * call keeps its earlier text.
         */
        private final View markerView;

        public MarkerInfoAdapter(final Context context) {
            markerView = LayoutInflater.from(context).inflate(LayoutIds.marker_live_map, null);
        }

        @Override
        public View getInfoWindow(final MarkerHolder marker) {
            return null;
        }

        @Override
        public View getInfoContents(final MarkerHolder marker) {
            final TextView tvUserName = (TextView) this.markerView.findViewById(ViewIds.tvUserName);
            final TextView tvActivity = (TextView) this.markerView.findViewById(ViewIds.tvActivity);
            final ActivityTypeIconView ivSportIcon = (ActivityTypeIconView) this.markerView.findViewById(ViewIds.ivActionType);

            // The title must be a decimal index into both lists; a non-numeric title throws
            // NumberFormatException.
            final int position = Integer.parseInt(marker.getTitle());

            final NumberFormat instance = NumberFormat.getInstance();
            instance.setMaximumFractionDigits(2);

            final Double totalDistance = liveMapData.getUserMoveList().get(position).getDistance();
            // The distance is divided by 1000 and shown with at most two decimals, e.g. 5250.0
            // gives 5.25; a null distance shows 0.
            final String distance =
                    instance.format(
                            totalDistance != null ? totalDistance / 1000.0 : 0);

            final Double duration =
                    liveMapData.getUserMoveList().get(position).getDuration();
            // intValue truncates, so 3599.9 becomes 3599 before formatting; a null duration shows
            // as 0.
            final long durationValue = duration != null ? duration.intValue() : 0;
            final String durationString =
                    TimeUtils.formatDuration(durationValue,
                            " " + getString(StringIds.hours_label));

            tvUserName.setText(liveMapData.getUserList().get(
                    position).getDisplayName());

            // The cursor is null until the loader delivers a non-empty catalog, and then no
            // activity line is filled in.
            if (activityCursor != null) {
                // The shared cursor is rewound on every call, because an earlier call may have
                // left it mid-way or past the end.
                activityCursor.moveToFirst();

                while (!activityCursor.isAfterLast()) {
                    // The move's activity is matched against the Key column; a null activity would
                    // throw here.
                    if (liveMapData.getUserMoveList()
                            .get(position)
                            .getActivity()
                            .equals(activityCursor.getString(activityCursor.getColumnIndexOrThrow("Key")))) {
                        final int columnIndexIcon = activityCursor.getColumnIndexOrThrow("Icon");
                        final String sportIcon = activityCursor.getString(columnIndexIcon);
                        // A row whose key matches but whose icon is empty is passed over, and the
                        // scan goes on to later rows.
                        if (!TextUtils.isEmpty(sportIcon)) {
                            ivSportIcon.setIconCode(sportIcon);

                            tvActivity.setText(
                                    activityCursor.getString(
                                            activityCursor.getColumnIndexOrThrow(
                                                    "Name"))
                                            + " " + distance + " " + getString(StringIds.distance_value_label) + " " + getString(
                                            StringIds.in_label) + " " + durationString);


                            AppLog.logDebug("activitiesData=CHOOSE-->" + activityCursor.getString(
                                    activityCursor.getColumnIndexOrThrow("Key")));

                            // The scan stops at the first matching row that has an icon.
                            break;
                        }
                    }
                    activityCursor.moveToNext();
                }
            }

            return this.markerView;
        }
    }

    /**
     * Reuses the child map fragment already attached to the map container, for example after
     * recreation, and adds a new one only when none exists.
     */
    private void setupMapFragment() {
        mapFragment = (MapFragment) getChildFragmentManager().findFragmentById(ViewIds.map);

        if (mapFragment == null) {
            mapFragment = MapFragment.newInstance(new MapOptions());

            final FragmentManager fragmentManager = getChildFragmentManager();
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(ViewIds.map, mapFragment);
            FragmentTransactions.commitSafely(fragmentTransaction);
        }
    }

    @NonNull
    private Observable<LiveMapData> fetchUserProfiles(
            @NonNull final LiveMapData liveMapData, @NonNull final List<String> workoutIds) {
        // Collected ids are joined into one request argument, so every profile is fetched in a
        // single call.
        final String workoutIdsJoined = RxSchedulers.joinIds(workoutIds);
        return ApiService.getInstance()
                .getUserProfiles(workoutIdsJoined)
                .map(
                        result -> addProfileImages(liveMapData, result)

                );
    }

    @NonNull
    private List<String> collectCreatorIds(@NonNull final LiveMapData liveMapData) {
        final List<String> result = new ArrayList<>();
        if (liveMapData.getUserMoveList() != null) {
            for (final UserMove userMove : liveMapData.getUserMoveList()) {
                if (userMove != null
                        && userMove.getCreator() != null
                        && SafeValues.isTextEmpty(OwnershipUtils.getProfileImageHref(userMove))) {
                    result.add(userMove.getCreator().getId());
                }
            }
        }
        return result;
    }

    // Attaches the profile image of each fetched profile to the moves created by that user.
    static LiveMapData addProfileImages(LiveMapData liveMapData, UserProfilesResult profilesResult) throws Exception {
        // Each profile with a non-empty image adds one medium of type profile, holding a single
        // IMAGE format, to every move whose creator id equals the profile id. Each matching move's
        // media list must be non-null and accept additions, and creator ids must be non-null.
        if (SafeValues.isNotEmpty(profilesResult.getData())) {
            for (final UserProfileResult profile : profilesResult.getData()) {
                final String imageUrl = OwnershipUtils.getProfileImageHref(profile);
                if (!SafeValues.isTextEmpty(imageUrl) && liveMapData.getUserMoveList() != null) {
                    for (final UserMove userMove : liveMapData.getUserMoveList()) {
                        if (userMove.getCreator() != null && userMove.getCreator().getId().equals(profile.getId())) {
                            final Format format = new Format.FormatBuilder()
                                    .href(imageUrl)
                                    .type(Format.Type.IMAGE.getType())
                                    .build();
                            final Medium medium = new Medium.MediumBuilder()
                                    .formats(Collections.singletonList(format))
                                    .type("profile")
                                    .build();
                            userMove.getMedia().add(medium);
                        }
                    }
                }
            }
        }
        return liveMapData;
    }

    /**
     * Draws markers and moves the camera only when both lists are non-empty and of equal size, so
     * an index is valid in both. Otherwise it centres on the last network location, or on the
     * configured default point when there is none. The caller must clear markers first, or old
     * markers are added to the new bounds.
     */
    private void updateMapCamera() {
        if (liveMapData != null
                && !SafeValues.isCollectionEmpty(liveMapData.getUserMoveList())
                && !SafeValues.isCollectionEmpty(liveMapData.getUserList())
                && liveMapData.getUserMoveList().size() == liveMapData.getUserList().size()) {
            final List<UserMove> movesList = liveMapData.getUserMoveList();

            // The loop index i is the move's position in both lists and is passed to each marker.
            for (int i = 0; i < movesList.size(); i++) {
                final UserMove userMoveItem = movesList.get(i);
                if (userMoveItem != null) {
                    final String markerTitle =
                            SafeValues.stringOrEmpty(OwnershipUtils.getProfileImageHref(userMoveItem));

                    final List<MoveSample> samples = userMoveItem.getSamples();
                    if (!SafeValues.isCollectionEmpty(samples)) {
                        // The last sample is taken as the user's current position; a move with no
                        // samples gets no marker.
                        final MoveSample sample = samples.get(samples.size() - 1);
                        final MapMarkerTarget marker =
                                new MapMarkerTarget(
                                        getActivity(),
                                        i,
                                        new LatLng(
                                                sample.getLat(),
                                                sample.getLng()),
                                        markerTitle,
                                        this);
                        markers.add(marker);
                        marker.addMarkerToMap();
                    }
                }
            }

            // A single move is centred at fixed zoom 15, because bounds around one point give no
            // useful zoom. If that move has no samples, the camera stays where it is.
            if (movesList.size() == 1) {
                if (googleMap != null) {
                    if (movesList.get(0) != null) {
                        final List<MoveSample> samples =
                                movesList.get(0).getSamples();
                        if (!SafeValues.isCollectionEmpty(samples)) {
                            final MoveSample sample =
                                    samples.get(samples.size() - 1);
                            final CameraUpdateWrapper cameraUpdate =
                                    CameraUpdateFactory2.newLatLngZoom(
                                            new LatLng(sample.getLat(), sample.getLng()),
                                            15);
                            googleMap.moveCamera(cameraUpdate);
                        }
                    }
                }
            } else {
                final LatLngBoundsHolder.LatLngBoundsBuilder builder = new LatLngBoundsHolder.LatLngBoundsBuilder();
                for (int i = 0; i < markers.size(); i++) {
                    final LatLng latLng = markers.get(i).getMarker().getPosition();
                    if (latLng != null) {
                        builder.include(latLng);
                    }
                }

                final LatLng latlng = markers.isEmpty() ? null : markers.get(0).getMarker().getPosition();
                if (latlng != null) {
                    final Double latitude = latlng.getLatitude();
                    final Double longitude = latlng.getLongitude();
                    if (latitude != null && longitude != null) {
                        // A point one degree of latitude north of the first marker is added, so
                        // the bounds always span at least one degree. For example, markers at
                        // latitude 48.1 and 48.2 give bounds from 48.1 to 49.1.
                        builder.include(
                                new LatLng(
                                        latlng.getLatitude() + 1,
                                        latlng.getLongitude()));
                    }
                }

                final LatLngBoundsHolder latLngBounds = builder.build();
                if (latLngBounds != null) {
                    // The padding keeps edge markers away from the map border when the camera fits
                    // the bounds.
                    final int padding = getResources().getDimensionPixelSize(DimenIds.default_padding_4x);
                    final CameraUpdateWrapper cameraUpdate =
                            CameraUpdateFactory2.newLatLngBounds(latLngBounds, padding);


                    if (googleMap != null && cameraUpdate != null) {
                        googleMap.animateCamera(cameraUpdate);
                    }
                }
            }
        } else {
            if (googleMap != null) {
                final Location location = LocationHelper.getLastKnownLocation("network");
                if (location == null) {
                    final AppConfig.GeoPoint locaationData =
                            AppConfig.getGeoPoint();

                    googleMap.moveCamera(CameraUpdateFactory2.newLatLngZoom(
                            new LatLng(locaationData.getLatitude(), locaationData.getLongitude()),
                            locaationData.getZoom()));
                } else {
                    googleMap.moveCamera(CameraUpdateFactory2.newLatLngZoom(
                            new LatLng(location.getLatitude(), location.getLongitude()), LocationHelper.defaultZoom));
                }
            }
        }
    }

    @NonNull
    private LiveMapData removeCurrentUser(LiveMapData liveMapData) {
        if (liveMapData.getUserMoveList() != null) {
            // Walking backwards means each removal shifts only entries already visited. For
            // example, users [u1, me, u3] with three moves lose index 1 from both lists and stay
            // aligned at length 2.
            for (int i = liveMapData.getUserMoveList().size() - 1; i >= 0; i--) {
                // Entries are removed when the user is the current user; the user list must be at
                // least as long as the move list.
                if (liveMapData.getUserList()
                        .get(i)
                        .getId()
                        .equals(liveMapData.getCurrentUser().getId())) {
                    liveMapData.getUserList().remove(i);
                    liveMapData.getUserMoveList().remove(i);
                }
            }
        }
        return liveMapData;
    }

    private Cursor activityCursor;

    /**
     * Waits for the map asynchronously, then sets up the info window adapter, UI controls and the
     * info-window click that opens the workout details.
     */
    private void initMap() {
        mapFragment.getMapAsync(
                map -> {
                    googleMap = map;
                    // A null map is still stored, so later code treats the map as unavailable and
                    // the container stays as it was.
                    if (map != null) {
                        mapTypeController = new MapTypeDialog(getActivity(), googleMap);
                        binding.mapContainer.setVisibility(View.VISIBLE);
                        googleMap.setInfoWindowAdapter(new MarkerInfoAdapter(getActivity()));
                        if (googleMap.getUiSettings() != null) {
                            googleMap.getUiSettings().setZoomControlsEnabled(true);
                            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                        }
                        // Zero is PackageManager.PERMISSION_GRANTED; the my-location layer is
                        // enabled only when both location permissions are granted.
                        if (ContextCompat.checkSelfPermission(getActivity(),
                                "android.permission.ACCESS_FINE_LOCATION") == 0
                                && ContextCompat.checkSelfPermission(getActivity(),
                                "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                            googleMap.setMyLocationEnabled(true);
                        }
                        googleMap.setOnInfoWindowClickListener(marker -> {
                            // The title is parsed as an index, as in getInfoContents, and picks
                            // the move id and user id at the same position.
                            final int position = Integer.parseInt(marker.getTitle());
                            WorkoutDetailsActivity.start(getActivity(),
                                    String.valueOf(liveMapData.getUserMoveList().get(position).getId()),
                                    String.valueOf(liveMapData.getUserList().get(position).getId()), false);
                            return null;
                        });
                    }
                }
        );
    }

    /**
     * Polls at once and then every minute. It disposes any earlier poll first, so restarting on a
     * RefreshMap event never leaves two intervals running.
     */
    private void startRefresh() {
        stopRefresh();

        refreshSubscription =
                Observable.interval(0, 1, TimeUnit.MINUTES)
                        .flatMap(time -> ApiService.getInstance().getLiveMap()
                                .doOnError(AppLog::logException)
                                .onErrorResumeNext(Observable.empty()))
                        .map(this::removeCurrentUser)
                        .flatMap(
                                new Function<LiveMapData, Observable<LiveMapData>>() {

                                    @Override
                                    public Observable<LiveMapData> apply(
                                            @io.reactivex.annotations.NonNull final LiveMapData liveMapData)
                                            throws Exception {
                                        final List<String> userIds = collectCreatorIds(liveMapData);

                                        if (userIds.isEmpty()) {
                                            return Observable.just(liveMapData);
                                        } else {
                                            return fetchUserProfiles(liveMapData, userIds)
                                                    .doOnError(AppLog::logException)
                                                    .onErrorResumeNext(Observable.just(liveMapData));
                                        }
                                    }
                                })
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(
                                data -> {
                                    // Data that arrives before the map is ready is dropped; the
                                    // next poll brings it again.
                                    if (googleMap == null) {
                                        return;
                                    }
                                    for (final MapMarkerTarget marker : markers) {
                                        marker.getMarker().remove();
                                    }
                                    // Old markers are removed and the map cleared before the new
                                    // data is stored, so updateMapCamera starts from an empty
                                    // marker list.
                                    googleMap.clear();
                                    markers.clear();
                                    liveMapData = data;
                                    updateMapCamera();
                                }
                                ,
                                AppLog::logException);
    }

    /**
     * Safe to call repeatedly: a null or already disposed subscription is left alone.
     */
    private void stopRefresh() {
        if (refreshSubscription != null && !refreshSubscription.isDisposed()) {
            refreshSubscription.dispose();
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.screen_live_map;
    }

    @Override
    protected void bindViews(final View rootView) {
        setupMapFragment();

        // The marker list is created here, before onStart starts the poll whose subscriber uses
        // it.
        markers = new ArrayList<>();

        // loaderCallbacks is a field initializer, so it is already set when the loader starts
        // here.
        getActivity().getSupportLoaderManager().initLoader(getResources()
                .getInteger(IntegerIds.activities_loader_id), null, loaderCallbacks);

        if (getArguments() != null) {
            // -1 means no title argument was given, and then the title is left unchanged.
            final int titleResId = getArguments().getInt("TITLE_RES_ID", -1);

            if (titleResId != -1) {
                setTitle(titleResId);
            }
        }
    }

    @Override
    @Nullable
    public MapDelegate getMap() {
        return googleMap;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registers the options menu, then invalidates it so onPrepareOptionsMenu applies the item
        // visibility below.
        setHasOptionsMenu(true);

        getActivity().invalidateOptionsMenu();

        AnalyticsUtils.trackScreen(getActivity());
    }

    // region Subscriptions
    public void onEventMainThread(final RefreshMap event) {
        // The field is copied to a local so that the null check and the call use the same
        // reference.
        final MapDelegate gMap = googleMap;
        if (gMap != null) {
            //noinspection ResourceType
            gMap.setMyLocationEnabled(true);
        }
        // A RefreshMap event restarts polling, which fetches at once instead of waiting for the
        // next minute.
        startRefresh();
    }
    // endregion

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == ViewIds.map_type_select) {
            if (mapTypeController != null) {
                mapTypeController.show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        // The live map item may be absent from this menu, so it is hidden only if found;
        // refresh_item is expected to exist.
        SafeValues.applyTo(menu.findItem(ViewIds.live_map_item),
                item -> item.setVisible(false));

        menu.findItem(ViewIds.refresh_item).setVisible(false);
        menu.findItem(ViewIds.map_type_select).setVisible(true);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            // Sticky registration also delivers the most recent sticky RefreshMap at once, which
            // restarts the poll.
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        startRefresh();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Polling and event delivery both end here, and onStart and onResume restore them.
        stopRefresh();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initMap();
    }

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks =
            new LoaderManager.LoaderCallbacks<Cursor>() {
                @Override
                public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
                    // Loads all catalog activities sorted by Name ascending, for matching in
                    // getInfoContents.
                    return new CursorLoader(
                            getActivity(),
                            ContentProvider.createUri(CatalogActivity.class, null),
                            null,
                            null,
                            null,
                            String.format("%s ASC", "Name"));
                }

                @Override
                public void onLoadFinished(final Loader<Cursor> loader, @Nullable final Cursor data) {
                    if (data == null) {
                        ToastUtils.showToast(getActivity(), StringIds.general_message_default_error);
                        return;
                    }

                    // An empty catalog shows a dialog whose action schedules syncs of the catalog
                    // achievements and activities. The cursor stays unset until a later load
                    // returns rows.
                    if (data.getCount() == 0) {
                        DialogUtils.show(getActivity(), () -> SyncScheduler.schedule(
                                getActivity(), TaskNames.createDefault("SYNC_CATALOG_ACHIEVEMENTS_TASK"),
                                TaskNames.createDefault("SYNC_CATALOG_ACTIVITIES_TASK")), null);
                    } else {
                        activityCursor = data;
                    }
                }

                @Override
                public void onLoaderReset(final Loader<Cursor> loader) {
                }
            };
}
