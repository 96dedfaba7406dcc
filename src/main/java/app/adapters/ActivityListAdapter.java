/*
 * Backs a list of check boxes, one per catalog activity. The selection is kept as a set of
 * positions into the activities list. It is seeded in the constructor from saved activity names
 * and kept current by one shared check listener that reads each box's position tag.
 * getSelectedKeys and getSelectedNames map those positions back to activity keys or names. Because
 * positions index the list, that list must not change order or size after construction.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.ralnoto.tracker.legacy.model.db.CatalogActivity;
import com.ralnoto.tracker.legacy.utils.CollectionUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class ActivityListAdapter extends BaseAdapter {


    private List<CatalogActivity> activities;
    private LayoutInflater inflater;
    /**
     * Holds indices into activities, not keys; HashSet gives no ordering, so the getters return
     * entries in unspecified order.
     */
    private Set<Integer> selected = new HashSet<>();

    /**
     * Reads the position that CheckViewHolder.bind stored in the tag, so it always acts on the row
     * the box currently shows.
     */
    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                selected.add((Integer) buttonView.getTag());
            } else {
                selected.remove((Integer) buttonView.getTag());
            }
        }

    };

    public ActivityListAdapter(Context context, List<CatalogActivity> activities, @Nullable List<String> selectedActivities) {
        this.activities = activities;
        // Must run after activities is assigned, because the name lookup searches that list.
        selectSavedNames(selectedActivities);
        inflater = LayoutInflater.from(context);
    }


    /**
     * Checks whether a catalog activity's name equals the given name. Null safe.
     *
     * @param activityName         Activity name
     * @param catalogActivityWhere Catalog activity where we search
     * @return true if They match, false otherwise
     */
    private static boolean matchesName(String activityName,
                                       @Nullable CatalogActivity catalogActivityWhere) {
        // A null catalog name compares as an empty string; a null activityName never matches,
        // because equals(null) is false.
        return catalogActivityWhere != null &&
                SafeValues.stringOrEmpty(catalogActivityWhere.getName()).equals(activityName);

    }


    /**
     * Iterates through activity names and finds indices of them in activities list and marks them as selected.
     */
    private void selectSavedNames(@Nullable List<String> selectedNames) {
        if (selectedNames != null) {
            for (String name : selectedNames) {
                int position = CollectionUtils.indexOfMatch(activities,
                        item -> matchesName(name, item));

                // Saved names with no matching activity (-1) are dropped silently.
                if (position != -1) {
                    selected.add(position);
                }
            }
        }
    }

    public ArrayList<String> getSelectedKeys() {
        ArrayList<String> out = new ArrayList<>();
        // Each stored position must still be a valid index, or get throws
        // IndexOutOfBoundsException.
        for (Integer position : selected) {
            out.add(activities.get(position).getKey());
        }
        return out;
    }

    public ArrayList<String> getSelectedNames() {
        ArrayList<String> out = new ArrayList<>();
        for (Integer position : selected) {
            out.add(activities.get(position).getName());
        }
        return out;
    }

    @Override
    public int getCount() {
        return activities.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.activityCheckItem, parent, false);
            holder = new CheckViewHolder(convertView);
        } else {
            // The tag holds the CheckViewHolder that its constructor attached when the view was
            // first inflated.
            holder = (CheckViewHolder) convertView.getTag();
        }
        holder.bind(position, checkListener);

        return convertView;
    }

    public class CheckViewHolder {
        private AppCompatCheckBox checkBox;

        public CheckViewHolder(View itemView) {
            itemView.setTag(this);
            checkBox = itemView.findViewById(ViewIds.activityCheckBox);
        }

        public void bind(int position, CompoundButton.OnCheckedChangeListener checkedListener) {
            CatalogActivity catalogActivity = activities.get(position);
            String name = catalogActivity.getName();
            checkBox.setText(name);
            // The tag must be set before setChecked: changing the checked state fires the
            // listener, which reads this tag, so a stale tag would add or remove the previous
            // row's position.
            checkBox.setTag(position);

            checkBox.setOnCheckedChangeListener(checkedListener);
            // The value comes from the set itself, so the listener call this may trigger adds or
            // removes the same position and leaves the selection unchanged.
            checkBox.setChecked(selected != null && selected.contains(position));

        }
    }

}
