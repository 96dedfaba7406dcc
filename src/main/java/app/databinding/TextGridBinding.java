/*
 * Holds nine text views of one type, first through ninth, stored in final fields by the
 * constructor a subclass calls. Because all nine share a type, only the argument order tells them
 * apart.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract so a subclass locates the views; this class keeps only the references.
 */
public abstract class TextGridBinding extends ViewDataBinding {

    // bindings
    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.FenveriaTextView firstText;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.FenveriaTextView secondText;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.FenveriaTextView thirdText;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.FenveriaTextView fourthText;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.FenveriaTextView fifthText;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.FenveriaTextView sixthText;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.FenveriaTextView seventhText;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.FenveriaTextView eighthText;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.FenveriaTextView ninthText;

    /**
     * Takes firstText through ninthText in that order. A swap between any two arguments still
     * compiles but stores the wrong view.
     */
    protected TextGridBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.ralnoto.tracker.legacy.view.FenveriaTextView firstText
        , com.ralnoto.tracker.legacy.view.FenveriaTextView secondText
        , com.ralnoto.tracker.legacy.view.FenveriaTextView thirdText
        , com.ralnoto.tracker.legacy.view.FenveriaTextView fourthText
        , com.ralnoto.tracker.legacy.view.FenveriaTextView fifthText
        , com.ralnoto.tracker.legacy.view.FenveriaTextView sixthText
        , com.ralnoto.tracker.legacy.view.FenveriaTextView seventhText
        , com.ralnoto.tracker.legacy.view.FenveriaTextView eighthText
        , com.ralnoto.tracker.legacy.view.FenveriaTextView ninthText
        ) {
        // The base class gets the component, root and observed-field count before the fields are
        // set.
        super(_bindingComponent, _root, _localFieldCount);
        // Each final field is written once, here.
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
        this.eighthText = eighthText;
        this.ninthText = ninthText;
    }

}
