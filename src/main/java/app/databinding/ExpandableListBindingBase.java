/*
 * Base type for the expandable list binding. It only stores the five views passed by the subclass
 * constructor in public final fields, so callers can reach them directly.
 */
package app.databinding;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralnoto.tracker.legacy.view.FenveriaTextView;

public abstract class ExpandableListBindingBase extends ViewDataBinding {

    @NonNull
    public final View emptyView;

    @NonNull
    public final ExpandableListView expandableList;

    @NonNull
    public final ProgressBar loadingBar;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final FenveriaTextView emptyText;

    protected ExpandableListBindingBase(Object _bindingComponent, View _root, int _localFieldCount, View emptyView, ExpandableListView expandableList, ProgressBar loadingBar, SwipeRefreshLayout refreshLayout, FenveriaTextView emptyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = emptyView;
        this.expandableList = expandableList;
        this.loadingBar = loadingBar;
        this.refreshLayout = refreshLayout;
        this.emptyText = emptyText;
    }
}
