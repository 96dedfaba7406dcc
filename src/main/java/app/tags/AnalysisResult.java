package app.tags;

import androidx.annotation.Nullable;

/**
 * The like (tag) state of one entity, as TagHelper builds it and the feeds, comments and workout
 * screens show it: the entity's id and kind, whether the user likes it, how many likes it has, the
 * label shown next to the like button, who liked it and the link of the user's own tag (to remove
 * it). Written from its callers; their fields are public, as they read and write them.
 */
public class AnalysisResult {

    @Nullable public String id;
    @Nullable public String kind;
    public boolean liked;
    public int count;
    @Nullable public String label;
    @Nullable public String likerId;
    @Nullable public String selfLink;

    public AnalysisResult() {
    }

    public AnalysisResult(@Nullable String id, @Nullable String kind) {
        this.id = id;
        this.kind = kind;
    }
}
