/*
 * Locates a loading row's views and fills the two inherited fields. mapBindings returns three
 * slots: 0 for the FrameLayout root, 1 for the title and 2 for the progress bar, matched by id.
 * Nothing is bound, so construction schedules one pass and executeBindings only clears the pending
 * flag.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;

public class LoadingRowBindingImpl extends LoadingRowBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 and 2 must stay below the count of 3 passed to mapBindings.
        sViewsWithIds.put(app.resources.ViewIds.loadingRowTitle, 1);
        sViewsWithIds.put(app.resources.ViewIds.loadingRowProgress, 2);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.FrameLayout rootLayout;

    public LoadingRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LoadingRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed crossed: slot 2 goes first as progressBar and slot 1 second as
        // titleText, which matches the parent's parameter order rather than the table order.
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[2]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[1]
            );
        // Slot 0 is the root, cast to FrameLayout; it has no id entry.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the tag used to find the root during mapping.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first pass; until it runs, hasPendingBindings reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields (count zero), so nothing triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
