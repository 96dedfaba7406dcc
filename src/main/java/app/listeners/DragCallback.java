/*
 * Asks whether a view showing a given markdown message may be dragged.
 */
package app.listeners;

import android.view.View;

import androidx.annotation.NonNull;

import app.markdown.MarkdownMessage;

public interface DragCallback {

    boolean canDrag(@NonNull View v, @NonNull MarkdownMessage source);
}
