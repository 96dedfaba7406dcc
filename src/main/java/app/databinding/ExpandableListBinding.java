/*
 * Holds the views of an expandable list screen and binds no data to them. The constructor collects
 * the refresh layout, list, empty view, loading bar and empty text from the inflated tree through
 * viewIdMap, hands them to ExpandableListBindingBase and tags the root with this binding.
 * dirtyFlags is the only state: invalidateAll sets it and requests a rebind, and executeBindings
 * just clears it. hasPendingBindings is therefore true only between those two calls.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources.ViewIds;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

public class ExpandableListBinding extends ExpandableListBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap;
    private long dirtyFlags;
    @NonNull
    private final RelativeLayout rootLayout;

    public ExpandableListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has six slots: index 0 for the root layout and 1 to 5 for the ids listed in
        // viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }

    private ExpandableListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow viewIdMap; for example, emptyView is bindings[3] because
        // ViewIds.emptyView maps to 3.
        super(bindingComponent, root, 0, (View) bindings[3], (ExpandableListView) bindings[2], (ProgressBar) bindings[4], (SwipeRefreshLayout) bindings[1], (FenveriaTextView) bindings[5]);
        // The -1 does not last, because invalidateAll at the end of the constructor replaces it
        // with 1 and asks for a rebind.
        this.dirtyFlags = -1;
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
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
        viewIdMap.put(ViewIds.refreshLayout, 1);
        viewIdMap.put(ViewIds.expandableList, 2);
        viewIdMap.put(ViewIds.emptyView, 3);
        viewIdMap.put(ViewIds.loadingBar, 4);
        viewIdMap.put(ViewIds.emptyText, 5);
    }
}
