/*
 * Fills the profile form binding's view fields from an inflated tree. mapBindings returns nine
 * slots: 0 for the LinearLayout root and 1 to 8 for views matched by id, including an edit text, a
 * button and a relative header layout. The private constructor casts them into the parent's
 * parameter order. No expressions are bound, so construction schedules one pass and
 * executeBindings only clears the flag.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;

public class ProfileFormBindingImpl extends ProfileFormBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Eight ids map to slots 1 to 8; each slot must be unique and below the count of 9 given
        // to mapBindings.
        sViewsWithIds.put(app.resources.ViewIds.profileFormView, 1);
        sViewsWithIds.put(app.resources.ViewIds.profileFormHeaderLayout, 2);
        sViewsWithIds.put(app.resources.ViewIds.profileFormTitleText, 3);
        sViewsWithIds.put(app.resources.ViewIds.profileFormLabelText, 4);
        sViewsWithIds.put(app.resources.ViewIds.profileFormInput, 5);
        sViewsWithIds.put(app.resources.ViewIds.profileFormHintText, 6);
        sViewsWithIds.put(app.resources.ViewIds.profileFormInfoText, 7);
        sViewsWithIds.put(app.resources.ViewIds.profileFormButton, 8);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootLayout;

    public ProfileFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Nine slots are the root plus the eight id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ProfileFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order. Slot 4 (label text) goes
        // first, slot 5 is the edit text in third place, slot 8 is the button, and slot 1 comes
        // last, typed only as View.
        super(bindingComponent, root, 0
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[4]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[7]
            , (com.ralnoto.tracker.legacy.view.FenveriaEditText) bindings[5]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[6]
            , (com.ralnoto.tracker.legacy.view.FenveriaButton) bindings[8]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[3]
            , (android.view.View) bindings[1]
            );
        // Slot 0 is the root LinearLayout, which has no id entry.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag data binding set on the root for mapping.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the initial pass, which only resets the flag.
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
                // True from construction until the first executeBindings.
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
        // Zero observed fields, so no change needs handling.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing to write; resetting the flag ends the pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
