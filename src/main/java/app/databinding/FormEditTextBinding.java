/*
 * Holds the seven address and contact edit texts of a form layout without binding any data to
 * them. The constructor looks the views up through viewIdMap, passes them to
 * FormEditTextBindingBase and registers itself on the root. dirtyFlags is guarded by the instance
 * lock: invalidateAll sets it, executeBindings clears it, and hasPendingBindings reports whether
 * it is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ViewIds;
import com.ralnoto.tracker.legacy.view.FenveriaEditText;

public class FormEditTextBinding extends FormEditTextBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap;
    private long dirtyFlags;
    @NonNull
    private final LinearLayout rootLayout;

    public FormEditTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root layout at 0 and the seven mapped inputs at 1 to 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap));
    }

    private FormEditTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes first name, last name, email, phone, address, city and
        // postcode, so the indices are 1, 2, 7, 6, 3, 4 and 5, as set in viewIdMap. Reordering
        // either side puts a field on the wrong input.
        super(bindingComponent, root, 0, (FenveriaEditText) bindings[1], (FenveriaEditText) bindings[2], (FenveriaEditText) bindings[7], (FenveriaEditText) bindings[6], (FenveriaEditText) bindings[3], (FenveriaEditText) bindings[4], (FenveriaEditText) bindings[5]);
        this.dirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    /**
     * Setting 1 and then calling requestRebind schedules an executeBindings pass, which only
     * resets the flag to 0.
     */
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1;
        }

        this.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.firstNameInput, 1);
        viewIdMap.put(ViewIds.lastNameInput, 2);
        viewIdMap.put(ViewIds.addressInput, 3);
        viewIdMap.put(ViewIds.cityInput, 4);
        viewIdMap.put(ViewIds.postcodeInput, 5);
        viewIdMap.put(ViewIds.phoneInput, 6);
        viewIdMap.put(ViewIds.emailInput, 7);
    }
}
