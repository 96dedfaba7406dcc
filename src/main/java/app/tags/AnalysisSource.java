package app.tags;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Something the tag counts are fetched for (a list of moves, a challenge's photo posts):
 * TagHelper hands it the like states it loaded.
 */
public interface AnalysisSource {

    void setStates(@NonNull List<AnalysisResult> states);
}
