package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base type for the one-line text row (list headers and footers). Written from its users, which
 * read only the title view; the layouts text_row and header_view bind to it.
 */
public abstract class TextRowBinding extends ViewDataBinding {

    // bindings
    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.FenveriaTextView titleText;

    protected TextRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.ralnoto.tracker.legacy.view.FenveriaTextView titleText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
    }

}
