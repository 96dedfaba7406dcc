/*
 * Lets the user pick activities from the stored catalog. setupContent finds the list view and
 * starts loadActivities. That method queries distinct catalog rows sorted by name off the main
 * thread, then builds the adapter with the already chosen keys that newInstance put into the
 * arguments. buildResultIntent reads the selected names and keys back from that adapter.
 */
package app.dialog2;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.activeandroid.query.Select;
import com.ralnoto.tracker.legacy.model.db.CatalogActivity;

import app.adapters.ActivityListAdapter;

import java.util.ArrayList;
import java.util.List;

import app.resources.StringIds;
import app.resources.ViewIds;
import app.resources.LayoutIds;

/**
 * Dialog for choosing an activity
 */
public class ActivityPickerFragment extends BaseDialog {
    private ListView activityList;
    private ActivityListAdapter adapter;


    private void loadActivities() {

        new AsyncTask<Void, Void, List<CatalogActivity>>() {
            @Override
            protected List<CatalogActivity> doInBackground(Void... params) {
                // Runs on a worker thread; rows come back ordered by the Name column, ascending.
                return new Select().distinct().from(CatalogActivity.class).orderBy("Name ASC").execute();
            }

            @Override
            protected void onPostExecute(List<CatalogActivity> activities) {
                super.onPostExecute(activities);
                // Runs on the main thread, so touching views is allowed here. The key "activities"
                // holds the keys passed to newInstance, which the adapter uses to pre-select rows.
                ArrayList<String> chosenActivities = getArguments().getStringArrayList("activities");
                adapter = new ActivityListAdapter(getActivity(), activities, chosenActivities);
                activityList.setAdapter(adapter);
            }
        }.execute();
    }

    public static BaseDialog newInstance(ArrayList<String> chosenActivityKeys) {
        BaseDialog frag = BaseDialog.createWithTitleRes(ActivityPickerFragment.class, StringIds.activityPickerTitle,
                LayoutIds.activityPickerDialog);
        Bundle args;
        // Reuses any arguments bundle the factory already set, so the entries it holds are kept
        // and the chosen keys are added beside them.
        if (frag.getArguments() == null) {
            args = new Bundle();
        } else {
            args = frag.getArguments();
        }
        args.putStringArrayList("activities", chosenActivityKeys);
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected Intent buildResultIntent() {
        Intent data = new Intent();
        // Both the selected activities and their keys are returned, under separate extras; before
        // the list has loaded nothing is selected, so both are empty.
        data.putExtra("activities", adapter != null ? adapter.getSelectedNames() : new ArrayList<String>());
        data.putExtra("activities_keys", adapter != null ? adapter.getSelectedKeys() : new ArrayList<String>());
        return data;
    }

    @Override
    protected void setupContent(View view, Bundle savedInstanceState) {
        activityList = (ListView) view.findViewById(ViewIds.activityList);

        loadActivities();
    }
}
