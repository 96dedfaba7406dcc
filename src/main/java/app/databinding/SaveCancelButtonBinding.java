/*
 * Holds the two buttons of a save/cancel bar as final public fields. A subclass sets them once
 * through the constructor, passing the first button before the second.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.view.FenveriaButton;

public abstract class SaveCancelButtonBinding extends androidx.databinding.ViewDataBinding {


    // views
    @NonNull
    public final FenveriaButton firstButton;

    @NonNull
    public final FenveriaButton secondButton;

    protected SaveCancelButtonBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            FenveriaButton firstButton,
            FenveriaButton secondButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

}
