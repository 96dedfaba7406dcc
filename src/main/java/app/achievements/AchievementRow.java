package app.achievements;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.AchievementsList;

/**
 * One achievement row: the user's achievement with its progress towards the catalog target, the
 * catalog icon and the title shown.
 */
public class AchievementRow {
    private final AchievementsList.Datum datum;
    private final double progress;
    private final String icon;
    private String title;

    public AchievementRow(@NonNull AchievementsList.Datum datum, double progress, @Nullable String icon, @Nullable String title) {
        this.datum = datum;
        this.progress = progress;
        this.icon = icon;
        this.title = title;
    }

    @NonNull
    public AchievementsList.Datum getDatum() {
        return datum;
    }

    /**
     * The achievement's value as the server reported it; may be null.
     */
    @Nullable
    public Double getValue() {
        return datum.getValue();
    }

    /**
     * The catalog icon code.
     */
    @Nullable
    public String getIcon() {
        return icon;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    public void setTitle(@Nullable String title) {
        this.title = title;
    }
}
