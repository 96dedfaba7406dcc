/*
 * Binds a layout with a title text and an included sleep dashboard, whose SleepDashboardBinding
 * sits in the inherited profileDetails. That included binding is the one observed local field, and
 * a change it reports for BindingVariables.all sets bit 0 of dirtyFlags. invalidateAll,
 * executeBindings, hasPendingBindings and setLifecycleOwner each act on this binding first and
 * then on profileDetails.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.resources.BindingVariables;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

public class SleepDashboardLayoutBinding extends ProfileBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;
    private long dirtyFlags;
    @NonNull
    private final LinearLayout rootLayout;

    public SleepDashboardLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: root at 0, the included dashboard at 1 as declared in includedLayouts, and
        // the title text at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
    }

    private SleepDashboardLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, reserving field 0 for the included dashboard that
        // onFieldChange handles.
        super(bindingComponent, root, 1, (FenveriaTextView) bindings[2], (SleepDashboardBinding) bindings[1]);
        this.dirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.setContainedBinding(this.profileDetails);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }

        // A pending change in the included binding counts too, so this returns true if either
        // level still has work.
        if (this.profileDetails.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // The included binding's pending work runs in the same pass, after this binding's flags
        // are cleared.
        executeBindingsOn(this.profileDetails);
    }

    public void invalidateAll() {
        synchronized(this) {
            // bit 0 tracks the included dashboard binding, bit 1 a full invalidation
            this.dirtyFlags = 2;
        }

        // The included binding is invalidated as well, so a full rebind of this layout also
        // rebuilds the dashboard.
        this.profileDetails.invalidateAll();
        this.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeDashboard((SleepDashboardBinding)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeDashboard(SleepDashboardBinding Dashboard, int fieldId) {
        // Only a change reported for BindingVariables.all marks bit 0 and returns true. Any other
        // field id returns false.
        if (fieldId == BindingVariables.all) {
            synchronized(this) {
                this.dirtyFlags |= 1;
            }

            return true;
        } else {
            return false;
        }
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.profileDetails.setLifecycleOwner(lifecycleOwner);
    }

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(3);
        includedLayouts.setIncludes(0, new String[]{"sleep_dashboard_layout"}, new int[]{1}, new int[]{LayoutIds.sleep_dashboard_layout});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.dashboardTitleText, 2);
    }
}
