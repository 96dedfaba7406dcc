/*
 * Holds direct references to the thirteen views of a layout as public fields, so callers reach
 * them without looking them up by id: five buttons, four text views, two linear layouts and two
 * frame layouts. The class is abstract and declares no variables or setters. A subclass locates
 * the views and hands them to the constructor, which only stores them.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ralnoto.tracker.legacy.view.FenveriaButton;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

public abstract class ButtonFormBinding extends ViewDataBinding {
    @NonNull
    public final FenveriaButton primaryButton;
    @NonNull
    public final FenveriaButton secondaryButton;
    @NonNull
    public final FenveriaButton tertiaryButton;
    @NonNull
    public final FenveriaButton cancelButton;
    @NonNull
    public final FenveriaButton confirmButton;
    @NonNull
    public final FenveriaTextView messageText;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final FenveriaTextView titleText;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final LinearLayout buttonLayout;
    @NonNull
    public final FrameLayout footerFrame;
    @NonNull
    public final FenveriaTextView hintText;
    @NonNull
    public final FenveriaTextView noteText;

    /**
     * Each parameter is assigned unchanged to the field of the same name, so the caller's argument
     * order alone decides which view lands in which field. _localFieldCount goes to
     * ViewDataBinding, where it sizes the observer slots kept for observable fields.
     */
    protected ButtonFormBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FenveriaButton primaryButton
        , FenveriaButton secondaryButton
        , FenveriaButton tertiaryButton
        , FenveriaButton cancelButton
        , FenveriaButton confirmButton
        , FenveriaTextView messageText
        , LinearLayout contentLayout
        , FenveriaTextView titleText
        , FrameLayout contentFrame
        , LinearLayout buttonLayout
        , FrameLayout footerFrame
        , FenveriaTextView hintText
        , FenveriaTextView noteText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.messageText = messageText;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.contentFrame = contentFrame;
        this.buttonLayout = buttonLayout;
        this.footerFrame = footerFrame;
        this.hintText = hintText;
        this.noteText = noteText;
    }
}
