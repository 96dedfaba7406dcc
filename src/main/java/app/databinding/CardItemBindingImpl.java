/*
 * Locates the card item's views in an inflated tree and fills the inherited view fields. The
 * public constructor calls mapBindings with an id-to-slot table and gets an eleven-slot array:
 * slot 0 holds the card root and slots 1 to 10 hold the views matched by id. The private
 * constructor then casts each slot into the parent's parameter order. The layout binds no
 * expressions, so the dirty flag only records that a first pass is pending, and executeBindings
 * simply clears it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * Adds the view lookup and the pending-pass bookkeeping that the abstract parent leaves open.
 */
public class CardItemBindingImpl extends CardItemBinding  {

    /**
     * The layout includes no other layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array; slots must be unique and below the
     * count of 11 passed to mapBindings, or the array would be indexed out of range.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.resources.ViewIds.cardItemIconImage, 1);
        sViewsWithIds.put(app.resources.ViewIds.cardItemExtraText, 2);
        sViewsWithIds.put(app.resources.ViewIds.cardItemSubtitleText, 3);
        sViewsWithIds.put(app.resources.ViewIds.cardItemTitleText, 4);
        sViewsWithIds.put(app.resources.ViewIds.cardItemLabelText, 5);
        sViewsWithIds.put(app.resources.ViewIds.cardItemValueText, 6);
        sViewsWithIds.put(app.resources.ViewIds.cardItemLeftIcon, 7);
        sViewsWithIds.put(app.resources.ViewIds.cardItemFooterText, 8);
        sViewsWithIds.put(app.resources.ViewIds.cardItemRightIcon, 9);
        sViewsWithIds.put(app.resources.ViewIds.cardItemDetailText, 10);
    }
    // views
    @androidx.annotation.NonNull
    private final androidx.cardview.widget.CardView cardRoot;

    /**
     * Eleven slots cover the root plus ten id-mapped views. For example, the view with id
     * cardItemTitleText lands in slot 4, which the private constructor passes on as titleText.
     */
    public CardItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * Slot numbers must line up with the parent's parameters: slot 1 is the image, slot 7 the left
     * icon, slot 9 the right icon, and so on. Zero observed fields are declared.
     */
    private CardItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.ralnoto.tracker.legacy.view.UiIconView) bindings[7]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[4]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[3]
            , (com.ralnoto.tracker.legacy.view.UiIconView) bindings[9]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[6]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[5]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[10]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[2]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[8]
            );
        // Slot 0 is the layout root, cast to CardView; it has no entry in the id table.
        this.cardRoot = (androidx.cardview.widget.CardView) bindings[0];
        // Clears the tag data binding placed on the root to find it during mapping.
        this.cardRoot.setTag(null);
        // Stores this binding as the root view's tag so the binding can later be fetched from the
        // view.
        setRootTag(root);
        // Replaces the all-ones start value of the flags and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only one bit is used, because there are no variables or observed fields to track
                // separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true from construction until executeBindings clears the flag.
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
        // No observable was registered (the field count is zero), so no change ever asks for a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is written into the views; clearing the flag is all that marks the pass as
            // done.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
