/*
 * Binds the service connection layout. mapBindings fills fourteen slots, the root in slot 0 and
 * thirteen views located through the id table, and the private constructor passes slots 1 to 13 to
 * ButtonFormBinding in that class's parameter order. Only the root is kept locally. No variables
 * exist, so each pass of executeBindings just clears the dirty flag that invalidateAll set.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout_service_connection (ServiceConnectionFragment binds it as a ButtonFormBinding),
 * as the data binding compiler writes one: the linear root at index 0 and 13 views found by id.
 * The buttons are the ones the fragment's clicks tell apart by id: connect (tertiary), disconnect
 * (primary), update (cancel, shown for editable settings), revoke (confirm) and about (secondary).
 * No variables are bound.
 */
public class LayoutServiceConnectionBindingImpl extends ButtonFormBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each value is the slot the constructor casts. For example, slot 9, the disconnect
        // button, is the first button argument, and slot 8, connect, is the third.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.resources.ViewIds.noteText, 1);
        sViewsWithIds.put(app.resources.ViewIds.hintText, 2);
        sViewsWithIds.put(app.resources.ViewIds.messageText, 3);
        sViewsWithIds.put(app.resources.ViewIds.titleText, 4);
        sViewsWithIds.put(app.resources.ViewIds.contentLayout, 5);
        sViewsWithIds.put(app.resources.ViewIds.contentFrame, 6);
        sViewsWithIds.put(app.resources.ViewIds.buttonLayout, 7);
        sViewsWithIds.put(app.resources.ViewIds.connectButton, 8);
        sViewsWithIds.put(app.resources.ViewIds.disconnectButton, 9);
        sViewsWithIds.put(app.resources.ViewIds.updateButton, 10);
        sViewsWithIds.put(app.resources.ViewIds.revokeButton, 11);
        sViewsWithIds.put(app.resources.ViewIds.aboutButton, 12);
        sViewsWithIds.put(app.resources.ViewIds.footerFrame, 13);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutServiceConnectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private LayoutServiceConnectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows ButtonFormBinding's parameters, not slot numbers: the five buttons
        // come first as slots 9, 12, 8, 10 and 11, then texts, layouts and frames, ending with
        // slots 2 and 1. A type mismatch in any cast fails construction with ClassCastException.
        super(bindingComponent, root, 0
            , (com.ralnoto.tracker.legacy.view.FenveriaButton) bindings[9]
            , (com.ralnoto.tracker.legacy.view.FenveriaButton) bindings[12]
            , (com.ralnoto.tracker.legacy.view.FenveriaButton) bindings[8]
            , (com.ralnoto.tracker.legacy.view.FenveriaButton) bindings[10]
            , (com.ralnoto.tracker.legacy.view.FenveriaButton) bindings[11]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[4]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[13]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[2]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The flag field is declared at the end of the class, but its initializer runs right after
        // the superclass constructor returns and before this body, so invalidateAll here
        // overwrites -1 with 0x1.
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
            // Read under the same lock that executeBindings clears it under.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id reports success, with nothing stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observable is registered, and this always returns
        // false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The only work of a pass: clearing the flag makes hasPendingBindings false until the
            // next invalidateAll.
            mDirtyFlags = 0;
        }
    }

    /**
     * All 64 bits set, that is -1, until the constructor's invalidateAll replaces it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
