package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ralnoto.tracker.legacy.view.FenveriaTextView;

/**
 * Holds the title text of a one-line header row (header_view). Written from its users (header
 * view holders of the list adapters) and the binder mapper.
 */
public abstract class TextRowBinding extends ViewDataBinding {
    @NonNull
    public final FenveriaTextView titleText;

    protected TextRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FenveriaTextView titleText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
    }
}
