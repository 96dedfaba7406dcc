/*
 * Binds a settings row to a view model: the model's name goes into a private name text, and its
 * value and click listener go to the inherited value text. setViewModel and onViewModelChanged set
 * bits in mDirtyFlags under a lock. executeBindings takes a snapshot of the bits, clears them, and
 * then reads and writes only what a set bit covers. The model is registered as observed field 0,
 * so its property-change events come back through onFieldChange.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.viewmodel.SelectSettingViewModel;

import app.resources.BindingVariables;

public class SelectSettingBindingImpl extends SelectSettingBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id table, none of the three slots is filled from an id lookup.
        sViewsWithIds = null;
    }
    // views
    @androidx.annotation.NonNull
    private final com.ralnoto.tracker.legacy.view.FenveriaTextView nameText;

    /**
     * Three slots: 0 is the root container, 1 the name text, 2 the value text.
     */
    public SelectSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SelectSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field is declared, the view model at local index 0.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[2]
            );
        // nameText is private, so only executeBindings writes to it.
        this.nameText = (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[1];
        this.nameText.setTag(null);
        // The container and value text also get their mapping tags cleared before the root tag is
        // set.
        this.container.setTag(null);
        this.valueText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is flag 3, which all three read masks include, so a full invalidation
                // rereads name, value and listener.
                mDirtyFlags = 0x8L;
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
        // Only the viewModel id is accepted; any other id returns false. A value of the wrong type
        // fails the cast.
        if (BindingVariables.viewModel == variableId) {
            setViewModel((SelectSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SelectSettingViewModel ViewModel) {
        // Moves the change listener from the previous model to this one under field 0; passing
        // null only drops the old registration.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0 lies in every read mask, so a new model refreshes all three bindings.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding itself that its viewModel property changed.
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is registered; any other index returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((SelectSettingViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(SelectSettingViewModel ViewModel, int fieldId) {
        // An all-properties event is treated like replacing the model, so every binding is redone.
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
            return true;
        }
        else if (fieldId == BindingVariables.name) {
            // 0x2 is covered only by mask 0xb, so a name change refreshes just the name text.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
            return true;
        }
        else if (fieldId == BindingVariables.value) {
            // 0x4 is covered only by mask 0xd, so a value change refreshes just the value text.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
            return true;
        }
        // Any other property id is ignored and returns false, so no rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy and reset are done under the lock, so a concurrent change lands either in
            // this pass or in the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelValue = null;
        android.view.View.OnClickListener viewModelClickListener = null;
        com.ralnoto.tracker.legacy.model.viewmodel.SelectSettingViewModel viewModel = mViewModel;
        java.lang.String viewModelName = null;

        // 0xf covers all four flags; when none is set, nothing is read.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd is bits 0, 2 and 3. For example, a name change alone sets 0x2, and 0x2 & 0xd is
            // 0, so the value is not reread.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.value
                    viewModelValue = viewModel.getValue();
                }
            }
            // 0x9 is bits 0 and 3. No property bit covers the listener, so it is reread only on a
            // new model or a full invalidation.
            if ((dirtyFlags & 0x9L) != 0) {
                if (viewModel != null) {
                    // read viewModel.clickListener
                    viewModelClickListener = viewModel.getClickListener();
                }
            }
            // 0xb is bits 0, 1 and 3, covering a new model, a name change or a full invalidation.
            if ((dirtyFlags & 0xbL) != 0) {
                if (viewModel != null) {
                    // read viewModel.name
                    viewModelName = viewModel.getName();
                }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // A null model leaves viewModelName null, so null text is set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, viewModelName);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Guarded by the same mask used for reading, so the value is written only after being
            // read in this pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, viewModelValue);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // A null listener, from a null model or a null getter result, removes the click
            // handler.
            this.valueText.setOnClickListener(viewModelClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.name
        flag 2 (0x4L): viewModel.value
        flag 3 (0x8L): null
    flag mapping end*/
}
