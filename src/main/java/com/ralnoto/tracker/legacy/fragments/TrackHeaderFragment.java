/*
 * Shows a map above a cockpit of up to four value slots, each a value text view paired with a
 * label text view, for the current or a given workout activity. Style attributes are read before
 * inflation to pick the layout and colors. onResume then loads the catalog activity and any
 * running workout's totals and calls refreshLayout, which maps metrics to slot indices through the
 * static valueViews, unitViews and valueIndices maps and may rewrite the saved cockpit layout and
 * run again. Live figures arrive through bindCursor and heart rate broadcasts and are cached in a
 * CockpitValuesHolder that is parcelled into the saved state. The map either draws the route given
 * to updateRoute or follows location updates from TrackService.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.resources.MainApplication;
import app.AttrIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.StyleableRes2;
import app.resources.ViewIds;

import app.dialog2.TrackOverviewSettingsDialog;

import kotlin.Unit;

import app.location2.LocationListener2;

import app.map.CameraUpdateFactory2;
import app.map.MapDelegate;
import app.map.MapOptions;
import app.map.MapsInitializer2;
import app.map.OnMapReadyCallback;

import map.overlay.PolylineOptionsHolder;

import app.workout.WorkoutManager;

import com.fenveria.mapwrapper.api.MapView;
import com.fenveria.mapwrapper.api.model.LatLng;
import com.ralnoto.tracker.legacy.activities.ChangeActivityTrackActivity;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.model.MeasureUnit;
import com.ralnoto.tracker.legacy.model.db.CatalogActivity;
import com.ralnoto.tracker.legacy.model.db.Workout;
import com.ralnoto.tracker.legacy.sensor.STHeartRateMeasurement;
import com.ralnoto.tracker.legacy.track.TrackService;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.Preferences;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.LocationHelper;
import com.ralnoto.tracker.legacy.utils.MeasureFormat;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ScreenMetrics;
import com.ralnoto.tracker.legacy.utils.UnitConverter;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.ActivityTypeIconView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.Parcel;
import org.parceler.Parcels;

public class TrackHeaderFragment extends Fragment implements OnMapReadyCallback {

    /**
     * Key under which onSaveInstanceState stores the parcelled cockpitValues; restoreState reads
     * it and then removes it.
     */
    private static final String SAVED_VALUES_KEY = TrackHeaderFragment.class.getSimpleName() + ":SAVED_VALUES_KEY";
    /**
     * Static, so shared by every instance of the fragment: the three maps link a cockpit metric to
     * its value view, its label view, or its slot index in valueTextViews and unitTextViews.
     * refreshValueViews and refreshLayout rebuild all three together with the same keys, and
     * onDestroyView clears them.
     */
    public static HashMap<Preferences.CockpitMetric, TextView> valueViews = new HashMap<>();
    public static HashMap<Preferences.CockpitMetric, TextView> unitViews = new HashMap<>();
    public static HashMap<Preferences.CockpitMetric, Integer> valueIndices = new HashMap<>();
    /**
     * Argument holding a catalog activity key. loadWorkout prefers it over the current activity,
     * and openChangeActivity removes it so the activity chosen there takes over.
     */
    private static final String WORKOUT_ACTIVITY_KEY = "WORKOUT_ACTIVITY_KEY";
    /**
     * Local broadcast action handled by newMeasurementReceiver; the intent carries an
     * STHeartRateMeasurement extra named "MEASUREMENT".
     */
    private final static String NEW_MEASUREMENT = "NEW_MEASUREMENT";

    private MapView mapView;

    /**
     * Null until onMapReady runs; the location listener and updateRoute check it before use.
     */
    @Nullable
    private MapDelegate googleMap;

    /**
     * Last coordinates given to updateRoute, kept even before the map is ready so onMapReady can
     * draw them later.
     */
    private ArrayList<LatLng> route;

    private TextView topRightView, topLeftView, bottomLeftView, bottomRightView;

    private TextView secondaryLeftView, secondaryMidView, secondaryRightView, secondaryEndView;

    /**
     * Filled in onCreateView. The index into both lists is the slot number stored as the value of
     * each cockpit layout entry, so slot k pairs valueTextViews.get(k) with unitTextViews.get(k).
     */
    private List<TextView> valueTextViews, unitTextViews;

    private ActivityTypeIconView activityIcon;

    /**
     * Latest non-zero value per metric. refreshLayout reads it to repaint slots, and it survives
     * recreation through the saved state.
     */
    private CockpitValuesHolder cockpitValues = new CockpitValuesHolder();

    private TextView titleView;

    private View rowOne, rowTwo, rowThree, rowFour, divider;
    private ImageView gpsIcon;

    private boolean mapReady = false;

    @Nullable
    private CatalogActivity catalogActivity;
    /**
     * These defaults apply when no cockpit style is found; loadCockpitStyle overwrites them before
     * the layout is inflated.
     */
    private int unitColor = Color.WHITE;
    private int topValueColor = Color.WHITE;
    private int iconTint = Color.WHITE;
    private int iconColor = Color.WHITE;
    private int titleColor = Color.WHITE;
    /**
     * Tint for the title's end drawable in updateGpsIcon. Only loadCockpitStyle sets it, so it
     * stays 0 when no style is found.
     */
    @ColorInt
    private int drawableTint;
    /**
     * Selects fragment_track_header_alt instead of fragment_track_header in getLayoutId.
     */
    private boolean useAltStyle = false;
    private int dividerColor = Color.WHITE;
    private float dividerAlpha = 0.4F;
    /**
     * Set per activity by loadWorkout from settings. When true, refreshLayout ignores the
     * activity's workout values, centers rows one and two vertically, shows gpsIcon and treats the
     * activity as not a route activity.
     */
    private boolean gpsOff = false;

    /**
     * Registered in onCreateView and unregistered in onDestroyView. The action is compared
     * ignoring case, and the measurement's heart beat goes straight to the slot view through
     * updateHeartRate without being stored in cockpitValues.
     */
    private final BroadcastReceiver newMeasurementReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(NEW_MEASUREMENT)) {
                STHeartRateMeasurement measurement = intent.getParcelableExtra("MEASUREMENT");
                updateHeartRate(measurement.getHeartBeat());
            }
        }
    };

    public static TrackHeaderFragment newInstance() {
        return new TrackHeaderFragment();
    }

    /**
     * The key goes into the fragment's arguments. loadWorkout looks it up on each resume and also
     * records it as the last workout activity.
     */
    public static TrackHeaderFragment newInstanceForWorkout(@NonNull String activityKey) {
        Bundle args = new Bundle();
        TrackHeaderFragment fragment = new TrackHeaderFragment();
        args.putString(WORKOUT_ACTIVITY_KEY, activityKey);
        fragment.setArguments(args);
        return fragment;
    }

    private static Unit onMapTap(LatLng latLng) {
        return null;
    }

    /**
     * The dropdown icon, tinted with iconTint from the style, becomes the end drawable of all four
     * label views.
     */
    private void updateDrawables() {
        Drawable drawable = ContextCompat.getDrawable(getActivity(), DrawableIds.ic_dropdown);
        Drawable tintedDrawable = ViewUtils.applyTint(drawable, iconTint);

        secondaryLeftView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tintedDrawable, null);
        secondaryMidView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tintedDrawable, null);
        secondaryRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tintedDrawable, null);
        secondaryEndView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tintedDrawable, null);
    }

    /**
     * Dropping the workout key makes the next loadWorkout, which runs on resume, fall back to
     * LocalDataStore's current activity instead of the fixed one.
     */
    private void openChangeActivity() {
        Bundle args = getArguments();
        if (args != null) {
            args.remove(WORKOUT_ACTIVITY_KEY);
        }
        ChangeActivityTrackActivity.start(getActivity(), null);
    }

    private void onIconClicked(View view) {
        openChangeActivity();
    }

    private void onTitleClicked(View view) {
        openChangeActivity();
    }

    /**
     * The title shows the tinted dropdown icon at its end unless a workout is both active and
     * started; for example, an active workout that has not started still shows it.
     */
    private void updateGpsIcon() {
        Drawable drawableGPS = ContextCompat.getDrawable(getActivity(), DrawableIds.ic_dropdown);
        Drawable drawableToTintGps = ViewUtils.applyTint(drawableGPS, drawableTint);
        boolean isPaused = TrackService.isWorkoutActive() && TrackService.isStarted() ? false : true;
        titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                null,
                isPaused ? drawableToTintGps : null,
                null);
    }

    /**
     * A key from the arguments wins and is saved as the last workout activity; without one, the
     * current activity is used. A NoActivitiesException from either lookup is logged, and
     * catalogActivity keeps its previous value, which refreshLayout may later fill itself.
     */
    private void loadWorkout() {
        String workoutActivityKey = null;
        if (getArguments() != null) {
            workoutActivityKey = getArguments().getString(WORKOUT_ACTIVITY_KEY);
        }

        try {
            if (workoutActivityKey != null) {
                catalogActivity = LocalDataStore.getCatalogActivity(workoutActivityKey);
                MainApplication.getInstance().getSettings().setLastWorkoutActivity(workoutActivityKey);
            } else {
                catalogActivity = LocalDataStore.getCurrentActivity();
            }

            // The icon, title and gpsOff are only updated once both views exist. An empty activity
            // name leaves the title text as it was.
            if (activityIcon != null && titleView != null) {
                String icon = catalogActivity.getIcon();
                String title = catalogActivity.getName();

                activityIcon.setIconCode(icon);
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
                gpsOff = MainApplication.getInstance().getSettings().isWorkoutGpsDisabled(catalogActivity.getKey());
            }
        } catch (LocalDataStore.NoActivitiesException e) {
            AppLog.logException(e);
        }
    }

    /**
     * Does nothing when no workout is active. For a started workout, its totals are copied into
     * cockpitValues; otherwise the cache is cleared so refreshLayout shows zeros. Any exception is
     * logged and swallowed.
     */
    private void loadWorkoutStats() {
        if (!TrackService.isWorkoutActive()) {
            return;
        }

        try {
            if (TrackService.isStarted()) {
                applyWorkout(WorkoutManager.getCurrentWorkout());
            } else {
                cockpitValues.clear();

            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Writes only when heartrate is in the saved cockpit layout and also has a slot in
     * valueIndices, which refreshValueViews or refreshLayout must already have filled. The reading
     * goes straight to that slot and is not cached.
     */
    public void updateHeartRate(int heartRate) {
        for (Map.Entry entry : MainApplication.getInstance().getSettings().getCockpitLayout().entrySet()) {

            switch ((Preferences.CockpitMetric) entry.getKey()) {
                case heartrate:
                    if (valueIndices.containsKey(Preferences.CockpitMetric.heartrate)) {
                        int index = valueIndices.get(Preferences.CockpitMetric.heartrate);

                        valueTextViews.get(index).setText(MeasureFormat.formatHeartRate(heartRate, getResources()));
                        unitTextViews.get(index).setText(StringIds.cockpit_heart_rate);
                    }
                    break;
            }
        }

    }

    /**
     * Speed is converted with UnitConverter.convertSpeed before caching, and heart rate takes the
     * workout's average. A zero from the workout is skipped by setValueIfNotDefault, so that
     * metric keeps any earlier cached value.
     */
    private void applyWorkout(@NonNull Workout workout) {
        this.cockpitValues.setValueIfNotDefault(Preferences.CockpitMetric.energy, workout.getEnergy());
        this.cockpitValues.setValueIfNotDefault(Preferences.CockpitMetric.speed, UnitConverter.convertSpeed(workout.getSpeed()));
        this.cockpitValues.setValueIfNotDefault(Preferences.CockpitMetric.ascent, workout.getAscent());
        this.cockpitValues.setValueIfNotDefault(Preferences.CockpitMetric.descent, workout.getDescent());
        this.cockpitValues.setValueIfNotDefault(Preferences.CockpitMetric.distance, workout.getDistance());
        this.cockpitValues.setValueIfNotDefault(Preferences.CockpitMetric.heartrate, workout.getAverageHeartRate());
    }

    /**
     * For each metric of the saved cockpit layout that also has a slot in valueIndices, reads that
     * metric's column from the cursor's current row and shows it. Heart rate isn't read here; it
     * arrives by broadcast. The cursor must already be positioned on a row.
     */
    public void bindCursor(Cursor cursor) {

        for (Map.Entry entry : MainApplication.getInstance().getSettings().getCockpitLayout().entrySet()) {

            switch ((Preferences.CockpitMetric) entry.getKey()) {
                case speed:
                    if (valueIndices.containsKey(Preferences.CockpitMetric.speed)) {
                        bindSpeed(cursor);
                    }
                    break;
                case ascent:
                    if (valueIndices.containsKey(Preferences.CockpitMetric.ascent)) {
                        bindAscent(cursor);
                    }
                    break;
                case descent:
                    if (valueIndices.containsKey(Preferences.CockpitMetric.descent)) {
                        bindDescent(cursor);
                    }
                    break;
                case energy:
                    if (valueIndices.containsKey(Preferences.CockpitMetric.energy)) {
                        bindEnergy(cursor);
                    }
                    break;
                case distance:
                    if (valueIndices.containsKey(Preferences.CockpitMetric.distance)) {
                        bindDistance(cursor);
                    }
                    break;
            }

        }

    }

    /**
     * The raw speed column is converted with UnitConverter.convertSpeed first; the converted
     * figure is what setSpeedValue caches and formats.
     */
    private void bindSpeed(@NonNull Cursor cursor) {
        int viewIndex = valueIndices.get(Preferences.CockpitMetric.speed);
        TextView tvSpeed = valueTextViews.get(viewIndex);
        double speed = getSpeed(cursor);
        setSpeedValue(tvSpeed, UnitConverter.convertSpeed(speed));
        unitTextViews.get(viewIndex).setText(StringIds.cockpit_speed);
    }

    private void bindAscent(@NonNull Cursor cursor) {
        int viewIndex = valueIndices.get(Preferences.CockpitMetric.ascent);
        TextView tvAscent = valueTextViews.get(viewIndex);
        double ascent = getAscent(cursor);
        setAscentValue(tvAscent, ascent);
        unitTextViews.get(viewIndex).setText(StringIds.cockpit_ascent);
    }

    private void bindDescent(@NonNull Cursor cursor) {
        int viewIndex = valueIndices.get(Preferences.CockpitMetric.descent);
        TextView tvDescent = valueTextViews.get(viewIndex);
        double descent = getDescent(cursor);
        setDescentValue(tvDescent, descent);
        unitTextViews.get(viewIndex).setText(StringIds.cockpit_descent);
    }

    private void bindEnergy(@NonNull Cursor cursor) {
        int viewIndex = valueIndices.get(Preferences.CockpitMetric.energy);
        TextView tvEnergy = valueTextViews.get(viewIndex);
        double energy = getEnergy(cursor);
        setEnergyValue(tvEnergy, energy);
        unitTextViews.get(viewIndex).setText(StringIds.cockpit_energy);
    }

    private void bindDistance(@NonNull Cursor cursor) {
        int viewIndex = valueIndices.get(Preferences.CockpitMetric.distance);
        TextView tvDistance = valueTextViews.get(viewIndex);
        double distance = getDistance(cursor);
        setDistanceValue(tvDistance, distance);
        unitTextViews.get(viewIndex).setText(StringIds.cockpit_distance);
    }

    /**
     * Reads the "Distance" column of the current row; setDistanceValue then formats it as
     * MeasureUnit.DISTANCE.
     */
    private double getDistance(@NonNull Cursor cursor) {
        int columnIndex = cursor.getColumnIndex("Distance");
        return cursor.getDouble(columnIndex);
    }

    private Double getEnergy(@NonNull Cursor cursor) {
        int columnIndex = cursor.getColumnIndex("Energy");
        return cursor.getDouble(columnIndex);
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no "Descent"
     * column.
     */
    private double getDescent(@NonNull Cursor cursor) {
        int columnIndex = cursor.getColumnIndexOrThrow("Descent");
        return cursor.getDouble(columnIndex);
    }

    private double getAscent(@NonNull Cursor cursor) {
        int columnIndex = cursor.getColumnIndexOrThrow("Ascent");
        return cursor.getDouble(columnIndex);
    }

    private double getSpeed(@NonNull Cursor cursor) {
        int columnIndex = cursor.getColumnIndex("Speed");
        return cursor.getDouble(columnIndex);
    }

    /**
     * Resolves the activityCockpitStyle theme attribute to a style resource; a result of zero or
     * below means there is none, and all defaults stay. This must run before getLayoutId, because
     * useAltStyle chooses the layout to inflate.
     */
    private void loadCockpitStyle() {
        final FragmentActivity activity = getActivity();

        int cockpitStyleId = BrandingHelper.getAttrResourceId(activity, AttrIds.activityCockpitStyle);
        if (cockpitStyleId <= 0) {
            AppLog.logInfo("Cannot find track cockpit style");
            return;
        }

        ContextWrapper contextWrapper = new ContextWrapper(activity);
        Resources.Theme theme = contextWrapper.getTheme();

        // Reads the TrackCockpit attributes from that style resource through the activity's theme;
        // a null result leaves the defaults in place.
        TypedArray styledAttributes = theme.obtainStyledAttributes(cockpitStyleId, StyleableRes2.TrackCockpit);
        if (styledAttributes == null) {
            return;
        }

        // Each attribute holds a color that is resolved from the style; Color.WHITE is the
        // fallback color when an attribute is missing.
        topValueColor = styledAttributes.getColor(StyleableRes2.TrackCockpit_valueColor, Color.WHITE);
        unitColor = styledAttributes.getColor(StyleableRes2.TrackCockpit_unitColor, Color.WHITE);
        iconTint = styledAttributes.getColor(StyleableRes2.TrackCockpit_unitDrawableTint, Color.WHITE);
        iconColor = styledAttributes.getColor(StyleableRes2.TrackCockpit_iconColor, Color.WHITE);
        titleColor = styledAttributes.getColor(StyleableRes2.TrackCockpit_titleColor, Color.WHITE);
        drawableTint = styledAttributes.getColor(StyleableRes2.TrackCockpit_titleDrawableTint, Color.WHITE);
        useAltStyle = styledAttributes.getBoolean(StyleableRes2.TrackCockpit_useAltLayout, false);
        // The divider is read as a color resource id, falling back to the toolbar color resource,
        // and resolved with ContextCompat.getColor; its alpha falls back to 0.4.
        dividerColor = ContextCompat.getColor(activity, styledAttributes.getResourceId(StyleableRes2.TrackCockpit_dividerColor, BrandingHelper.getToolbarColorRes(activity)));
        dividerAlpha = styledAttributes.getFloat(StyleableRes2.TrackCockpit_dividerAlpha, 0.4F);

        // The TypedArray is recycled only after every attribute has been read, and nothing reads
        // from it afterwards.
        styledAttributes.recycle();
    }

    private int getLayoutId() {
        return useAltStyle ? LayoutIds.fragment_track_header_alt : LayoutIds.fragment_track_header;
    }

    /**
     * A holder saved by onSaveInstanceState replaces the current cache, and the key is then
     * removed from the bundle. Without saved state, the cache keeps its current content.
     */
    private void restoreState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            CockpitValuesHolder holder = Parcels.unwrap(savedInstanceState.getParcelable(SAVED_VALUES_KEY));
            if (holder != null) {
                cockpitValues = holder;
                savedInstanceState.remove(SAVED_VALUES_KEY);
            }
        }
    }

    /**
     * Caches the value, then formats it; exceptions from either step are logged and swallowed so
     * one bad value can't stop a refresh. A value of 0.0 is shown but not cached:
     * setDistanceValue(tv, 0.0) displays zero while the cache keeps its previous distance. The
     * other set...Value methods follow the same pattern with their own unit.
     */
    private void setDistanceValue(@NonNull TextView textView, double distance) {
        try {
            this.cockpitValues.setValueIfNotDefault(Preferences.CockpitMetric.distance, distance);
            ScreenMetrics.setMeasureTextFromDefault(textView, distance, MeasureUnit.DISTANCE);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Energy is formatted with setParsedTextFromDefault and no MeasureUnit, unlike the distance,
     * elevation and speed metrics.
     */
    private void setEnergyValue(@NonNull TextView textView, double energy) {
        try {
            this.cockpitValues.setValueIfNotDefault(Preferences.CockpitMetric.energy, energy);
            ScreenMetrics.setParsedTextFromDefault(textView, energy);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    private void setAscentValue(@NonNull TextView textView, double ascent) {
        try {
            this.cockpitValues.setValueIfNotDefault(Preferences.CockpitMetric.ascent, ascent);
            ScreenMetrics.setMeasureTextFromDefault(textView, ascent, MeasureUnit.ELEVATION);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    private void setDescentValue(@NonNull TextView textView, double descent) {
        try {
            this.cockpitValues.setValueIfNotDefault(Preferences.CockpitMetric.descent, descent);
            ScreenMetrics.setMeasureTextFromDefault(textView, descent, MeasureUnit.ELEVATION);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    private void setSpeedValue(@NonNull TextView textView, double speed) {
        try {
            this.cockpitValues.setValueIfNotDefault(Preferences.CockpitMetric.speed, speed);
            ScreenMetrics.setMeasureTextFromDefault(textView, speed, MeasureUnit.SPEED);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Value views take topValueColor and label views take unitColor; all these views must have
     * been found in onCreateView.
     */
    private void applyColors() {
        topLeftView.setTextColor(topValueColor);
        topRightView.setTextColor(topValueColor);
        bottomLeftView.setTextColor(topValueColor);
        bottomRightView.setTextColor(topValueColor);

        secondaryLeftView.setTextColor(unitColor);
        secondaryMidView.setTextColor(unitColor);
        secondaryRightView.setTextColor(unitColor);
        secondaryEndView.setTextColor(unitColor);

        activityIcon.setFontIconColor(iconColor);
        titleView.setTextColor(titleColor);

        divider.setBackgroundColor(dividerColor);
        divider.setAlpha(dividerAlpha);
    }

    /**
     * Passes the clicked view's metric name (null when the view is in neither map) and whether GPS
     * is on to the settings dialog. The dialog targets this fragment with request code 1; a result
     * sent back reaches onActivityResult, which rebuilds the cockpit through refreshLayout.
     */
    private void onValueClicked(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("CLICKED_HEADER_VALUE", keyForView((TextView) view));
        bundle.putBoolean("gps_turned_on", !gpsOff);
        DialogFragment f = TrackOverviewSettingsDialog.createWithTitleId(TrackOverviewSettingsDialog.class, StringIds.cockpit_settings_title, LayoutIds.dialog_track_overview_settings, bundle);
        f.setTargetFragment(TrackHeaderFragment.this, 1);
        f.show(getFragmentManager().beginTransaction(), f.getClass().getSimpleName());
    }

    /**
     * Matches by view id, searching value views first and then label views. Because both halves of
     * a slot are stored under the same metric, clicking either half yields the same name.
     */
    private String keyForView(TextView view) {
        for (Map.Entry entry : valueViews.entrySet()) {
            if (((TextView) entry.getValue()).getId() == view.getId()) {
                return ((Preferences.CockpitMetric) entry.getKey()).name();
            }
        }
        for (Map.Entry entry : unitViews.entrySet()) {
            if (((TextView) entry.getValue()).getId() == view.getId()) {
                return ((Preferences.CockpitMetric) entry.getKey()).name();
            }
        }
        return null;
    }

    /**
     * mapView was created in onCreateView, which runs before this callback, so it is set here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mapView.onCreate(savedInstanceState);
    }

    /**
     * Any result, including one from the settings dialog targeting this fragment, rebuilds the
     * cockpit.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        refreshLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters here. The style is loaded before inflation because it picks the layout, and
     * the slot lists are built before restoreState and the later refreshLayout use them. The map
     * view is created in code, in lite mode when the maps light mode setting is on, and added to
     * map_container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadCockpitStyle();
        View rootView = inflater.inflate(getLayoutId(), container, false);

        MapsInitializer2.initialize(getActivity());
        FrameLayout frameLayout = (FrameLayout) rootView.findViewById(ViewIds.map_container);
        MapOptions mapOptions = new MapOptions();
        if (MainApplication.getInstance().getSettings().getMapsLightMode()) {
            mapOptions.setLiteMode(true);
        }
        mapView = new MapView(getActivity(), mapOptions);

        frameLayout.addView(mapView);

        topLeftView = rootView.findViewById(ViewIds.top_left_value);
        topLeftView.setSelected(true);

        topRightView = rootView.findViewById(ViewIds.top_right_value);
        topRightView.setSelected(true);

        bottomLeftView = rootView.findViewById(ViewIds.bottom_left_value);
        bottomLeftView.setSelected(true);

        bottomRightView = rootView.findViewById(ViewIds.bottom_right_value);
        bottomRightView.setSelected(true);

        secondaryLeftView = rootView.findViewById(ViewIds.secondary_left);
        secondaryLeftView.setSelected(true);

        secondaryMidView = rootView.findViewById(ViewIds.secondary_mid);
        secondaryMidView.setSelected(true);

        secondaryRightView = rootView.findViewById(ViewIds.secondary_right);
        secondaryRightView.setSelected(true);

        secondaryEndView = rootView.findViewById(ViewIds.secondary_end);
        secondaryEndView.setSelected(true);

        rowOne = rootView.findViewById(ViewIds.row_one);
        rowTwo = rootView.findViewById(ViewIds.row_two);
        rowThree = rootView.findViewById(ViewIds.row_three);
        rowFour = rootView.findViewById(ViewIds.row_four);
        gpsIcon = rootView.findViewById(ViewIds.gps_icon);

        // Slot order is topRight, bottomLeft, topLeft, bottomRight. The cockpit layout's slot
        // numbers index this list, so slot 0 is the top right value.
        valueTextViews = new ArrayList<TextView>();
        valueTextViews.add(topRightView);
        valueTextViews.add(bottomLeftView);
        valueTextViews.add(topLeftView);
        valueTextViews.add(bottomRightView);

        // Label slots use the same index order as valueTextViews, so label k belongs to value k.
        unitTextViews = new ArrayList<TextView>();
        unitTextViews.add(secondaryLeftView);
        unitTextViews.add(secondaryMidView);
        unitTextViews.add(secondaryRightView);
        unitTextViews.add(secondaryEndView);

        topLeftView.setOnClickListener(view -> onValueClicked(view));
        topRightView.setOnClickListener(view -> onValueClicked(view));
        bottomLeftView.setOnClickListener(view -> onValueClicked(view));
        bottomRightView.setOnClickListener(view -> onValueClicked(view));
        secondaryLeftView.setOnClickListener(view -> onValueClicked(view));
        secondaryMidView.setOnClickListener(view -> onValueClicked(view));
        secondaryRightView.setOnClickListener(view -> onValueClicked(view));
        secondaryEndView.setOnClickListener(view -> onValueClicked(view));

        activityIcon = (ActivityTypeIconView) rootView.findViewById(ViewIds.activity_icon);
        activityIcon.setOnClickListener(view -> onIconClicked(view));

        titleView = (TextView) rootView.findViewById(ViewIds.activity_title);
        titleView.setSelected(true);
        titleView.setOnClickListener(view -> onTitleClicked(view));

        divider = rootView.findViewById(ViewIds.divider);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NEW_MEASUREMENT);
        // Paired with the unregister call in onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(newMeasurementReceiver, intentFilter);

        restoreState(savedInstanceState);
        // A true showWorkoutStats argument hides all four rows; a false or absent one leaves them
        // visible.
        if (getArguments() != null) {
            if (getArguments().containsKey("showWorkoutStats")) {
                if (getArguments().getBoolean("showWorkoutStats", false)) {
                    hideRows();
                }
            }
        }
        updateDrawables();
        applyColors();
        return rootView;
    }

    private void hideRows() {
        rowOne.setVisibility(View.GONE);
        rowTwo.setVisibility(View.GONE);
        rowThree.setVisibility(View.GONE);
        rowFour.setVisibility(View.GONE);
    }

    /**
     * The map is destroyed and dropped, with any RuntimeException logged. The static maps are
     * cleared so they don't keep this hierarchy's views for other instances.
     */
    @Override
    public void onDestroyView() {
        if (mapView != null) {
            try {
                mapView.onDestroy();
            } catch (RuntimeException e) {
                AppLog.logException(e);
            }
            mapView = null;
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(newMeasurementReceiver);
        valueViews.clear();
        unitViews.clear();
        valueIndices.clear();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * getMapAsync runs on every resume, so onMapReady runs again each time. Then the activity, the
     * running workout's totals and the cockpit are reloaded in that order, because refreshLayout
     * reads catalogActivity, gpsOff and cockpitValues.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mapView != null) {
            mapView.onResume();
            mapView.getMapAsync(this);
        }
        loadWorkout();
        loadWorkoutStats();
        refreshLayout();
    }

    /**
     * The cache is wrapped with Parceler under SAVED_VALUES_KEY, next to the map view's own state.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mapView != null) {
            mapView.saveInstanceState(outState);
        }
        outState.putParcelable(SAVED_VALUES_KEY, Parcels.wrap(cockpitValues));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Rebuilds the cockpit on each call. It maps slots from the saved layout, hides them all, then
     * shows those matching the activity's workout values plus energy and heart rate. It then
     * compares the number of visible values with a target count; when they differ, it may rewrite
     * the saved cockpit layout and call itself again.
     */
    public void refreshLayout() {
        updateGpsIcon();
        refreshValueViews();

        if (catalogActivity == null) {
            try {
                catalogActivity = LocalDataStore.getCurrentActivity();
            } catch (LocalDataStore.NoActivitiesException e) {
                AppLog.logException(e);
            }
        }

        // values stays empty when GPS is off for the activity or the activity has no workout
        // values, so only energy and heart rate can then be shown.
        boolean routeActivity = false;
        ArrayList<String> values = new ArrayList<>();
        if (catalogActivity != null && catalogActivity.getWorkoutValues() != null) {

            if (!gpsOff) {
                Collections.addAll(values, catalogActivity.getWorkoutValues());
            }
        }
        int displayedValues = 0;
        // Every mapped slot starts invisible; the steps below make the wanted ones visible again
        // and count the value views in displayedValues.
        for (Map.Entry entry : valueViews.entrySet()) {
            Preferences.CockpitMetric itemKey = (Preferences.CockpitMetric) entry.getKey();
            TextView tvValue = (TextView) valueViews.get(itemKey);
            if (tvValue != null) {
                tvValue.setVisibility(View.INVISIBLE);
            }
            TextView tvUnit = (TextView) unitViews.get(itemKey);
            if (tvUnit != null) {
                tvUnit.setVisibility(View.INVISIBLE);
            }
        }

        // With GPS off, the first two rows are centered vertically and the GPS icon is shown;
        // otherwise the centering rule is removed and the icon hidden. Missing views or layout
        // params skip this step.
        if (rowTwo != null && rowOne != null) {
            RelativeLayout.LayoutParams layoutParamsTwo = (RelativeLayout.LayoutParams) rowTwo.getLayoutParams();
            RelativeLayout.LayoutParams layoutParamsOne = (RelativeLayout.LayoutParams) rowOne.getLayoutParams();
            if (layoutParamsTwo != null && layoutParamsOne != null) {
                if (gpsOff) {
                    layoutParamsTwo.addRule(RelativeLayout.CENTER_VERTICAL);
                    layoutParamsOne.addRule(RelativeLayout.CENTER_VERTICAL);
                } else {
                    layoutParamsTwo.removeRule(RelativeLayout.CENTER_VERTICAL);
                    layoutParamsOne.removeRule(RelativeLayout.CENTER_VERTICAL);
                }
                rowTwo.setLayoutParams(layoutParamsTwo);
                rowOne.setLayoutParams(layoutParamsOne);
            }
            gpsIcon.setVisibility(gpsOff ? View.VISIBLE : View.GONE);
        }

        try {
            // A route activity needs a known activity, a route flag from LocalDataStore, and GPS
            // on. An ItemNotFoundException is logged and leaves the flag false.
            routeActivity = catalogActivity != null && LocalDataStore.isRouteActivity(catalogActivity.getKey()) && !gpsOff;
        } catch (LocalDataStore.ItemNotFoundException e) {
            AppLog.logException(e);
        }
        // For non-route activities, the mapping is replaced for this pass only: heart rate goes to
        // slot 0 and energy to slot 1, both showing zero. Since the other metrics lose their
        // entries, the value loop below finds no view for them.
        if (!routeActivity && !SafeValues.isCollectionEmpty(valueTextViews) && !SafeValues.isCollectionEmpty(unitTextViews)) {
            valueViews.clear();
            unitViews.clear();
            valueIndices.clear();
            valueViews.put(Preferences.CockpitMetric.heartrate, valueTextViews.get(0));
            unitViews.put(Preferences.CockpitMetric.heartrate, unitTextViews.get(0));
            valueIndices.put(Preferences.CockpitMetric.heartrate, 0);

            valueViews.put(Preferences.CockpitMetric.energy, valueTextViews.get(1));
            unitViews.put(Preferences.CockpitMetric.energy, unitTextViews.get(1));
            valueIndices.put(Preferences.CockpitMetric.energy, 1);

            valueTextViews.get(0).setText(MeasureFormat.formatHeartRate(0, getResources()));
            unitTextViews.get(0).setText(StringIds.cockpit_heart_rate);

            valueTextViews.get(1).setText(MeasureFormat.formatEnergy(Double.valueOf(0), getResources()));
            unitTextViews.get(1).setText(StringIds.cockpit_energy);

        }
        // Each workout value name reveals its metrics' slots when the mapping has them and
        // repaints them from the cache. "distance" also reveals speed, while "trackpoints",
        // "route" and "steps" show nothing.
        for (String value : values) {

            switch (value) {
                case "distance":
                    TextView tvDistance = valueViews.get(Preferences.CockpitMetric.distance);
                    if (tvDistance != null) {
                        tvDistance.setVisibility(View.VISIBLE);
                        displayedValues++;
                        setDistanceValue(tvDistance, cockpitValues.getSaveValue(Preferences.CockpitMetric.distance));
                    }
                    TextView tvSpeed = valueViews.get(Preferences.CockpitMetric.speed);
                    if (tvSpeed != null) {
                        tvSpeed.setVisibility(View.VISIBLE);
                        displayedValues++;
                        setSpeedValue(tvSpeed, cockpitValues.getSaveValue(Preferences.CockpitMetric.speed));
                    }

                    TextView tvUnitDistance = unitViews.get(Preferences.CockpitMetric.distance);
                    if (tvUnitDistance != null) {
                        tvUnitDistance.setVisibility(View.VISIBLE);
                    }
                    TextView tvUnitSpeed = unitViews.get(Preferences.CockpitMetric.speed);
                    if (tvUnitSpeed != null) {
                        tvUnitSpeed.setVisibility(View.VISIBLE);
                    }
                    break;
                case "trackpoints":
                    break;
                case "route":
                    break;
                case "steps":
                    break;
                case "descent":
                    TextView tvDescent = valueViews.get(Preferences.CockpitMetric.descent);
                    if (tvDescent != null) {
                        tvDescent.setVisibility(View.VISIBLE);
                        displayedValues++;
                        setDescentValue(tvDescent, cockpitValues.getSaveValue(Preferences.CockpitMetric.descent));
                    }
                    TextView tvUnitDescent = unitViews.get(Preferences.CockpitMetric.descent);
                    if (tvUnitDescent != null) {
                        tvUnitDescent.setVisibility(View.VISIBLE);
                    }
                    break;
                case "ascent":
                    TextView tvAscent = valueViews.get(Preferences.CockpitMetric.ascent);
                    if (tvAscent != null) {
                        tvAscent.setVisibility(View.VISIBLE);
                        displayedValues++;
                        setAscentValue(tvAscent, cockpitValues.getSaveValue(Preferences.CockpitMetric.ascent));
                    }
                    TextView tvUnitAscent = unitViews.get(Preferences.CockpitMetric.ascent);
                    if (tvUnitAscent != null) {
                        tvUnitAscent.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

        {
            // Energy and heart rate are shown whenever they are mapped, whatever the workout
            // values. Energy is repainted from the cache, while heart rate keeps the text already
            // set.
            Preferences.CockpitMetric itemKey = Preferences.CockpitMetric.energy;

            TextView tvValue = valueViews.get(itemKey);
            if (tvValue != null) {
                tvValue.setVisibility(View.VISIBLE);
                displayedValues++;
                setEnergyValue(tvValue, cockpitValues.getSaveValue(itemKey));
            }
        }
        {
            Preferences.CockpitMetric itemKey = Preferences.CockpitMetric.heartrate;

            TextView tvValue = valueViews.get(itemKey);
            if (tvValue != null) {
                tvValue.setVisibility(View.VISIBLE);
                displayedValues++;
            }
        }
        {
            Preferences.CockpitMetric itemKey = Preferences.CockpitMetric.energy;

            TextView tvUnit = unitViews.get(itemKey);
            if (tvUnit != null) {
                tvUnit.setVisibility(View.VISIBLE);
            }
        }
        {
            Preferences.CockpitMetric itemKey = Preferences.CockpitMetric.heartrate;

            TextView tvUnit = unitViews.get(itemKey);
            if (tvUnit != null) {
                tvUnit.setVisibility(View.VISIBLE);
            }
        }

        // The target visible count is 2 for non-route activities. For route activities it is 4, or
        // 3 when the activity lists exactly one value, unless every mapped slot is already
        // visible, which ends the refresh. For example, a non-route pass shows energy and heart
        // rate, so displayedValues is 2, equal to the target, and nothing further happens.
        int shouldDisplayValues = 0;
        if (routeActivity) {
            if (values.size() == 1) {
                if (displayedValues == valueViews.size()) {
                    return;
                }
                shouldDisplayValues = 3;
            } else {
                shouldDisplayValues = 4;
            }
        } else {
            shouldDisplayValues = 2;
        }

        if (shouldDisplayValues != displayedValues) {
            // Adjusts only when too few values are visible or the activity lists fewer values than
            // the target.
            if (displayedValues < shouldDisplayValues || values.size() < shouldDisplayValues) {
                // More slots are mapped than the target. Each mapped value view that is still
                // invisible is passed to TrackOverviewSettingsDialog.replaceOption along with
                // heart rate, or with energy when energy isn't in the saved layout. The refresh
                // repeats when the target is already met.
                if (shouldDisplayValues < valueViews.size()) {
                    // Hidden slots get a metric that is always shown instead
                    for (Map.Entry entry : valueViews.entrySet()) {
                        if (((TextView) entry.getValue()).getVisibility() == View.INVISIBLE) {
                            if (MainApplication.getInstance().getSettings().getCockpitLayout().containsKey(Preferences.CockpitMetric.energy)) {
                                TrackOverviewSettingsDialog.replaceOption(Preferences.CockpitMetric.heartrate, (Preferences.CockpitMetric) entry.getKey());
                            } else {
                                TrackOverviewSettingsDialog.replaceOption(Preferences.CockpitMetric.energy, (Preferences.CockpitMetric) entry.getKey());
                            }
                        }
                    }
                    if (shouldDisplayValues <= displayedValues) {
                        refreshLayout();
                    }
                } else {
                    // Free slots are filled with metrics not yet in the layout
                    ArrayList<Preferences.CockpitMetric> allValues = new ArrayList<>();
                    allValues.add(Preferences.CockpitMetric.ascent);
                    allValues.add(Preferences.CockpitMetric.descent);
                    allValues.add(Preferences.CockpitMetric.distance);
                    allValues.add(Preferences.CockpitMetric.energy);
                    allValues.add(Preferences.CockpitMetric.speed);
                    allValues.add(Preferences.CockpitMetric.heartrate);
                    // Afterwards, allValues holds only the metrics missing from the saved layout,
                    // in the order ascent, descent, distance, energy, speed, heartrate.
                    for (Map.Entry entry : MainApplication.getInstance().getSettings().getCockpitLayout().entrySet()) {
                        if (MainApplication.getInstance().getSettings().getCockpitLayout().containsKey(entry.getKey())) {
                            allValues.remove(entry.getKey());
                        }
                    }
                    // While the layout has fewer than four entries, each slot below the target
                    // that no entry uses gets the last metric left in allValues, and the layout is
                    // saved after each addition. For example, layout {distance: 0, speed: 1} with
                    // target 4 leaves ascent, descent, energy, heartrate; slot 2 gets heartrate
                    // and slot 3 gets energy. Since only 2 slots were mapped, the refresh then
                    // runs again with four.
                    for (int k = 0; k < shouldDisplayValues; k++) {
                        if (!MainApplication.getInstance().getSettings().getCockpitLayout().containsValue(k) &&
                                MainApplication.getInstance().getSettings().getCockpitLayout().size() < 4) {
                            Preferences.CockpitMetric cockpitMetric = allValues.remove(allValues.size() - 1);
                            if (!MainApplication.getInstance().getSettings().getCockpitLayout().containsKey(cockpitMetric)) {
                                MainApplication.getInstance().getSettings().getCockpitLayout().put(cockpitMetric, Integer.valueOf(k));
                                MainApplication.getInstance().getSettings().saveCockpitLayout();
                            }
                        }
                    }
                    if (shouldDisplayValues != valueViews.size()) {
                        refreshLayout();
                    }
                }
            }
        }
    }

    /**
     * Hides the slots of the previous mapping and clears all three maps. It then maps each saved
     * layout entry's metric to the slots at its index, writing a zero placeholder with the
     * metric's unit label plus the metric's label text. Slot indices must lie in 0 to 3, the size
     * of the slot lists, and valueViews and unitViews must share keys for the hiding loop.
     */
    private void refreshValueViews() {
        for (Map.Entry entry : valueViews.entrySet()) {
            Preferences.CockpitMetric cockpitMetric = (Preferences.CockpitMetric) entry.getKey();
            valueViews.get(cockpitMetric).setVisibility(View.INVISIBLE);
            unitViews.get(cockpitMetric).setVisibility(View.INVISIBLE);
        }
        valueViews.clear();
        unitViews.clear();
        valueIndices.clear();
        for (Map.Entry entry : MainApplication.getInstance().getSettings().getCockpitLayout().entrySet()) {
            valueViews.put((Preferences.CockpitMetric) entry.getKey(), valueTextViews.get(((Integer) entry.getValue()).intValue()));
            unitViews.put((Preferences.CockpitMetric) entry.getKey(), unitTextViews.get(((Integer) entry.getValue()).intValue()));
            switch ((Preferences.CockpitMetric) entry.getKey()) {
                case speed:
                    valueIndices.put(Preferences.CockpitMetric.speed, (Integer) entry.getValue());
                    valueTextViews.get(((Integer) entry.getValue()).intValue()).setText(SafeValues.getStringOrEmpty(getContext(), StringIds.cockpit_value_with_unit, "0", UnitConverter.getUnitLabel(MeasureUnit.SPEED)));
                    unitTextViews.get(((Integer) entry.getValue()).intValue()).setText(StringIds.cockpit_speed);
                    break;
                case ascent:
                    valueIndices.put(Preferences.CockpitMetric.ascent, (Integer) entry.getValue());
                    valueTextViews.get(((Integer) entry.getValue()).intValue()).setText(SafeValues.getStringOrEmpty(getContext(), StringIds.cockpit_value_with_unit, "0", UnitConverter.getUnitLabel(MeasureUnit.ELEVATION)));
                    unitTextViews.get(((Integer) entry.getValue()).intValue()).setText(StringIds.cockpit_ascent);
                    break;
                case descent:
                    valueIndices.put(Preferences.CockpitMetric.descent, (Integer) entry.getValue());
                    valueTextViews.get(((Integer) entry.getValue()).intValue()).setText(SafeValues.getStringOrEmpty(getContext(), StringIds.cockpit_value_with_unit, "0", UnitConverter.getUnitLabel(MeasureUnit.ELEVATION)));
                    unitTextViews.get(((Integer) entry.getValue()).intValue()).setText(StringIds.cockpit_descent);
                    break;
                case energy:
                    valueIndices.put(Preferences.CockpitMetric.energy, (Integer) entry.getValue());
                    valueTextViews.get(((Integer) entry.getValue()).intValue()).setText(MeasureFormat.formatEnergy(Double.valueOf(0), getResources()));
                    unitTextViews.get(((Integer) entry.getValue()).intValue()).setText(StringIds.cockpit_energy);
                    break;
                case distance:
                    valueIndices.put(Preferences.CockpitMetric.distance, (Integer) entry.getValue());
                    valueTextViews.get(((Integer) entry.getValue()).intValue()).setText(SafeValues.getStringOrEmpty(getContext(), StringIds.cockpit_value_with_unit, "0", UnitConverter.getUnitLabel(MeasureUnit.DISTANCE)));
                    unitTextViews.get(((Integer) entry.getValue()).intValue()).setText(StringIds.cockpit_distance);
                    break;
                case heartrate:
                    valueIndices.put(Preferences.CockpitMetric.heartrate, (Integer) entry.getValue());
                    valueTextViews.get(((Integer) entry.getValue()).intValue()).setText(MeasureFormat.formatHeartRate(0, getResources()));
                    unitTextViews.get(((Integer) entry.getValue()).intValue()).setText(StringIds.cockpit_heart_rate);
                    break;
            }
        }
    }

    /**
     * Runs after each getMapAsync. The my-location layer is enabled when either location
     * permission is granted (0 is PERMISSION_GRANTED), and the map's own controls are switched
     * off. Then a stored route is drawn; if there is none and permission is held, TrackService
     * location updates move the camera instead.
     */
    @Override
    public void onMapReady(final MapDelegate map) {
        this.googleMap = map;
        if (map != null) {
            if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION") == 0 ||
                    ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_COARSE_LOCATION") == 0) {

                map.setMyLocationEnabled(true);
            }
            if (map.getUiSettings() != null) {
                map.getUiSettings().setCompassEnabled(false);
                map.getUiSettings().setZoomControlsEnabled(false);
                map.getUiSettings().setMyLocationButtonEnabled(false);
                map.getUiSettings().setMapToolbarEnabled(false);
            }

            mapReady = true;
            map.setOnMapClickListener(x -> onMapTap(x));
            if (!SafeValues.isCollectionEmpty(route)) {
                updateRoute(route);
            } else {
                if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION") == 0 ||
                        ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                    TrackService.addLocationListener(locationListener);
                }
            }
        }
    }

    /**
     * Animates the camera to each new location over 2000 ms at zoom LocationHelper.radiusMeters.
     * Any Throwable is logged as info so a failed animation doesn't escape the callback.
     */
    private LocationListener2 locationListener = new LocationListener2() {

        @Override
        public void onLocationChanged(Location location) {
            try {
                if (googleMap != null) {
                    googleMap.animateCameraWithCallback
                            (CameraUpdateFactory2.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), LocationHelper.radiusMeters), 2000, null);
                }
            } catch (Throwable e) {
                AppLog.logInfo(e.toString());
            }

        }

    };

    /**
     * Draws only when the map is ready and coordinates is non-empty. It may turn the my-location
     * layer off, clears the map, adds a geodesic polyline in the toolbar color, and animates to
     * the last point. The coordinates are stored in every case so onMapReady can draw them later.
     */
    public void updateRoute(ArrayList<LatLng> coordinates) {
        if (mapReady) {
            if (googleMap != null && coordinates.size() > 0) {
                // Since && binds tighter than ||, the layer is turned off when it is enabled and
                // either fine or coarse location is granted.
                if (googleMap.isMyLocationEnabled()
                        && (googleMap.isMyLocationEnabled() &&
                        ContextCompat.checkSelfPermission(getContext(), "android.permission.ACCESS_FINE_LOCATION") == 0
                        || ContextCompat.checkSelfPermission(getContext(), "android.permission.ACCESS_COARSE_LOCATION") == 0)) {
                    googleMap.setMyLocationEnabled(false);
                }
                PolylineOptionsHolder polyline = new PolylineOptionsHolder();

                LatLng lastLatLng = coordinates.get(coordinates.size() - 1);
                polyline.setColor(BrandingHelper.getToolbarColor(getActivity()));
                polyline.addPoints(coordinates);
                polyline.setGeodesic(true);
                googleMap.clear();

                googleMap.addPolyline(polyline);
                googleMap.animateCamera(CameraUpdateFactory2.newLatLngZoom(lastLatLng, LocationHelper.radiusMeters));
            }
        }
        route = coordinates;

    }

    /**
     * Parcelable through Parceler by way of its wrapper class, which reads and writes the
     * package-private values map directly.
     */
    @Parcel
    public static final class CockpitValuesHolder {
        private static final double DEFAULT_VALUE = 0.0d;
        /**
         * One Double per metric, absent until a non-zero value is set; an EnumMap keeps its keys
         * in enum order.
         */
        EnumMap<Preferences.CockpitMetric, Double> values = new EnumMap<>(Preferences.CockpitMetric.class);

        /**
         * Returns 0.0 for a missing metric, so callers can format it without a null check.
         */
        public double getSaveValue(Preferences.CockpitMetric actualValue) {
            Double value = getValue(actualValue);
            return value == null ? DEFAULT_VALUE : value;
        }

        @Nullable
        public Double getValue(Preferences.CockpitMetric actualValue) {
            return values.get(actualValue);
        }

        public void setValue(Preferences.CockpitMetric actualValue, double doubleValue) {
            values.put(actualValue, doubleValue);
        }

        /**
         * Double.compare is used, so only exactly 0.0 matches the default. -0.0 compares below 0.0
         * and NaN above it, so both are stored.
         */
        public void setValueIfNotDefault(Preferences.CockpitMetric actualValue, double doubleValue, double defaultValue) {
            if (Double.compare(doubleValue, defaultValue) == 0) {
                return;
            }

            setValue(actualValue, doubleValue);
        }

        public void setValueIfNotDefault(Preferences.CockpitMetric actualValue, double doubleValue) {
            setValueIfNotDefault(actualValue, doubleValue, DEFAULT_VALUE);
        }

        /**
         * loadWorkoutStats calls this when a workout is active but not started, so refreshLayout
         * then shows zeros.
         */
        public void clear() {
            values.clear();
        }
    }

}
