/*
 * Builds a FrameTextBinding over a root view that is a ScrollView. mapBindings fills a five-slot
 * array, with the root at slot 0 and the four ids from the static table at slots 1 to 4. The
 * private constructor casts those slots into the left and right fields. The constructor ends with
 * invalidateAll marking the single dirty bit; since no variables exist, executeBindings only
 * clears it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FrameTextBindingImpl extends FrameTextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.resources.ViewIds.rightFrame, 1);
        sViewsWithIds.put(app.resources.ViewIds.leftText, 2);
        sViewsWithIds.put(app.resources.ViewIds.rightText, 3);
        sViewsWithIds.put(app.resources.ViewIds.leftFrame, 4);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FrameTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FrameTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 (leftFrame id) goes first and slot 1 (rightFrame id) second, matching the
        // superclass parameter order rather than slot order.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[1]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[2]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[3]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view; the
        // root's ordinary tag was cleared just before.
        setRootTag(root);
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A count of 0 observable fields was passed up, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
