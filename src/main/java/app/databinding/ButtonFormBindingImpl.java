/*
 * Builds a ButtonFormBinding over an existing root view whose root is a FrameLayout. The public
 * constructor has mapBindings collect the views into a 14-slot array, using the id-to-slot table
 * from the static block. The private constructor then casts each slot into a superclass field,
 * clears the root's tag, registers the binding on the root and calls invalidateAll. No variables
 * or observable fields exist, so the rebind cycle only raises and clears one dirty bit.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ButtonFormBindingImpl extends ButtonFormBinding  {

    /**
     * Null because the layout has no included binding layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array that mapBindings fills. Slot 0 is kept for
        // the root, so the thirteen ids use 1 to 13 and the array length passed below is 14.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.resources.ViewIds.noteText, 1);
        sViewsWithIds.put(app.resources.ViewIds.hintText, 2);
        sViewsWithIds.put(app.resources.ViewIds.buttonLayout, 3);
        sViewsWithIds.put(app.resources.ViewIds.titleText, 4);
        sViewsWithIds.put(app.resources.ViewIds.contentLayout, 5);
        sViewsWithIds.put(app.resources.ViewIds.messageText, 6);
        sViewsWithIds.put(app.resources.ViewIds.secondaryButton, 7);
        sViewsWithIds.put(app.resources.ViewIds.cancelButton, 8);
        sViewsWithIds.put(app.resources.ViewIds.contentFrame, 9);
        sViewsWithIds.put(app.resources.ViewIds.confirmButton, 10);
        sViewsWithIds.put(app.resources.ViewIds.tertiaryButton, 11);
        sViewsWithIds.put(app.resources.ViewIds.primaryButton, 12);
        sViewsWithIds.put(app.resources.ViewIds.footerFrame, 13);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ButtonFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ButtonFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass parameter order, not numeric order; for example slot
        // 12, the view with id primaryButton, becomes the first field. A cast throws
        // ClassCastException if the view at that id has another class.
        super(bindingComponent, root, 0
            , (com.ralnoto.tracker.legacy.view.FenveriaButton) bindings[12]
            , (com.ralnoto.tracker.legacy.view.FenveriaButton) bindings[7]
            , (com.ralnoto.tracker.legacy.view.FenveriaButton) bindings[11]
            , (com.ralnoto.tracker.legacy.view.FenveriaButton) bindings[8]
            , (com.ralnoto.tracker.legacy.view.FenveriaButton) bindings[10]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[4]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[13]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[2]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only flag and marks a full rebind; requestRebind then schedules
                // executeBindings.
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
        // No variables are declared, so the id and value are ignored and true is returned for any
        // input.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
