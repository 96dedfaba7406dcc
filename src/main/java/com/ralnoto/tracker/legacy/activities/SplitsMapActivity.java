/*
 * Shows a workout's track and its split markers on a map. start() passes splits under "split_data"
 * and hands trackpoints over through TrackpointsHolder; startTrackMode passes only the mode flag,
 * so the current workout's trackpoints are read and the splits are computed here. setupToolbar
 * sets the title and the split distance in metres and attaches TrackpointsFragment. onStart either
 * shows the map once, or in track mode starts a ten-second timer and a location listener, and both
 * of those reload data and redraw. SplitInfoWindowAdapter labels markers by using each title as an
 * index into splits.
 */
package com.ralnoto.tracker.legacy.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.map.MapDelegate;
import map.overlay.MarkerHolder;

import app.databinding.FrameBinding;

import app.location2.LocationListener2;

import app.workout.WorkoutManager;

import com.ralnoto.tracker.legacy.common.MapTypeDialog;
import com.ralnoto.tracker.legacy.model.beans.Bounds;
import com.ralnoto.tracker.legacy.model.beans.Split;
import com.ralnoto.tracker.legacy.model.db.Trackpoints;
import com.ralnoto.tracker.legacy.track.TrackService;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.MeasureFormat;
import com.ralnoto.tracker.legacy.utils.PermissionHelper;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.SplitCalculator;
import com.ralnoto.tracker.legacy.utils.UnitConverter;
import com.ralnoto.tracker.legacy.view.TrackpointsFragment;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.parceler.Parcels;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.MenuIds;
import app.resources.StringIds;
import app.resources.ViewIds;

