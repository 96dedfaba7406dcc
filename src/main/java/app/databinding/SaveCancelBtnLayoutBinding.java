/*
 * Binds a linear layout holding two buttons found by ID and passes them to SaveCancelButtonBinding
 * as firstButton and secondButton. It has no variables or expressions, so its binding pass only
 * clears the single dirty bit that invalidateAll sets. hasPendingBindings turns false after the
 * first pass.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.ralnoto.tracker.legacy.view.FenveriaButton;

public class SaveCancelBtnLayoutBinding extends SaveCancelButtonBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Slot 0 is the root layout; the first button goes to slot 1 and the second button to slot
        // 2.
        sViewsWithIds.put(app.resources.ViewIds.FIRST_BUTTON, 1);
        sViewsWithIds.put(app.resources.ViewIds.SECOND_BUTTON, 2);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    /**
     * Every bit is set until the constructor's invalidateAll replaces the value with 1.
     */
    private long mDirtyFlags = -1L;

    public SaveCancelBtnLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull android.view.View rootView) {
        this(
                bindingComponent,
                rootView,
                mapBindings(
                        bindingComponent,
                        rootView,
                        3,
                        sIncludes,
                        sViewsWithIds
                )
        );
    }

    private SaveCancelBtnLayoutBinding(
            DataBindingComponent bindingComponent,
            android.view.View root,
            Object[] bindings
    ) {
        super(
                bindingComponent,
                root,
                0,
                (FenveriaButton) bindings[1],
                (FenveriaButton) bindings[2]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's binding tag after mapping.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Reports every variable as set without storing it, since no view reads a variable.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so no property change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
