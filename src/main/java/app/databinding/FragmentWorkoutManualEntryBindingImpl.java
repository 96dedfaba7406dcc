/*
 * Binds the workout manual-entry page, whose only mapped view is its LinearLayout root.
 * mapBindings gets a one-slot array and no id table, and NestedFormBinding receives null for all
 * three of its views. The constructor clears the root tag, registers the binding on the root and
 * schedules one pass, which executeBindings completes by resetting the flag.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of fragment_workout_manual_entry (WorkoutManualEntryFragment, whose views ButterKnife
 * binds): the linear root only. The nested form's parts are not in this layout. No variables are
 * bound.
 */
public class FragmentWorkoutManualEntryBindingImpl extends NestedFormBinding {

    @NonNull
    private final android.widget.LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    public FragmentWorkoutManualEntryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull android.view.View rootView) {
        // A size of 1 with null include and id tables means only the root, slot 0, is collected.
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 1, null, null));
    }

    private FragmentWorkoutManualEntryBindingImpl(DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The three nulls fill NestedFormBinding's view parameters, so those fields stay null for
        // this layout.
        super(bindingComponent, root, 0, null, null, null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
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
            // Read under the same lock that executeBindings uses to clear the flag.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
