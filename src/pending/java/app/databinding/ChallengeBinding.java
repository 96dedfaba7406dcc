package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.view.BlueCirclesView;
import com.ralnoto.tracker.legacy.view.FenveriaRadioButton;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

/**
 * Views shared by challenge screens. Each subclass casts them from its own slots, so every
 * subclass constructor must pass them in this parameter order.
 */
public abstract class ChallengeBinding extends androidx.databinding.ViewDataBinding {


    // views
    @NonNull
    public final android.widget.ImageView imageView;

    @NonNull
    public final FenveriaRadioButton radioFirst;

    @NonNull
    public final FenveriaRadioButton radioSecond;

    @NonNull
    public final FenveriaTextView titleText;

    @NonNull
    public final FenveriaTextView valueText;

    @NonNull
    public final FenveriaTextView unitText;

    @NonNull
    public final FenveriaTextView hintText;

    @NonNull
    public final FenveriaTextView subtitleText;

    @NonNull
    public final BlueCirclesView circlesView;

    @NonNull
    public final android.widget.RadioGroup radioGroup;

    /**
     * The order of parameters differs from the order of the fields' slots in subclasses. Match by
     * position, not by name or slot.
     */
    protected ChallengeBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            android.widget.ImageView imageView,
            FenveriaRadioButton radioFirst,
            FenveriaRadioButton radioSecond,
            FenveriaTextView titleText,
            FenveriaTextView valueText,
            FenveriaTextView unitText,
            FenveriaTextView hintText,
            FenveriaTextView subtitleText,
            BlueCirclesView circlesView,
            android.widget.RadioGroup radioGroup
    ) {
        // _localFieldCount is the number of observable registrations the base can track.
        // Subclasses shown here pass 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.radioFirst = radioFirst;
        this.radioSecond = radioSecond;
        this.titleText = titleText;
        this.valueText = valueText;
        this.unitText = unitText;
        this.hintText = hintText;
        this.subtitleText = subtitleText;
        this.circlesView = circlesView;
        this.radioGroup = radioGroup;
    }

}
