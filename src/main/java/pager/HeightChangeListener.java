package pager;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Told when a dashboard page's content changed its height, so the pager holding it can resize.
 */
public interface HeightChangeListener {

    void onHeightChanged(@NonNull View view);

    /**
     * The name some pages use for the same report.
     */
    default void updateHeight(@NonNull View view) {
        onHeightChanged(view);
    }
}
