package com.ralnoto.tracker.legacy.features.achievements;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.view.ActivityTypeIconView;

import java.util.ArrayList;
import java.util.List;

import app.achievements.AchievementRow;
import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * The upcoming achievements grid of CoachUpcomingAchievementsFragment: one cell per row, with the
 * catalog icon and the title. Written from the fragment, which sets the rows and asks for stable
 * ids.
 */
class AchievementsAdapter extends RecyclerView.Adapter<AchievementsAdapter.ViewHolder> {

    private final List<AchievementRow> items = new ArrayList<>();

    void setItems(@NonNull List<AchievementRow> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The id of a row is that of its achievement and tier, so a reload keeps the cells of the same
     * achievements.
     */
    @Override
    public long getItemId(int position) {
        AchievementRow row = items.get(position);
        return (SafeValues.stringOrEmpty(row.getDatum().getAchievement()) + "/" + row.getDatum().getTier()).hashCode();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.coachUpcomingAchievementItem, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AchievementRow row = items.get(position);
        holder.iconView.setIconCode(row.getIcon());
        holder.titleView.setText(SafeValues.stringOrEmpty(row.getTitle()));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ActivityTypeIconView iconView;
        private final TextView titleView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(ViewIds.upcomingAchievementIcon);
            titleView = itemView.findViewById(ViewIds.upcomingAchievementTitle);
        }
    }
}
