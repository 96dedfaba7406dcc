package com.ralnoto.tracker.legacy.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.content.ContentProvider;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.db.CatalogActivity;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import app.adapters.ActivityTypeAdapter;
import app.resources.StringIds;

import org.parceler.Parcels;

/**
 * Picks the activity type of the workout being tracked or entered (TrackHeaderFragment,
 * WorkoutManualEntryFragment). Written from its callers and ActivityTypeAdapter: the catalog
 * activities are listed by name; tapping one stores it as the selected type and posts a
 * ChangeStatusEvent (in the adapter), and the screen closes; route activities carry the
 * show/hide checkbox.
 */
public class ChangeActivityTrackActivity extends BaseActivity
        implements ActivityTypeAdapter.RefreshListener, LoaderManager.LoaderCallbacks<Cursor> {

    private static final int LOADER_ID = 0;

    private ActivityTypeAdapter adapter;

    /** The referring screen goes in the "tracking state" extra, as BaseActivity's starters do. */
    public static void start(@NonNull Activity activity, @Nullable TrackingState state) {
        Intent intent = new Intent(activity, ChangeActivityTrackActivity.class);
        if (state != null) {
            intent.putExtra("tracking state", Parcels.wrap(state));
        }
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return com.zaldatix.mobile.mywellbeing.R.layout.change_activity_track;
    }

    @Override
    protected int getTitleResId() {
        return StringIds.CHANGE_ACTIVITY;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ActivityTypeAdapter(this, null);
        RecyclerView recyclerView = findViewById(com.zaldatix.mobile.mywellbeing.R.id.activity_type_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this);
    }

    @Override
    public void onRefresh() {
        finish();
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        return new CursorLoader(this, ContentProvider.createUri(CatalogActivity.class, null),
                null, null, null, String.format("%s ASC", "Name"));
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }
}
