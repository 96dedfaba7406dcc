/*
 * Binds a layout whose root is a linear layout holding one pager view found by its ID, and hands
 * that pager to the superclass. It binds no variables or expressions. invalidateAll marks the
 * binding dirty and schedules a rebind, and executeBindings only clears that mark, so
 * hasPendingBindings reports true from construction until the first binding pass runs.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.ralnoto.tracker.legacy.view.CreateChallengeViewPager;

public class ActivityCreateChallengesBinding extends ChallengePagerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Maps the pager's view ID to slot 1 of the array that mapBindings returns; slot 0 is
        // always the root.
        sViewsWithIds.put(app.resources.ViewIds.CHALLENGE_PAGER, 1);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 1.
     */
    private long mDirtyFlags = -1L;

    public ActivityCreateChallengesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull android.view.View rootView) {
        // The array has two slots: the root layout at 0 and the pager at 1.
        this(
                bindingComponent,
                rootView,
                mapBindings(
                        bindingComponent,
                        rootView,
                        2,
                        sIncludes,
                        sViewsWithIds
                )
        );
    }

    private ActivityCreateChallengesBinding(
            DataBindingComponent bindingComponent,
            android.view.View root,
            Object[] bindings
    ) {
        super(
                bindingComponent,
                root,
                0,
                (CreateChallengeViewPager) bindings[1]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's binding tag once mapping has found the view.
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
        return variableSet;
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
