/*
 * Holds typed references to the views of the challenge-creation pages, so a subclass can pass in
 * the views its layout mapping found. The short constructor forwards its ten challenge views and
 * null for the eight sharing and date views. The long constructor assigns all eighteen fields and
 * is the only place they are set. Each field is final and stays fixed once the subclass's super
 * call returns.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.view.BlueCirclesView;
import com.ralnoto.tracker.legacy.view.FenveriaRadioButton;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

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

    // views of the sharing and dates page (fragment_create_challenge_sharing)
    @NonNull
    public final FenveriaRadioButton shareWithUserButton;

    @NonNull
    public final FenveriaRadioButton shareWithGroupButton;

    @NonNull
    public final android.widget.ImageView groupExpandIcon;

    @NonNull
    public final FenveriaTextView groupNameText;

    @NonNull
    public final android.widget.LinearLayout startDateButton;

    @NonNull
    public final FenveriaTextView startDateText;

    @NonNull
    public final android.widget.LinearLayout endDateButton;

    @NonNull
    public final FenveriaTextView endDateText;

    /**
     * A layout without the sharing page uses this constructor, so the eight sharing and date
     * fields hold null for bindings built this way and must be null-checked before use.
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
        // Passes the ten views straight through and fills the eight sharing and date parameters
        // with null, in the long constructor's order.
        this(_bindingComponent, _root, _localFieldCount, imageView, radioFirst, radioSecond, titleText,
                valueText, unitText, hintText, subtitleText, circlesView, radioGroup,
                null, null, null, null, null, null, null, null);
    }

    /**
     * The sharing page's layout fills the sharing and date views (and the circles); the challenge
     * views of the other layout are null there, as these are in that layout.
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
            android.widget.RadioGroup radioGroup,
            FenveriaRadioButton shareWithUserButton,
            FenveriaRadioButton shareWithGroupButton,
            android.widget.ImageView groupExpandIcon,
            FenveriaTextView groupNameText,
            android.widget.LinearLayout startDateButton,
            FenveriaTextView startDateText,
            android.widget.LinearLayout endDateButton,
            FenveriaTextView endDateText
    ) {
        // The superclass receives the component, the root and the count of observed local fields
        // before any view field is set.
        super(_bindingComponent, _root, _localFieldCount);
        // Each argument goes to the field of the same name. Arguments are matched by position, so
        // a subclass that swaps two views of the same type still compiles but binds them
        // crosswise.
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
        this.shareWithUserButton = shareWithUserButton;
        this.shareWithGroupButton = shareWithGroupButton;
        this.groupExpandIcon = groupExpandIcon;
        this.groupNameText = groupNameText;
        this.startDateButton = startDateButton;
        this.startDateText = startDateText;
        this.endDateButton = endDateButton;
        this.endDateText = endDateText;
    }

}
