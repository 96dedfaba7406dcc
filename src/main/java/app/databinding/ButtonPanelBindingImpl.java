package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * Binding for the membership screen. It has no variables, so only the initial pass runs.
 */
public class ButtonPanelBindingImpl extends ButtonPanelBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zaldatix.mobile.mywellbeing.R.id.email_text, 1);
        sViewsWithIds.put(com.zaldatix.mobile.mywellbeing.R.id.expiry_text, 2);
        sViewsWithIds.put(com.zaldatix.mobile.mywellbeing.R.id.plan_text, 3);
        sViewsWithIds.put(com.zaldatix.mobile.mywellbeing.R.id.purchase_button, 4);
        sViewsWithIds.put(com.zaldatix.mobile.mywellbeing.R.id.status_text, 5);
        sViewsWithIds.put(com.zaldatix.mobile.mywellbeing.R.id.store_button, 6);
    }

    public ButtonPanelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ButtonPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (View) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (View) bindings[6]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
