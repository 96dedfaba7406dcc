/*
 * Holds a RecyclerView and a text view as public fields. The abstract class declares no variables,
 * and its constructor only stores the two views a subclass passes in.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.view.FenveriaTextView;

public abstract class ListWithTitleBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final FenveriaTextView emptyText;

    protected ListWithTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView list
        , FenveriaTextView emptyText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
        this.emptyText = emptyText;
    }
}
