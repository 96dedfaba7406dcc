/*
 * Holds direct, non-null references to the ten views of a card item layout, so callers reach them
 * without looking them up by id. A concrete subclass finds the views in the inflated tree and
 * passes them to the protected constructor. The constructor stores each view once in a final
 * field. No data variables are declared, so the binding exposes the views and never pushes values
 * into them.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract because only a subclass knows how to locate these views in an inflated layout; every
 * instance comes through that subclass's constructor.
 */
public abstract class CardItemBinding extends ViewDataBinding {

    // bindings
    @androidx.annotation.NonNull
    public final android.widget.ImageView iconImage;

    /**
     * Icons and the image are typed apart from the seven text views, so only those three can be
     * told apart by type alone.
     */
    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.UiIconView leftIcon;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.FenveriaTextView titleText;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.FenveriaTextView subtitleText;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.UiIconView rightIcon;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.FenveriaTextView valueText;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.FenveriaTextView labelText;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.FenveriaTextView detailText;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.FenveriaTextView extraText;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.FenveriaTextView footerText;

    /**
     * Views arrive in the fixed order iconImage, leftIcon, titleText, subtitleText, rightIcon,
     * valueText, labelText, detailText, extraText, footerText. Seven of them share one text view
     * type, so swapping two of those still compiles but stores the wrong view in each field.
     */
    protected CardItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView iconImage
        , com.ralnoto.tracker.legacy.view.UiIconView leftIcon
        , com.ralnoto.tracker.legacy.view.FenveriaTextView titleText
        , com.ralnoto.tracker.legacy.view.FenveriaTextView subtitleText
        , com.ralnoto.tracker.legacy.view.UiIconView rightIcon
        , com.ralnoto.tracker.legacy.view.FenveriaTextView valueText
        , com.ralnoto.tracker.legacy.view.FenveriaTextView labelText
        , com.ralnoto.tracker.legacy.view.FenveriaTextView detailText
        , com.ralnoto.tracker.legacy.view.FenveriaTextView extraText
        , com.ralnoto.tracker.legacy.view.FenveriaTextView footerText
        ) {
        // The base class gets the component, the root and the count of observed fields first, as
        // Java requires before any field is assigned; the shown subclass passes zero.
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.leftIcon = leftIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.rightIcon = rightIcon;
        this.valueText = valueText;
        this.labelText = labelText;
        this.detailText = detailText;
        this.extraText = extraText;
        this.footerText = footerText;
    }

}