public class SplitsMapActivity extends BaseBindingActivity<FrameBinding>
        implements LocationListener2 {

    private MapDelegate googleMap;
    private List<Split> splits;
    /**
     * Volatile because MapRefreshTask runs refreshSplits on the Timer thread, and that call
     * reassigns this field while the UI thread reads it.
     */
    private volatile List<Trackpoints> trackpoints = new ArrayList<>();
    private boolean isTrackMode = false;
    private MapTypeDialog mapController;
    private TrackpointsFragment mapFragment;

    /**
     * The split length in metres, set in setupToolbar; computeSplits compares it with the
     * cumulative trackpoint distances.
     */
    private double splitDistance;
    /**
     * The accuracy of the last location, 0 until the first update arrives; it is passed to every
     * showSplitsScaled call.
     */
    private float accuracy = 0;
    private Timer timer;
    /**
     * Its zone is set to UTC in setupToolbar.
     */
    private final DateFormat timeFormat = DateUtils2.newFormat("HH:mm:ss");

    /**
     * Request location if we have permissions
     */
    private void requestLocationIfGranted() {
        // The map is shown only when requestLocation returns true; otherwise
        // onRequestPermissionsResult calls this method again.
        if (PermissionHelper.requestLocation(this)) {
            showMap();
        }
    }

    /**
     * Recalculate splits for current workout
     *
     * @return the computed splits
     */
    private ArrayList<Split> computeSplits() {
        final ArrayList<Split> splits = new ArrayList<>();
        // The copy fixes the list for the loop, even if another thread assigns a new list to the
        // field meanwhile.
        final List<Trackpoints> tps = new ArrayList<>(trackpoints);

        // The result stays empty when there are no trackpoints or when the splits-on-map setting
        // is off.
        if (SafeValues.isNotEmpty(tps) && MainApplication.getInstance().getSettings().getShowSplitsOnMap()) {
            long elapsedSplit = 0;
            double elapsedSpeed = 0;
            int elapsedSpeedCount = 0;
            // currentStage is the distance of the next split boundary, and it grows by
            // splitDistance each time one is passed; with 1000 m splits the boundaries are 1000,
            // 2000, 3000.
            Double currentStage = splitDistance;
            int currentSplit = 1;
            Trackpoints previous = tps.get(0);
            for (int i = 1, isize = tps.size(); i < isize; i++) {
                Trackpoints current = tps.get(i);
                // Check split only when we are at the next stage
                if (current.getDst() < currentStage) {
                    // The difference between two consecutive trackpoint times, in whole seconds.
                    long timeSpend = (DateUtils2.parseDateOrNull(current.getTime()).getTime()
                            - DateUtils2.parseDateOrNull(previous.getTime()).getTime()) / 1000;
                    // A pair at the same second adds nothing, which also keeps the speed division
                    // below from dividing by zero.
                    if (timeSpend != 0) {
                        elapsedSpeed += (current.getDst() - previous.getDst()) / timeSpend;
                        elapsedSpeedCount++;
                        elapsedSplit += timeSpend;
                    }
                } else {
                    // The boundary lies between previous and current, so this pair is first
                    // counted toward the split that is ending.
                    long timeSpend = (DateUtils2.parseDateOrNull(current.getTime()).getTime()
                            - DateUtils2.parseDateOrNull(previous.getTime()).getTime()) / 1000;
                    if (timeSpend != 0) {
                        elapsedSpeed += (current.getDst() - previous.getDst()) / timeSpend;
                        elapsedSpeedCount++;
                        elapsedSplit += timeSpend;
                    }
                    // The share of this pair's distance that lies before the boundary; previous at
                    // 950 m, current at 1050 m and boundary at 1000 m give 0.5.
                    double stageSplitFactor = (currentStage - previous.getDst()) / (current.getDst() - previous.getDst());
                    long split = elapsedSplit;
                    // Past the boundary, only that share of the pair's seconds counts: with
                    // elapsedSplit 300, timeSpend 20 and factor 0.5, the split is 300 - 20 + 10 =
                    // 290 s. A point exactly on the boundary keeps the full total.
                    split = current.getDst() > currentStage ? split - timeSpend + Math.round(timeSpend * stageSplitFactor) : split;
                    // The rest, here 300 - 290 = 10 s, carries into the next split as time already
                    // spent toward it.
                    elapsedSplit -= split;
                    // Only one boundary is passed per trackpoint pair.
                    currentStage += splitDistance;
                    // The split's speed is the plain mean of the per-pair speeds since the last
                    // split, converted by UnitConverter; pairs of 10 m in 2 s and 30 m in 2 s give
                    // (5 + 15) / 2 = 10.
                    String speedstr = MeasureFormat.formatSpeed(UnitConverter.toKilometersPerHour(elapsedSpeed / elapsedSpeedCount));
                    splits.add(new Split.Builder()
                            .index(currentSplit)
                            .time(DateUtils2.formatTimeDefault(split))
                            .speed(speedstr)
                            .lat(current.getLat())
                            .lng(current.getLng())
                            .build());
                    currentSplit++;
                    // The speed totals restart at zero, while elapsedSplit keeps the carried
                    // remainder.
                    elapsedSpeed = 0;
                    elapsedSpeedCount = 0;
                }
                previous = current;
            }
        }

        return splits;
    }

    private void configureToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        // Only start() puts this extra; startTrackMode leaves it out, so the default title is
        // used.
        if (getIntent() != null && getIntent().hasExtra("toolbar_header_data")) {
            toolbar.setTitle(getIntent().getStringExtra("toolbar_header_data"));
        } else {
            toolbar.setTitle(getString(StringIds.splits_map_title));
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(DrawableIds.ic_home_up);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    /**
     * Disable my location on map once trackpoints are loaded
     */
    private void disableMyLocation() {
        // Acts only once trackpoints exist, a location permission is held and the map is ready;
        // the my-location layer is then turned off.
        if (!trackpoints.isEmpty()
                && (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)

                && googleMap != null) {
            googleMap.setMyLocationEnabled(false);
        }
    }

    /**
     * Shows the map type dialog created in onMapReady, so it needs the map to be ready first.
     */
    private void reloadMap(TrackpointsFragment mapFragment) throws Exception {
        mapController.show();
    }

    private void onMapReady(MapDelegate googleMap) {
        this.googleMap = googleMap;

        // My-location is enabled only with fine or coarse permission, and refreshSplits below
        // turns it off again once trackpoints are present.
        if ((ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            googleMap.setMyLocationEnabled(true);
        }
        mapFragment.setMap(googleMap);
        mapController = new MapTypeDialog(this, googleMap);
        if (googleMap.getUiSettings() != null) {
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.getUiSettings().setCompassEnabled(true);
        }

        googleMap.setInfoWindowAdapter(new SplitInfoWindowAdapter(this));

        // The data is loaded before drawing, so showSplitsScaled gets the current splits and
        // trackpoints.
        refreshSplits();

        mapFragment.showSplitsScaled(splits, trackpoints, accuracy);
    }

    private void disableMyLocationOnUi() {
        // Posted to the UI thread because refreshSplits also runs on the Timer thread.
        runOnUiThread(this::disableMyLocation);
    }

    @SuppressWarnings("unchecked")
    private void loadTrackpoints() {
        // Data handed over by start() is taken once and then kept. Only without it (no
        // "split_data" extra, as in track mode) is the current workout read each time.
        if (TrackpointsHolder.hasData()) {
            // takeData already empties the holder, so after this line the holder is empty either
            // way.
            trackpoints = (List<Trackpoints>) TrackpointsHolder.takeData();
            TrackpointsHolder.storeData(null);
        } else if (getIntent() == null || !getIntent().hasExtra("split_data")) {
            try {
                // When there is no current workout or it has no trackpoints, the exception is
                // logged and the previous list stays.
                final List<Trackpoints> currentTracks = WorkoutManager.getCurrentTrackpoints();
                // A new list replaces the old one, so a list read on another thread stays unchanged.
                if (trackpoints != null) {
                    trackpoints = new ArrayList<>(currentTracks);
                }
            } catch (WorkoutManager.NoCurrentWorkoutException | WorkoutManager.NoTrackpointsException e) {
                AppLog.logException(e);
            }
        }
    }

    /**
     * Load tracks for workout and calculate splits
     */
    private void refreshSplits() {
        // Load tracks for current workout
        loadTrackpoints();
        // Calculate splits
        if (getIntent() != null && getIntent().hasExtra("split_data")) {
            // With "split_data", the splits come from the intent as they are and computeSplits is
            // not called, so splitDistance does not affect them.
            splits = getIntent().getParcelableArrayListExtra("split_data");
        } else {
            splits = computeSplits();
        }

        disableMyLocationOnUi();
    }

    /**
     * Trackpoints go through the static holder, not the intent; a null or empty list stores
     * nothing and leaves the holder as it was.
     */
    public static void start(Context context, ArrayList<Split> splits, List<Trackpoints> trackpoints, String dataKey, String title, @Nullable Bounds bounds, boolean isTrackMode) {
        Intent intent = new Intent(context, SplitsMapActivity.class);
        // Having this key marks a start() launch; refreshSplits, loadTrackpoints and onStop test
        // for it.
        intent.putExtra("split_data", splits);
        if (bounds != null) {
            intent.putExtra("key_bounds", Parcels.wrap(bounds));
        }
        if (!SafeValues.isCollectionEmpty(trackpoints)) {
            TrackpointsHolder.storeData(trackpoints);
        }
        intent.putExtra("key_data", dataKey);
        intent.putExtra("toolbar_header_data", title);
        intent.putExtra("SplitsMapActivity:IS_TRACK_MODE", isTrackMode);
        context.startActivity(intent);
    }

    public static void startTrackMode(final Context context, boolean isTrackMode) {
        Intent intent = new Intent(context, SplitsMapActivity.class);
        intent.putExtra("SplitsMapActivity:IS_TRACK_MODE", isTrackMode);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_splits_map;
    }

    @Override
    protected void setupToolbar() {
        configureToolbar();
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String unit = null;
        // "key_data" names the activity whose split distance is looked up; without it, the last
        // workout activity from settings is used.
        if (getIntent() != null && getIntent().hasExtra("key_data")) {
            unit = getIntent().getStringExtra("key_data");
        } else {
            // User default unit
            unit = MainApplication.getInstance().getSettings().getLastWorkoutActivity();
        }

        try {
            // Falls back to SplitCalculator.unitFactor when the map has no entry for the activity
            // or loading the map fails.
            splitDistance = SafeValues.doubleOrDefault((Double) SplitCalculator.loadSplitMap().get(unit), SplitCalculator.unitFactor);
        } catch (Exception e) {
            AppLog.logException(e);
            splitDistance = SplitCalculator.unitFactor;
        }
        // Convert the split distance when miles are used
        if (MainApplication.getInstance().getSettings().isImperial()) {
            // For example, 1.0 mile gives 1.60934 km, so the split is then 1609.34 m after
            // scaling.
            splitDistance = splitDistance * 1.60934;
        }
        // Turns kilometres into metres; for example, an entry of 1.0 becomes 1000 m.
        splitDistance *= 1000;


        // The fragment is obtained here, so it exists before applyBounds below and before onStart
        // calls showMap.
        mapFragment = TrackpointsFragment.obtainInstance(getSupportFragmentManager(), ViewIds.map_container);
        if (getIntent() != null && getIntent().hasExtra("key_bounds")) {
            applyBounds();
        }
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        if (mapFragment != null && mapFragment.isAdded()) {
            // Updates are ignored until the fragment is added; each accepted location also reloads
            // the trackpoints and splits.
            accuracy = location.getAccuracy();
            // Refresh splits
            refreshSplits();
            // Refresh map UI
            mapFragment.showSplitsScaled(splits, trackpoints, accuracy);
        }
    }

    /**
     * Load the map asynchronously and set it up once ready
     */
    public void showMap() {
        // onStart calls this on every start outside track mode, so onMapReady sets up the map and
        // reloads the data each time.
        mapFragment.getMapAsync(googleMap -> {
            SplitsMapActivity.this.onMapReady(googleMap);
        });
    }

    public void applyBounds() {
        final Bounds parceled = Parcels.unwrap(getIntent().getParcelableExtra("key_bounds"));
        if (parceled != null) {
            // Bounds are applied only when the extra unwraps to a non-null value.
            mapFragment.setBounds(parceled);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.menu_splits_map, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Respond to the action bar's Up/Home button
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == ViewIds.action_map_type) {
            SafeValues.applyTo(mapFragment, this::reloadMap);
        }
        // Both handled items still go on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        MainApplication.getInstance().getSettings().setLocationPermissionRequested(Boolean.FALSE);
        PermissionHelper.handleLocationResult(grantResults);
        // Every result, whatever its request code, leads to another requestLocation call.
        requestLocationIfGranted();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Start repeating map refresh task (if track mode is true)
        if (getIntent() != null) {
            // The mode is read again from the intent on each start.
            isTrackMode = getIntent().getBooleanExtra("SplitsMapActivity:IS_TRACK_MODE", false);
        }
        if (isTrackMode) {
            timer = new Timer();
            MapRefreshTask timerTask = new MapRefreshTask();
            // The first run happens at once and then every 10000 ms, on the Timer's own thread.
            timer.schedule(timerTask, 0, 10000);
            // Subscribe for location listener
            TrackService.addTrackListener(this);
            requestLocationIfGranted();
        } else {
            showMap();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A turned screen recreates the activity: the trackpoints handed over by start(), once
        // taken, go back to the holder for the new one.
        if (isChangingConfigurations() && !TrackpointsHolder.hasData()
                && getIntent() != null && getIntent().hasExtra("split_data")) {
            TrackpointsHolder.storeData(trackpoints);
        }
        // Cancel repeating map refresh task
        if (isTrackMode) {
            TrackService.removeTrackListener(this);
            timer.cancel();
            // A cancelled java.util.Timer cannot schedule again, so the next onStart creates a new
            // one.
            timer = null;
        }
    }


    /**
     * Map refresher repeating task that redraw map on UI thread
     */
    private class MapRefreshTask extends TimerTask {

        private void updateMapOnUi(TrackpointsFragment mapFragment) throws Exception {
            // Draws with whatever splits, trackpoints and accuracy the fields hold at the moment
            // it runs.
            mapFragment.showSplitsScaled(splits, trackpoints, accuracy);
        }

        private void postUpdate() {
            SafeValues.applyTo(mapFragment, this::updateMapOnUi);
        }

        @Override
        public void run() {
            // Refresh splits and map
            refreshSplits();
            // Run refresh map in UI thread
            runOnUiThread(this::postUpdate);
        }
    }

    public class SplitInfoWindowAdapter implements MapDelegate.InfoWindowAdapter {

        private final View infoView;

        public SplitInfoWindowAdapter(Context context) {
            // One view is inflated once and reused for every marker, and its text is overwritten
            // on each call.
            infoView = LayoutInflater.from(context).inflate(LayoutIds.view_split_info_window, null);
        }

        @Override
        public View getInfoWindow(MarkerHolder marker) {
            TextView titleView = (TextView) infoView.findViewById(ViewIds.info_window_title);

            if (TextUtils.isEmpty(marker.getTitle())) {
                titleView.setText("");
            } else {
                final String markerTitle = marker.getTitle();
                if (markerTitle != null) {
                    // The title is a zero-based index into splits and the label adds one, so title
                    // "0" shows split 1 with splits.get(0).getTime(); a title that is not an
                    // integer makes parseInt throw.
                    final int splitId = Integer.parseInt(markerTitle);
                    titleView.setText(getString(StringIds.split_label)
                            + " " + String.valueOf(splitId + 1) + ": "
                            + getString(StringIds.time_label) + " "
                            + splits.get(splitId).getTime());
                }
            }

            return infoView;
        }

        @Override
        public View getInfoContents(MarkerHolder marker) {
            // The view is shared with getInfoWindow, so the visibility set here also applies to
            // what that method returns.
            if (TextUtils.isEmpty(marker.getTitle())) {
                infoView.setVisibility(View.GONE);
                TextView titleView = (TextView) infoView.findViewById(ViewIds.info_window_title);
                titleView.setText("");

                return infoView;
            } else {
                infoView.setVisibility(View.VISIBLE);
                return null;
            }
        }
    }

    /**
     * A single process-wide slot that carries the trackpoints from start() to the new activity's
     * loadTrackpoints outside the intent; a second store before the first is taken replaces it.
     */
    private enum TrackpointsHolder {
        INSTANCE;

        private Collection data;


        /**
         * Returns the stored list and clears it in one step, so each stored list is taken once.
         */
        public static Collection takeData() {
            final TrackpointsHolder holder = INSTANCE;
            final Collection d = holder.data;
            holder.data = null;
            return d;
        }

        public static boolean hasData() {
            return INSTANCE.data != null;
        }

        /**
         * Passing null empties the holder.
         */
        public static void storeData(List<?> data) {
            INSTANCE.data = data;
        }
    }
}
