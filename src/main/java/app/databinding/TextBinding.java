package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import android.widget.TextView;

/**
 * Holds the date text of a coach chat date header (coach_chat_date_header_view). Written from its
 * user (CoachDateAdapter) and the binder mapper.
 */
public abstract class TextBinding extends ViewDataBinding {
    @NonNull
    public final TextView textView;

    protected TextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView textView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }
}
