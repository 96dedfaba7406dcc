/*
 * Holds the views of a navigation screen: three NavigationItem views, two panels, a title, a
 * content layout, a refreshable recycler view and a spacer. It binds no data to them. The
 * constructor maps the inflated tree into an eleven-slot array, passes ten views to
 * NavigationScreenBindingBase and tags the root. dirtyFlags only records whether invalidateAll has
 * run since the last executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources.ViewIds;
import com.ralnoto.tracker.legacy.view.FenveriaRecyclerView;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;
import com.ralnoto.tracker.legacy.view.custom.NavigationItem;

public class NavigationScreenBinding extends NavigationScreenBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap;
    private long dirtyFlags;
    @NonNull
    private final FrameLayout rootFrame;

    public NavigationScreenBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: rootFrame at 0, topPanel at 1, and 2 to 10 from viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includedLayouts, viewIdMap));
    }

    private NavigationScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // topPanel is bindings[1] although viewIdMap has no entry for 1, so mapBindings reaches it
        // by its binding tag. The other casts follow the map; for example, primaryItem is
        // bindings[5] because ViewIds.primaryItem maps to 5.
        super(bindingComponent, root, 0, (NavigationItem) bindings[5], (NavigationItem) bindings[6], (LinearLayout) bindings[1], (LinearLayout) bindings[3], (NavigationItem) bindings[4], (FenveriaTextView) bindings[7], (RelativeLayout) bindings[8], (FenveriaRecyclerView) bindings[10], (SwipeRefreshLayout) bindings[9], (Space) bindings[2]);
        this.dirtyFlags = -1;
        // topPanel and the root frame are the two views whose tags are reset before setRootTag
        // attaches this binding to root.
        this.topPanel.setTag((Object) null);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1;
        }
        this.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.spacer, 2);
        viewIdMap.put(ViewIds.bottomPanel, 3);
        viewIdMap.put(ViewIds.thirdItem, 4);
        viewIdMap.put(ViewIds.primaryItem, 5);
        viewIdMap.put(ViewIds.secondaryItem, 6);
        viewIdMap.put(ViewIds.titleText, 7);
        viewIdMap.put(ViewIds.contentLayout, 8);
        viewIdMap.put(ViewIds.refreshLayout, 9);
        viewIdMap.put(ViewIds.recyclerView, 10);
    }
}
