/*
 * Holds typed references to eight views of a profile form as final public fields. A subclass sets
 * them once through the constructor, and this class adds no binding logic of its own.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.view.FenveriaButton;
import com.ralnoto.tracker.legacy.view.FenveriaEditText;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

public abstract class ProfileFormBinding extends androidx.databinding.ViewDataBinding {


    // views
    @NonNull
    public final FenveriaTextView labelFour;

    @NonNull
    public final FenveriaTextView labelOne;

    @NonNull
    public final FenveriaEditText inputField;

    @NonNull
    public final FenveriaTextView labelTwo;

    @NonNull
    public final FenveriaButton actionButton;

    @NonNull
    public final android.widget.RelativeLayout container;

    @NonNull
    public final FenveriaTextView labelThree;

    /**
     * Typed as a plain View, so any view type from the layout fits here.
     */
    @NonNull
    public final android.view.View divider;

    protected ProfileFormBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            FenveriaTextView labelFour,
            FenveriaTextView labelOne,
            FenveriaEditText inputField,
            FenveriaTextView labelTwo,
            FenveriaButton actionButton,
            android.widget.RelativeLayout container,
            FenveriaTextView labelThree,
            android.view.View divider
    ) {
        // Views are assigned by position, so a subclass must pass them in this parameter order,
        // which starts with labelFour rather than labelOne.
        super(_bindingComponent, _root, _localFieldCount);
        this.labelFour = labelFour;
        this.labelOne = labelOne;
        this.inputField = inputField;
        this.labelTwo = labelTwo;
        this.actionButton = actionButton;
        this.container = container;
        this.labelThree = labelThree;
        this.divider = divider;
    }

}
