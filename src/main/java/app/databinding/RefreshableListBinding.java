/*
 * Holds a SwipeRefreshLayout, a RecyclerView and a text view as public fields. The abstract
 * constructor stores whatever views a subclass passes, in parameter order. No variables or setters
 * are declared, so the views are reached only through these fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralnoto.tracker.legacy.view.FenveriaTextView;

public abstract class RefreshableListBinding extends ViewDataBinding {
    @NonNull
    public final FenveriaTextView emptyView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    protected RefreshableListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FenveriaTextView emptyView
        , RecyclerView recyclerView
        , SwipeRefreshLayout refreshLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
}
