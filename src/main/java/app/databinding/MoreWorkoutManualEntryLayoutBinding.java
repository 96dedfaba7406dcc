/*
 * Binds a scroll-view form that includes two child layouts, a values form and a save/cancel bar,
 * inside one container, and acts as their parent binding. It registers each child as contained, so
 * the children's rebind requests go through this binding. It forwards invalidation, pending
 * checks, the lifecycle owner and binding passes to both children. It binds no expressions of its
 * own, and its dirty bits only record which child reported a MODEL change.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class MoreWorkoutManualEntryLayoutBinding extends NestedFormBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The array has size 4: the root at 0, the container at 1, and the two included bindings
        // at 2 and 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        // Declares that the view in slot 1 includes the values layout, whose binding goes to slot
        // 2, and the button layout, whose binding goes to slot 3.
        sIncludes.setIncludes(1,
                new String[]{"more_manual_entry_values_layout", "save_cancel_btn_layout"},
                new int[]{2, 3},
                new int[]{app.resources.LayoutIds.MORE_MANUAL_ENTRY_VALUES_LAYOUT, app.resources.LayoutIds.SAVE_CANCEL_BTN_LAYOUT});
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final android.widget.ScrollView rootScroll;

    // 0x1: values changed, 0x2: buttons changed, 0x4: full rebind
    private long mDirtyFlags = -1L;

    public MoreWorkoutManualEntryLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull android.view.View rootView) {
        this(
                bindingComponent,
                rootView,
                mapBindings(
                        bindingComponent,
                        rootView,
                        4,
                        sIncludes,
                        sViewsWithIds
                )
        );
    }

    private MoreWorkoutManualEntryLayoutBinding(
            DataBindingComponent bindingComponent,
            android.view.View root,
            Object[] bindings
    ) {
        // The local field count of 2 matches the two ids that onFieldChange handles.
        super(
                bindingComponent,
                root,
                2,
                (TableFormBinding) bindings[2],
                (android.widget.LinearLayout) bindings[1],
                (SaveCancelButtonBinding) bindings[3]
        );
        this.rootScroll = (android.widget.ScrollView) bindings[0];
        this.rootScroll.setTag(null);
        // The children are attached before invalidateAll runs, so each child's first rebind
        // request is routed through this binding.
        setContainedBinding(this.contentForm);
        this.container.setTag(null);
        setContainedBinding(this.bottomBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        // Each child is invalidated as well, so one full invalidation rebinds the whole form.
        contentForm.invalidateAll();
        bottomBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either child counts as pending for this binding too.
        if (contentForm.hasPendingBindings()) {
            return true;
        }
        if (bottomBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Both children get the same owner, so any lifecycle-aware values they bind follow this
        // binding's owner.
        contentForm.setLifecycleOwner(lifecycleOwner);
        bottomBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Id 0 is the values form and id 1 is the button bar; any other id returns false and
        // requests no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeValues((TableFormBinding) object, fieldId);
            case 1:
                return onChangeButtons((SaveCancelButtonBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeValues(TableFormBinding ManualEntryValues, int fieldId) {
        // Only a MODEL property change sets a bit and returns true; every other property is
        // ignored.
        if (fieldId == app.resources.BindingVariables.MODEL) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeButtons(SaveCancelButtonBinding SaveCancelButton, int fieldId) {
        if (fieldId == app.resources.BindingVariables.MODEL) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs the children's passes inside this one, because setContainedBinding routed their
        // rebind requests here.
        ViewDataBinding.executeBindingsOn(contentForm);
        ViewDataBinding.executeBindingsOn(bottomBar);
    }
}
