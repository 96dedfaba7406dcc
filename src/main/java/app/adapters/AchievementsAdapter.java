/*
 * Chooses row types and holders for an achievement list built on BaseAchievementsAdapter. The type
 * -3 from the base is passed through and gets a header holder whose subtitle is set from label.
 * Every other position becomes type 1 when the achievement has a non-zero value and type 2
 * otherwise, and both types inflate the same item layout. Binding dispatches on holder class, not
 * on view type.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.model.beans.AchievementsList;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import app.resources.LayoutIds;

public class AchievementsAdapter extends BaseAchievementsAdapter {
    public AchievementsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        // Header rows keep the base type and never reach the item lookup below.
        if (viewType == -3) {
            return viewType;
        }

        AchievementsList.Datum achievement = getItem(position);
        // A missing value counts as 0.
        if (SafeValues.doubleOrDefault(achievement.getValue(), 0.0) != 0.0) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AchievementViewHolder) {
            ((AchievementViewHolder) holder).bind(getItem(position));
        }
        // Header holders receive the adapter's label; setSubtitle leaves the text alone when label
        // is empty.
        if (holder instanceof StyledViewHolder) {
            ((StyledViewHolder) holder).setSubtitle(label);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 1 and 2 share one layout, so they differ only in type id, which RecyclerView uses
        // to pool holders separately.
        if (viewType != -3) {
            View view = inflater.inflate(LayoutIds.layoutAchievementItem, parent, false);
            return new AchievementViewHolder(view);
        }
        View view = inflater.inflate(LayoutIds.layoutAchievementHeader, parent, false);
        return new StyledViewHolder(view);
    }
}
