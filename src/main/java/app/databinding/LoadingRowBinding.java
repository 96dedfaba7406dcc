/*
 * Holds a loading row's progress bar and title text view; a subclass hands them in and they are
 * stored once in final fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class LoadingRowBinding extends ViewDataBinding {

    // bindings
    @androidx.annotation.NonNull
    public final android.widget.ProgressBar progressBar;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.FenveriaTextView titleText;

    /**
     * progressBar comes before titleText; a subclass must pass them in that order.
     */
    protected LoadingRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ProgressBar progressBar
        , com.ralnoto.tracker.legacy.view.FenveriaTextView titleText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.titleText = titleText;
    }

}
