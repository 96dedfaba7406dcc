/*
 * Fills the text grid's nine fields from an inflated tree. mapBindings returns eleven slots: 0 for
 * the scroll root, 1 for the inner layout, and 2 to 10 for the text views matched by id. The
 * private constructor casts them into the parent's first-to-ninth order. The third and fourth
 * views are found by the bodyText and headerText ids rather than text-grid ids. No expressions are
 * bound, so executeBindings only clears the pending flag.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * Supplies the lookup and pending-pass bookkeeping that the abstract parent lacks.
 */
public class TextGridBindingImpl extends TextGridBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots must be unique and below 11. For example, textGridFirstText goes to slot 7, which
        // the constructor passes first as firstText.
        sViewsWithIds.put(app.resources.ViewIds.textGridNinthText, 2);
        sViewsWithIds.put(app.resources.ViewIds.textGridSixthText, 3);
        sViewsWithIds.put(app.resources.ViewIds.textGridEighthText, 4);
        sViewsWithIds.put(app.resources.ViewIds.textGridSeventhText, 5);
        sViewsWithIds.put(app.resources.ViewIds.textGridSecondText, 6);
        sViewsWithIds.put(app.resources.ViewIds.textGridFirstText, 7);
        sViewsWithIds.put(app.resources.ViewIds.bodyText, 8);
        sViewsWithIds.put(app.resources.ViewIds.headerText, 9);
        sViewsWithIds.put(app.resources.ViewIds.textGridFifthText, 10);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.ScrollView scrollRoot;
    /**
     * Slot 1 has no id entry; it stays private and only has its tag cleared.
     */
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout contentLayout;

    public TextGridBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Eleven slots are the two containers plus nine id-mapped text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private TextGridBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from field order: firstText comes from 7, secondText from 6,
        // thirdText from 8 (bodyText), fourthText from 9 (headerText), fifthText from 10, and
        // ninthText from 2.
        super(bindingComponent, root, 0
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[7]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[6]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[8]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[9]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[10]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[3]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[5]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[4]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[2]
            );
        // Slot 0 is the root, cast to ScrollView.
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        // Clears the tags data binding used to find the two containers.
        this.scrollRoot.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        // Records this binding on the root for later lookup from the view.
        setRootTag(root);
        // Schedules the first pass; the flag stays set until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit, because no variables or observed fields exist.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // True until executeBindings resets the flag.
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
        // The observed-field count is zero, so no change ever arrives here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so clearing the flag finishes the pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
