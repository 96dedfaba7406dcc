/*
 * Base type for the navigation screen binding. The ten views found by the subclass are stored once
 * in public final fields, so screens can use them, for example the recycler view and its refresh
 * layout, without looking them up.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralnoto.tracker.legacy.view.FenveriaRecyclerView;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;
import com.ralnoto.tracker.legacy.view.custom.NavigationItem;

public abstract class NavigationScreenBindingBase extends ViewDataBinding {

    @NonNull
    public final NavigationItem primaryItem;

    @NonNull
    public final NavigationItem secondaryItem;

    @NonNull
    public final LinearLayout topPanel;

    @NonNull
    public final LinearLayout bottomPanel;

    @NonNull
    public final NavigationItem thirdItem;

    @NonNull
    public final FenveriaTextView titleText;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final FenveriaRecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final Space spacer;

    protected NavigationScreenBindingBase(Object _bindingComponent, View _root, int _localFieldCount, NavigationItem primaryItem, NavigationItem secondaryItem, LinearLayout topPanel, LinearLayout bottomPanel, NavigationItem thirdItem, FenveriaTextView titleText, RelativeLayout contentLayout, FenveriaRecyclerView recyclerView, SwipeRefreshLayout refreshLayout, Space spacer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryItem = primaryItem;
        this.secondaryItem = secondaryItem;
        this.topPanel = topPanel;
        this.bottomPanel = bottomPanel;
        this.thirdItem = thirdItem;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.spacer = spacer;
    }
}
