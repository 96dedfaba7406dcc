/*
 * Splits the achievements passed to setItems into two sets. The latest earned tier of each
 * achievement becomes an adapter row. The remaining earned tiers go into the grouped map, keyed by
 * achievement and sorted highest tier first. onBindViewHolder wraps each row's datum in a
 * DatumWrapper that carries its group, so AchievementViewHolder2 can list the earlier tiers under
 * it. View type -3 gets the header holder; every other type gets an achievement row. clearItems
 * empties both the map and the base list.
 */
package app.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.features.achievements.EarnedAchievementsActivity.DatumWrapper;
import com.ralnoto.tracker.legacy.model.beans.AchievementsList.Datum;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.resources.LayoutIds;

public class AchievementsAdapter2 extends BaseAchievementsAdapter {

    /**
     * Sorts by descending tier: tiers 1, 3, 2 come out as 3, 2, 1.
     */
    public static final Comparator<Datum> TIER_ORDER = (o1, o2) -> compareTiers(o1, o2);
    /**
     * Entries are only ever added by setItems, so they build up across calls until clearItems
     * empties the map.
     */
    Map<String, List<Datum>> grouped = new HashMap<>();

    public AchievementsAdapter2(Context context) {
        super(context);
    }

    @Override
    public void setItems(Collection<Datum> datumList) {
        List<Datum> earned = pickLatest(datumList);
        // This mutates the caller's collection, so it must support removeAll; equals decides which
        // entries are removed.
        datumList.removeAll(earned);
        groupByAchievement(datumList);
        super.setItems(earned);
    }

    /**
     * Keeps one datum per achievement, the highest tier with a non-null earned time. Tracing
     * (run,1), (run,3), (walk,1) gives [run1], then [run3], then [run3, walk1]; a replaced entry
     * moves to the end of the list.
     */
    private List<Datum> pickLatest(Collection<Datum> allItems) {
        List<Datum> earned = new ArrayList<>();
        Boolean shouldAdd = Boolean.TRUE;
        for (Datum next : allItems) {
            if (next.getEarnedTime() == null) {
                continue;
            }

            for (Datum existing : earned) {
                if (next.getAchievement().equals(existing.getAchievement())) {
                    shouldAdd = Boolean.FALSE;
                    if (next.getTier() > existing.getTier()) {
                        // Removing from the list while iterating it is safe here only because the
                        // loop breaks immediately afterwards.
                        earned.remove(existing);
                        earned.add(next);
                    }
                    break;
                } else {
                    shouldAdd = Boolean.TRUE;
                }
            }
            if (earned.isEmpty() || shouldAdd) {
                earned.add(next);
            }
        }
        return earned;
    }

    private void groupByAchievement(Collection<Datum> notEarned) {
        for (Datum datum : notEarned) {
            String achievement = datum.getAchievement();
            String earnedTime = datum.getEarnedTime();
            // Entries with an empty achievement or no earned time are dropped, so unearned tiers
            // never appear as child rows.
            if (!SafeValues.isTextEmpty(achievement) && !SafeValues.isTextEmpty(earnedTime)) {
                if (!grouped.containsKey(achievement)) {
                    grouped.put(achievement, new ArrayList<>());
                }
                grouped.get(achievement).add(datum);
            }
        }

        for (List<Datum> items : grouped.values()) {
            Collections.sort(items, TIER_ORDER);
        }
    }

    private static int compareTiers(Datum d1, Datum d2) {
        return d2.getTier() - d1.getTier();
    }

    @Override
    public void clearItems() {
        grouped.clear();
        super.clearItems();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            default:
                return new AchievementViewHolder2(inflater.inflate(LayoutIds.achievementItem, parent, false));
            case -3:
                return new StyledViewHolder(inflater.inflate(LayoutIds.achievementsHeaderItem, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A missing group becomes an empty list, so the holder's loop adds no tier rows instead of
        // failing on null.
        if (holder instanceof  AchievementViewHolder2) {
            Datum datum = getItem(position);
            DatumWrapper dw = new DatumWrapper(datum);
            List<Datum> items = grouped.get(datum.getAchievement());
            dw.setItems(items != null ? items : Collections.emptyList());
            ((AchievementViewHolder2) holder).bindAchievement(dw);
        }
        if (holder instanceof StyledViewHolder) {
            final StyledViewHolder styledViewHolder = (StyledViewHolder) holder;
            styledViewHolder.setSubtitle(label);
        }
    }
}
