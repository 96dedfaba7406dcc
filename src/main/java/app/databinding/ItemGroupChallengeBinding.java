/*
 * Binds a group challenge list item. It maps four views from a frame root, hands them to the
 * superclass, and binds the label variable to the subtitle. setVariable routes POSITION and LABEL
 * to their setters. setLabel stores the value, marks bit 0x2 and schedules a pass, and
 * executeBindings then copies label into subtitleText. Position is only stored and never triggers
 * a rebind.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.ralnoto.tracker.legacy.view.ActivityTypeIconView;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

public class ItemGroupChallengeBinding extends ActivityTypeBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Slots 2 to 4 come from IDs; slot 1 is unlisted, so mapping finds it by its binding tag.
        sViewsWithIds.put(app.resources.ViewIds.ACTIVITY_IMAGE_VIEW, 2);
        sViewsWithIds.put(app.resources.ViewIds.ACTIVITY_TITLE, 3);
        sViewsWithIds.put(app.resources.ViewIds.ACTIVITY_TYPE_ICON, 4);
    }

    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    // 0x2: label changed, 0x4: full rebind
    private long mDirtyFlags = -1L;

    public ItemGroupChallengeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull android.view.View rootView) {
        this(
                bindingComponent,
                rootView,
                mapBindings(
                        bindingComponent,
                        rootView,
                        5,
                        sIncludes,
                        sViewsWithIds
                )
        );
    }

    private ItemGroupChallengeBinding(
            DataBindingComponent bindingComponent,
            android.view.View root,
            Object[] bindings
    ) {
        super(
                bindingComponent,
                root,
                0,
                (ActivityTypeIconView) bindings[4],
                (android.widget.ImageView) bindings[2],
                (FenveriaTextView) bindings[3],
                (FenveriaTextView) bindings[1]
        );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Clears the binding tag on the subtitle view, the one view this class writes to.
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is the full-rebind bit; executeBindings treats it like a label change and
            // writes the current label.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (app.resources.BindingVariables.POSITION == variableId) {
            // The cast unboxes an Integer, so a null or non-Integer value throws an exception
            // instead of returning false.
            setPosition((int) variable);
        } else if (app.resources.BindingVariables.LABEL == variableId) {
            setLabel((java.lang.String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLabel(@Nullable String label) {
        this.label = label;
        synchronized (this) {
            // The bit is set under the lock, so a pass running on another thread either sees it or
            // leaves it for the next pass.
            this.mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(app.resources.BindingVariables.LABEL);
        super.requestRebind();
    }

    public void setPosition(int position) {
        // Sets no dirty bit and requests no rebind, so changing only the position leaves the views
        // unchanged.
        this.position = position;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String labelActivityGroupSubtitle = null;
        synchronized (this) {
            // Takes the flags and clears them in one locked step, so a change that arrives during
            // this pass is kept for the pass it schedules.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Mask 0x6 covers both the label bit and the full-rebind bit. After setLabel the flags are
        // 0x2, and 0x2 & 0x6 = 2, so the subtitle receives the new label.
        if ((dirtyFlags & 0x6L) != 0) {
            labelActivityGroupSubtitle = label;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, labelActivityGroupSubtitle);
        }
    }
}
